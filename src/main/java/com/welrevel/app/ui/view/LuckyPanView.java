package com.welrevel.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;

import com.welrevel.app.util.DensityUtil;

/**
 * 抽奖转盘：8 个扇区，扇区 0 从正上方开始顺时针排。highlight(slot) 让转盘转几圈后把
 * 第 slot 个扇区停在正上方的指针下，停下时回调 RotateListener.onPanStop(slot)。
 */
public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback {

	public interface RotateListener {
		void onPanStop(int index);
	}

	private static final int SLOTS = 8;
	private static final float SWEEP = 360f / SLOTS;
	private static final int TURNS = 5;
	private static final int DURATION = 4000;

	private final String[] names = new String[SLOTS];
	private RotateListener listener;
	/** 转盘转过的角度 */
	private float angle;
	private boolean spinning;

	private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF panRect = new RectF();

	public LuckyPanView(Context context) {
		this(context, null);
	}

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(DensityUtil.dpToPx(context, 14));
	}

	public void setListener(RotateListener listener) {
		this.listener = listener;
	}

	public void setData(String[] prizes) {
		for (int i = 0; i < SLOTS; i++) {
			names[i] = prizes != null && i < prizes.length ? prizes[i] : null;
		}
		drawPan();
	}

	/**
	 * 是否正在转
	 */
	public boolean isSpinning() {
		return spinning;
	}

	public void highlight(final int slot) {
		if (spinning) {
			return;
		}
		spinning = true;
		float start = angle % 360;
		// 扇区中心转到正上方所需的角度
		float stop = (360 - (slot % SLOTS) * SWEEP - SWEEP / 2) % 360;
		if (stop < 0) {
			stop += 360;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(start, TURNS * 360 + stop);
		animator.setDuration(DURATION);
		animator.setInterpolator(new DecelerateInterpolator(2f));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				drawPan();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				spinning = false;
				if (listener != null) {
					listener.onPanStop(slot);
				}
			}
		});
		animator.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawPan();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawPan();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void drawPan() {
		SurfaceHolder holder = getHolder();
		if (holder.getSurface() == null || !holder.getSurface().isValid()) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			panRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
			for (int i = 0; i < SLOTS; i++) {
				// 0 度在 3 点钟方向，-90 是正上方
				float from = -90 + angle + i * SWEEP;
				sectorPaint.setColor(i % 2 == 0 ? Color.parseColor("#ffb400") : Color.parseColor("#ff6d00"));
				canvas.drawArc(panRect, from, SWEEP, true, sectorPaint);
				if (names[i] != null) {
					int save = canvas.save();
					canvas.rotate(from + SWEEP / 2 + 90, cx, cy);
					canvas.drawText(names[i], cx, cy - radius * 0.65f, textPaint);
					canvas.restoreToCount(save);
				}
			}
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
