/*
 * Runnable that returns a SlideViewPager to the idle scroll state, then refreshes its items.
 */
package com.welrevel.app.ui.view;

/**
 * 恢复正常。
 */
class SlideViewPagerResetTask implements Runnable {
	
	final SlideViewPager pager;
	
	SlideViewPagerResetTask(final SlideViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		this.pager.setScrollState(SlideViewPager.SCROLL_STATE_IDLE);
		this.pager.updateItems();
	}

}
