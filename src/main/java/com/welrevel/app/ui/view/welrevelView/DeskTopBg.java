/*
 * Scrolls the image content smoothly with a Scroller. smoothScrollTo turns a target into an offset
 * from the scroller's final position and hands it to smoothScrollBy, which starts the scroll.
 * computeScroll, called while drawing, applies each step with scrollTo until the scroller reports
 * it is done.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Scroller;

public class DeskTopBg extends ImageView {
	
	private Scroller scroller;
	
	public DeskTopBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/**
	 * 扩展了系统自带的滚动方法
	 */
	public void smoothScrollTo(int destX, int destY) {
		// 设置mScroller的滚动偏移量
		int delta = destX - scroller.getFinalX();
		// Measuring from the final position means a call made during a running scroll still ends
		// at destX. For example, with the final X at 100 and destX 250 the delta is 150.
		smoothScrollBy(delta, destY - scroller.getFinalY());
	}

	public void smoothScrollBy(int dx, int dy) {
		// 设置mScroller的滚动偏移量
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();// 这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
	}

	@Override
	public void computeScroll() {
		// 先判断mScroller滚动是否完成
		if (scroller.computeScrollOffset()) {
			// 这里调用View的scrollTo()完成实际的滚动
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				
			// 必须调用该方法，否则不一定能看到滚动效果
				postInvalidate();
		}
		// Once computeScrollOffset returns false, no further scrollTo or postInvalidate happens,
		// so the frame loop stops.
		super.computeScroll();
	}
}
