package com.welrevel.app.ui.view;

/**
 * 两张相同的图首尾相接向左滚：第一张从 0 移到 -宽度，第二张从 +宽度 移到 0，
 * 每轮结束时两张一起跳回起点，看起来是无缝的。
 */
class ScrollStartTask implements Runnable {

	final AutoScrollImageView view;

	ScrollStartTask(AutoScrollImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		int width = view.getWidth();
		view.startScroll(view.image1, 0, -width);
		view.startScroll(view.image2, width, 0);
	}
}
