package com.welrevel.app.ui.view.welrevelView;

import android.support.v4.app.Fragment;
import android.support.v4.app.ak;
import android.support.v4.app.ax;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的Fragment的Viewpager切换
 */
public class FragmentListPagerAdapter extends ax {
	List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListPagerAdapter(ak fm,
									List<Fragment> fragmentList) {
		super(fm);
		this.fragments = fragmentList;
	}

	@Override
	public Fragment a(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
