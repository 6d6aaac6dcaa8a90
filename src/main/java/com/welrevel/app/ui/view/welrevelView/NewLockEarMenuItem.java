/*
 * Inflates layout_lock_ear_item into itself from either constructor, so the item's whole content
 * comes from that layout.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrevel.app.R;

public class NewLockEarMenuItem extends LinearLayout {
	public NewLockEarMenuItem(Context context) {
		super(context);
		initView();
	}

	public NewLockEarMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView(){
		// Because this view is passed as the root, the inflated views are attached directly as its
		// children.
		View.inflate(getContext(), R.layout.layout_lock_ear_item, this);
	}
}
