/*
 * ImageView that draws its image clipped to a centred circle whose diameter is the smaller of its
 * width and height.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 锁屏耳朵菜单里的一个广告图标，画成圆形
 */
public class EarItemView extends ImageView {

	private final Path clipPath = new Path();

	public EarItemView(Context context) {
		this(context, null);
	}

	public EarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring the canvas keeps the circular clip from affecting whatever is drawn
		// after this view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
