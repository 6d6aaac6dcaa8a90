package com.welrevel.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.welrevel.app.util.DensityUtil;

/**
 * 下载用的横向进度条，中间写着百分比
 */
public class MyDownProgressBar extends ProgressBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyDownProgressBar(Context context) {
		this(context, null);
	}

	public MyDownProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyDownProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(DensityUtil.dpToPx(context, 12));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(percent + "%", getWidth() / 2f, y, textPaint);
	}
}
