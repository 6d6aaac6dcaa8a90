package com.welrevel.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 横向滑动的图片条：setLoader 后把每张图依次放进里面的容器（第一个子 View）
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoader(TaskLoader loader) {
		ViewGroup gallery = (ViewGroup) getChildAt(0);
		gallery.removeAllViews();
		for (int i = 0; i < loader.getCount(); i++) {
			gallery.addView(loader.getView(i, null, gallery));
		}
	}
}
