/*
 * Fills an inflated row layout from XML attributes: a left icon and label, a right label, an
 * optional lower label and an optional right image. The constructor reads the attributes, then
 * initView looks up the child views and copies the values into them; afterwards the getters and
 * setters read and write the text views directly.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevel.app.R;

public class ListItemRelativeLayout extends RelativeLayout {
	
	private Drawable leftIcon;
	private String leftLabel;
	private String rightLabel;
	private String downLabel;
	private Drawable rightIcon;

	public ImageView getRightImageView(){
		return rightImage;
	}
	
	public String getLeftText() {
		return leftTextView.getText().toString();
	}

	public void setLeftText(String leftText) {
		this.leftTextView.setText(leftText);
	}

	public String getRightText() {
		return rightTextView.getText().toString();
	}

	public void setRightText(String rightText) {
		this.rightTextView.setText(rightText);
	}

	/**
	 * No attributes are read, so labels and icons are null: the lower text is hidden and
	 * rightImage stays null.
	 */
	public ListItemRelativeLayout(Context context) {
		super(context);
		initView();
	}
	
	public ListItemRelativeLayout(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public ListItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.ListItemRelativeLayout, defStyle, 0);
		leftLabel = a.getString(R.styleable.ListItemRelativeLayout_leftText);
		leftIcon = a.getDrawable(R.styleable.ListItemRelativeLayout_leftImage);
		rightLabel = a.getString(R.styleable.ListItemRelativeLayout_rightText);
		downLabel = a.getString(R.styleable.ListItemRelativeLayout_downText);
		rightIcon = a.getDrawable(R.styleable.ListItemRelativeLayout_rightImage);
		a.recycle();
		initView();
	}
	
	private ImageView rightImage ;

	private void initView() {
		inflate(getContext(), R.layout.layout_usercenter_listview_itme, this);
		ImageView leftImageView = (ImageView) findViewById(R.id.iv_left);
		leftTextView = (TextView) findViewById(R.id.tv_left);
		rightTextView = (TextView) findViewById(R.id.tv_right);
		downTextView = (TextView) findViewById(R.id.tv_down);
		leftTextView.setText(leftLabel);
		// TextUtils.isEmpty treats null and "" alike, so a missing or empty downText hides the
		// lower line with GONE, taking it out of the layout.
		if (!TextUtils.isEmpty(downLabel)) {
			downTextView.setVisibility(View.VISIBLE);
			downTextView.setText(downLabel);
		}else {
			downTextView.setVisibility(View.GONE);
		}
		leftImageView.setImageDrawable(leftIcon);
		rightTextView.setText(rightLabel);
		// The right image view is looked up only when a drawable was given, so otherwise
		// getRightImageView returns null.
		if(rightIcon!=null){
			rightImage = (ImageView)findViewById(R.id.iv_right);
			rightImage.setImageDrawable(rightIcon);
		}
	}

	private TextView leftTextView;
	private TextView rightTextView;
	private TextView downTextView;

	public String getDownText() {
		return downTextView.getText().toString();
	}

	/**
	 * This only sets the text; visibility keeps what initView chose, so a row built without
	 * downText stays GONE.
	 */
	public void setDownText(String downText) {
		this.downTextView.setText(downText);
	}
}
