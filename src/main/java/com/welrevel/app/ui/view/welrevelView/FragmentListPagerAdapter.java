/*
 * Backs a ViewPager with a fixed list of fragments: each page position maps straight to the list
 * index, and the page count is the list size.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的Fragment的Viewpager切换
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListPagerAdapter(FragmentManager fm,
									List<Fragment> fragmentList) {
		super(fm);
		// The caller's list replaces the default empty one and is stored, not copied, so later
		// changes to it change the pages; a null list fails on the first getCount call.
		this.fragments = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
