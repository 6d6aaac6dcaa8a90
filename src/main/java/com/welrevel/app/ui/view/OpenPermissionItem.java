/*
 * Shows one permission row, with a label and an optional icon read from XML attributes and
 * inflated into this RevealLayout. The icon can then be switched to a spinning in-progress state
 * with setRunning and to a finished state with setRunFinish. The attributes must be read before
 * initView runs, because initView applies the text and icon.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;

public class OpenPermissionItem extends RevealLayout {
	private String text;
	private Drawable icon;
	private ImageView imageView;
	
	public OpenPermissionItem(Context context) {
		this(context, null);
	}

	public OpenPermissionItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OpenPermissionItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// If reading the attributes throws, text and icon stay null and the row still inflates,
		// just without the configured label and icon.
		try {
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.OpenPermissionItem, defStyle, 0);
			text = a.getString(R.styleable.OpenPermissionItem_open_permission_text);
			icon = a.getDrawable(R.styleable.OpenPermissionItem_open_permission_img);
			a.recycle();
		} catch (Exception e) {
		}
		initView();
	}
	
	private void initView() {
		View.inflate(getContext(),R.layout.open_permission_item,this);
		TextView textView = (TextView)findViewById(R.id.tv_item_text);
		imageView = (ImageView)findViewById(R.id.iv_item_img);
		textView.setText(text);
		// Without an icon, the image keeps the visibility its layout gives it until setRunning or
		// setRunFinish makes it visible.
		if (icon != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(icon);
		}
	}
	
	public void setRunning() {
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.open_permission_setting_item_setting));
			// The rotation keeps running on the image until setRunFinish removes it with
			// clearAnimation.
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotal);
			imageView.startAnimation(animation);
		}
	}
	
	public void setRunFinish() {
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.open_permisson_setting_item_open_finish));
			imageView.clearAnimation();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
