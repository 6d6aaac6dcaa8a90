package com.welrevel.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrevel.app.R;

/**
 * 圆形（corner 大于 0 时为圆角矩形）的图片，可带边框。
 * 属性：border_width、border_color、corner。
 */
public class CircleImageView extends ImageView {

	private int borderWidth;
	private int borderColor = Color.WHITE;
	private float corner;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, borderColor);
		corner = a.getDimension(R.styleable.CircleImageView_corner, 0);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = borderWidth / 2f;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		clipPath.reset();
		if (corner > 0) {
			clipPath.addRoundRect(rect, corner, corner, Path.Direction.CW);
		} else {
			clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			canvas.drawPath(clipPath, borderPaint);
		}
	}
}
