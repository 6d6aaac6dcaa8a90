package com.welrevel.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.welrevel.app.util.DensityUtil;

/**
 * 加载动画里跳动的图形：三角、圆、方块轮流出现，每种一个颜色。
 */
public class ShapeLoadingView extends View {

	public enum Shape {
		SHAPE_TRIANGLE, SHAPE_RECT, SHAPE_CIRCLE
	}

	private Shape shape = Shape.SHAPE_CIRCLE;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public ShapeLoadingView(Context context) {
		super(context);
	}

	public ShapeLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShapeLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Shape getShape() {
		return shape;
	}

	/**
	 * 圆 -> 方块 -> 三角 -> 圆
	 */
	public void changeShape() {
		switch (shape) {
		case SHAPE_CIRCLE:
			shape = Shape.SHAPE_RECT;
			break;
		case SHAPE_RECT:
			shape = Shape.SHAPE_TRIANGLE;
			break;
		default:
			shape = Shape.SHAPE_CIRCLE;
			break;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = DensityUtil.dpToPx(getContext(), 20);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		switch (shape) {
		case SHAPE_TRIANGLE:
			paint.setColor(Color.parseColor("#e96e4c"));
			path.reset();
			path.moveTo(w / 2f, 0);
			path.lineTo(w, h);
			path.lineTo(0, h);
			path.close();
			canvas.drawPath(path, paint);
			break;
		case SHAPE_RECT:
			paint.setColor(Color.parseColor("#5e8ee8"));
			canvas.drawRect(0, 0, w, h, paint);
			break;
		case SHAPE_CIRCLE:
			paint.setColor(Color.parseColor("#f7b52c"));
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
			break;
		}
	}
}
