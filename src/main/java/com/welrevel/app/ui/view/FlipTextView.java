/*
 * A TextSwitcher that swaps text rows with bottom-to-top in and out animations, each row built by
 * makeView from an item layout. setData stores the strings, listener and extra view, resets index
 * to 0, and drives flipping through messages to a FlipHandler created with this view.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.welrevel.app.R;

import java.util.ArrayList;
import java.util.List;

public class FlipTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	List<String> items = new ArrayList<String>();
	static final int FLIP_INTERVAL = 3500;
	Handler handler = new FlipHandler(this);

	static final int FLIP_MESSAGE = 11;
	int index;

	public FlipTextView(Context context) {
		super(context);
		initView();
	}

	public FlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setFactory(this);

		Animation in = AnimationUtils.loadAnimation(getContext(),
				R.anim.trans_bottom_to_top_in_fast);
		Animation out = AnimationUtils.loadAnimation(getContext(),
				R.anim.trans_bottom_to_top_out_fast);

		setInAnimation(in);
		setOutAnimation(out);
	}

	@Override
	public View makeView() {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.layout_flip_textview_item, null);
	}

	OnFlipListener listener;
	private View extraView;

	public void setData(List<String> items, OnFlipListener listener,
			View extraView) {
		this.extraView = extraView;
		this.listener = listener;
		// The list is refilled in place with the given references, so later changes to the
		// caller's list don't reach items; a null list throws at addAll.
		if (this.items.size() > 0) {
			this.items.clear();
		}
		this.items.addAll(items);
		index = 0;
		// Dropping any queued FLIP_MESSAGE first leaves a single pending message, so repeated
		// setData calls don't stack extra flips.
		handler.removeMessages(FLIP_MESSAGE);
		handler.sendEmptyMessage(FLIP_MESSAGE);
	}

	public interface OnFlipListener {
		public void onFlip(int id);
	}
}
