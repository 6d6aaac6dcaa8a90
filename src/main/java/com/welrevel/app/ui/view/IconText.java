/*
 * Inflates an icon and a text view into a LinearLayout and styles them from XML attributes, with a
 * normal and a selected look for each. The constructor reads every attribute into fields, then
 * initView applies them: the selected flag picks the icon and colour, the text gets a pixel size
 * and a top margin, and the icon is resized only when a size was given. setStatus switches the
 * look later without re-reading attributes.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevel.app.R;

public class IconText extends LinearLayout {
	
	private Drawable normalIcon;
	private Drawable selectedIcon;
	private int normalColor;
	private int selectedColor;
	private float textSize;
	private String text;
	private float topMargin;
	private float iconSize;
	private Boolean selected = false;

	/**
	 * No attributes are read, so the fields keep Java defaults: text null, sizes and colours 0,
	 * selected false.
	 */
	public IconText(Context context) {
		super(context);
		initView();
	}
	
	public IconText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.IconText, defStyle, 0);
		text = a.getString(R.styleable.IconText_mytext);
		normalIcon = a.getDrawable(R.styleable.IconText_mynomalicon);
		selectedIcon = a.getDrawable(R.styleable.IconText_myselecticon);
		selected = a.getBoolean(R.styleable.IconText_isselect, false);
		// getDimension returns pixels, e.g. 12dp on a density-2 screen gives 24, and initView
		// applies it with COMPLEX_UNIT_PX so it isn't scaled again; the defaults 10 and 2 are raw
		// pixels.
		textSize = a.getDimension(R.styleable.IconText_mytextsize, 10);
		normalColor = a.getColor(R.styleable.IconText_mytextcolornol, Color.BLACK);
		selectedColor = a.getColor(R.styleable.IconText_mytextcolorsel, Color.BLACK);
		topMargin = a.getDimension(R.styleable.IconText_mytextmargin, 2);
		iconSize = a.getDimension(R.styleable.IconText_iconsize, 0);
		a.recycle();
		initView();
	}

	public IconText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private ImageView icon;
	private TextView textView;

	private void initView() {
		inflate(getContext(), R.layout.layout_icontext, this);
		icon = (ImageView) findViewById(R.id.iv_icon);
		textView = (TextView) findViewById(R.id.tv_money);
		textView.setText(text);
		if(selected){
			icon.setImageDrawable(selectedIcon);
			textView.setTextColor(selectedColor);
		}else{
			icon.setImageDrawable(normalIcon);
			textView.setTextColor(normalColor);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		LayoutParams tvLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The float margin is cut to an int, so 2.7 px becomes 2.
		tvLp.setMargins(0, (int)topMargin, 0, 0);
		tvLp.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(tvLp);
		
		// An icon size of 0, the default, leaves the layout's own params on the icon.
		if(iconSize!=0){
			LayoutParams iconLp = new LayoutParams((int)iconSize, (int)iconSize);
			iconLp.gravity = Gravity.CENTER_HORIZONTAL;
			icon.setLayoutParams(iconLp);
		}
	}
	
	/**
	 * Only the views change; the selected field, read just in initView, keeps its old value.
	 */
	public void setStatus(Boolean selected){
		if(selected){
			icon.setImageDrawable(selectedIcon);
			textView.setTextColor(selectedColor);
		}else{
			icon.setImageDrawable(normalIcon);
			textView.setTextColor(normalColor);
		}
	}
	
	public String getText(){
		return textView.getText().toString();
	}
	
	public void setIcon(int resId){
		icon.setImageResource(resId);
	}
	
	public void setIcon(Bitmap bitmap){
		icon.setImageBitmap(bitmap);
	}
	
	public void setText(String text){
		textView.setText(text);
	}
}
