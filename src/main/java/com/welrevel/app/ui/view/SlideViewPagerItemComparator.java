/*
 * Orders SlideViewPager.ItemInfo entries by ascending position when sorting.
 */
package com.welrevel.app.ui.view;

import java.util.Comparator;

/**
 * 此比较器用来把Item按照position进行排序。
 * 
 *
 */
final class SlideViewPagerItemComparator implements Comparator {
	
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((SlideViewPager.ItemInfo)lhs, (SlideViewPager.ItemInfo)rhs);
	}

	public int compareItems(SlideViewPager.ItemInfo lhs, SlideViewPager.ItemInfo rhs) {
		// The sign of the difference gives the order; e.g. positions 2 and 5 yield -3.
		return lhs.position - rhs.position;
	}
	
}
