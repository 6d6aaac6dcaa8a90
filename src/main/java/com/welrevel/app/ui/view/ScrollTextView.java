/*
 * Counts a number up on screen. setValue resets the count to 0 and posts a message, and the
 * handler reposts itself every 50 ms, adding one step per tick, until the count reaches the
 * target. It then shows the exact target with two decimals. setValue and the handler share state
 * through the current, final and step fields.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ScrollTextView extends TextView {
	private double currentValue;
	private double finalValue;
	private double step;
	private static final int MSG_UPDATE = 1;
	private double targetValue;
	private int multiplier = 1;
	private boolean running = false;

	DecimalFormat formatter = new DecimalFormat("0.00");

	private class ScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE:
					// For example, value 10 gives a step of 0.5, so the text shows 0.00, 0.50 up
					// to 9.50 over 20 ticks, about one second, then 10.00 once currentValue
					// reaches 10.
					if (multiplier * currentValue < finalValue) {

						running = true;

						setText(formatter.format(currentValue));
						currentValue += step * multiplier ;
						handler.sendEmptyMessageDelayed(MSG_UPDATE, 50);
					} else {
						running = false;
						setText(formatter.format(finalValue));
					}
					break;
			}
		}
	}

	/**
	 * This handler is created without a looper, so it runs on the thread that builds the view,
	 * normally the UI thread.
	 */
	private Handler handler = new ScrollHandler();

	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置目标值，并开始执行滚动动画
	 *
	 * @param value
	 *            目标值
	 */
	public void setValue(final double value) {
		// 上一个值还在滚动时先停下它的计时
		handler.removeMessages(MSG_UPDATE);

		// Values below 0.1, negatives included, are shown at once as raw double text, for example
		// "0.05", with no animation and no two-decimal format.
		if (value < 0.1) {
			setText(value + "");
		} else {
			currentValue = 0;

			finalValue = (isShown() ? value : 0);

            targetValue = value;
            // The target is split into twenty steps, rounded half-up to cents. For 1.23, the step
            // 0.0615 becomes 0.06, the count passes 1.23 on the 21st tick, and the handler then
            // prints 1.23 exactly.
            step = targetValue / 20;
            step = new BigDecimal(step).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();

			multiplier = 1;
			finalValue = targetValue;
			handler.sendEmptyMessage(MSG_UPDATE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
