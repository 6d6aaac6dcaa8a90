/*
 * A toggle-style item that shows an icon and text taken from XML attributes and switches between
 * two icons. The constructor reads the down icon, up icon and title before initView inflates the
 * layout and shows the down icon with the title. onInterceptTouchEvent decides whether touches go
 * to this item or its children. setDownOrUp switches both the icon and the isDown flag that
 * getStatus reports.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevel.app.R;

public class QuickPanelItem extends LinearLayout {

	/**是否已经拦截*/
	private boolean intercepted;
	private TextView labelView;
	private ImageView iconView;
	private float downY;
	/**文字*/
	private String title;
	private Drawable downIcon, upIcon;
	private boolean isDown = false;
	public QuickPanelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QuickPanelItem, 0, 0);

		// Reads by index 0 to 2 of the QuickPanelItem styleable as down icon, up icon and title.
		downIcon = array.getDrawable(R.styleable.QuickPanelItem_open_drawable);
		upIcon = array.getDrawable(R.styleable.QuickPanelItem_close_drawable);
		title = array.getString(R.styleable.QuickPanelItem_show_text);
		array.recycle();
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.layout_quickpanel_item, this);
		iconView = (ImageView) findViewById(R.id.iv_quick_item);
		labelView = (TextView) findViewById(R.id.tv_quick_item);

		iconView.setImageDrawable(downIcon);
		labelView.setText(title);

		// Being clickable lets touches taken by this item end up as its own clicks.
		setClickable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Returning true on down gives the gesture to this item instead of its children.
			intercepted = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float dY = Math.abs(downY - event.getY());
			// Vertical movement at or beyond the touch slop counts as a drag rather than a click.
			// For example, with a slop of 24 px, a 30 px move returns false.
			if (dY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// not click
				intercepted = false;
			} else {
				// click
				intercepted = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			intercepted = true;
			break;
		default:
			break;
		}
		return intercepted;
	}

	public void setDownOrUp(boolean down)
	{
		if (down)
		{
			isDown = true;
			iconView.setImageDrawable(downIcon);
		} else {
			iconView.setImageDrawable(upIcon);
			isDown = false;
		}
	}
	public boolean getStatus()
	{
		// Returns the last value given to setDownOrUp, and false before any call.
		return isDown;
	}

}
