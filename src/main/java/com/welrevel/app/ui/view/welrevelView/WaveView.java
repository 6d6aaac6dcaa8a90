/*
 * Draws two sine waves, with the back wave a quarter wavelength ahead of the front one. Both are
 * filled down to the bottom, clipped to a circle or the whole rectangle, and an optional border is
 * drawn on top. Water level, amplitude and shift are fractions of the view's size, and each setter
 * redraws.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 充电时的波浪：前后两道正弦波，裁成圆形或方形，可带边框。
 * 水位、振幅、平移都是 0..1 的比例，由 WaveAnimator 驱动。
 */
public class WaveView extends View {

	public enum WaveShape {
		CIRCLE, SQUARE
	}

	private WaveShape shapeType = WaveShape.CIRCLE;
	private float waterLevelRatio = 0.5f;
	private float amplitudeRatio = 0.05f;
	private float waveShiftRatio = 0f;

	private int behindWaveColor = Color.parseColor("#28ffffff");
	private int frontWaveColor = Color.parseColor("#3cffffff");

	private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path wavePath = new Path();
	private final Path clipPath = new Path();

	public WaveView(Context context) {
		super(context);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShapeType(WaveShape shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setBorder(int width, int color) {
		// A width of 0 turns the border off, since onDraw draws it only for a positive stroke
		// width; until this is called, the paint's default width of 0 leaves it off.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(width);
		borderPaint.setColor(color);
		invalidate();
	}

	public void setWaveColor(int behindWaveColor, int frontWaveColor) {
		this.behindWaveColor = behindWaveColor;
		this.frontWaveColor = frontWaveColor;
		invalidate();
	}

	public float getWaterLevelRatio() {
		return waterLevelRatio;
	}

	public void setWaterLevelRatio(float waterLevelRatio) {
		this.waterLevelRatio = waterLevelRatio;
		invalidate();
	}

	public float getAmplitudeRatio() {
		return amplitudeRatio;
	}

	public void setAmplitudeRatio(float amplitudeRatio) {
		this.amplitudeRatio = amplitudeRatio;
		invalidate();
	}

	public float getWaveShiftRatio() {
		return waveShiftRatio;
	}

	public void setWaveShiftRatio(float waveShiftRatio) {
		this.waveShiftRatio = waveShiftRatio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// An empty view is skipped, which also keeps x / w in drawWave from dividing by zero.
		if (w == 0 || h == 0) {
			return;
		}
		clipPath.reset();
		if (shapeType == WaveShape.CIRCLE) {
			clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			clipPath.addRect(0, 0, w, h, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clipPath);
		// 后面那道波错开四分之一个波长
		drawWave(canvas, w, h, waveShiftRatio + 0.25f, behindWaveColor);
		drawWave(canvas, w, h, waveShiftRatio, frontWaveColor);
		canvas.restoreToCount(save);

		// The border is drawn after the restore, so the clip does not cut off its outer half.
		float border = borderPaint.getStrokeWidth();
		if (border > 0) {
			if (shapeType == WaveShape.CIRCLE) {
				// The stroke is centred on the outline, so the radius is pulled in by half the
				// stroke width to keep the border inside the view.
				canvas.drawCircle(w / 2f, h / 2f, (Math.min(w, h) - border) / 2f, borderPaint);
			} else {
				canvas.drawRect(border / 2f, border / 2f, w - border / 2f, h - border / 2f, borderPaint);
			}
		}
	}

	private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
		// With h 200, level 0.5 and amplitude 0.05, the base line is y 100 and the wave swings
		// between 90 and 110.
		float baseLine = h * (1f - waterLevelRatio);
		float amplitude = h * amplitudeRatio;
		wavePath.reset();
		wavePath.moveTo(0, h);
		for (int x = 0; x <= w; x += 4) {
			// x / w spans one wavelength across the width, and shift slides it: a shift of 0.25
			// moves the wave by a quarter of the width.
			double angle = 2 * Math.PI * ((float) x / w + shift);
			wavePath.lineTo(x, (float) (baseLine + amplitude * Math.sin(angle)));
		}
		wavePath.lineTo(w, h);
		wavePath.close();
		wavePaint.setColor(color);
		canvas.drawPath(wavePath, wavePaint);
	}
}
