/*
 * Extends ViewPager with a stored scroll state and a package-private hook that asks for a new
 * layout; SavedState carries the superclass state through a Parcel.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 滑动切换的 ViewPager。
 */
public class SlideViewPager extends ViewPager {

	/**
	 * 一页的记录，按 position 排序（SlideViewPagerItemComparator）。
	 */
	static class ItemInfo {
		int position;
	}

	/**
	 * 保存的状态，由 SavedStateCreator 从 Parcel 还原。
	 */
	static class SavedState extends AbsSavedState {

		/**
		 * Android looks up this public static CREATOR to unparcel the state; newCreator passes the
		 * ClassLoader on to the two-argument constructor.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
		}
	}

	private int scrollState = SCROLL_STATE_IDLE;

	public SlideViewPager(Context context) {
		super(context);
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setScrollState(int newState) {
		scrollState = newState;
	}

	/**
	 * 重新排布各页：ViewPager 在测量时重建页面
	 */
	void updateItems() {
		// This only schedules a new measure and layout pass; nothing is rebuilt during this call.
		requestLayout();
	}
}
