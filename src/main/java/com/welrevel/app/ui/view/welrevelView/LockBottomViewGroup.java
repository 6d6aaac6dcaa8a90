/*
 * Holds five children in a fixed order: main view, content view, header, menu panel and side
 * panel. It places the last four on or off screen and lets a ViewDragHelper drag them. onMeasure
 * picks the children by index into fields that onLayout and the slide methods use, so layout and
 * dragging depend on measure having run first. onLayout positions each child from the
 * bottomAnchored and menuOpen flags. Touch events go through the drag helper, and computeScroll
 * keeps its settle animations moving. slideBottomView, openContent and openMenu start drags unless
 * the view is locked, while closeMenu slides the menu off to the right.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

public class LockBottomViewGroup extends FrameLayout {
	ViewGroup mainView;
	ViewGroup contentView;
	private View headerView;
	ViewGroup menuPanel;
	View sidePanel;

	ViewDragHelper dragHelper;
	/**
	 * These are boxed Booleans that start at false and are unboxed in the if checks.
	 */
	Boolean locked = false;
	Boolean menuOpen = false;
	OnLockCallback callback;

	public static enum SlideDirection {
		UP, Right, ANY
	}

	private static final int SLIDE_THRESHOLD = 100;
	SlideDirection direction;
	int sourceViewId;
	boolean bottomAnchored;

	public LockBottomViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The threshold is in dp and converted to pixels per second for setMinVelocity. For
		// example, at density 2.0 it is 100 × 2 = 200 px/s.
		float threshold = SLIDE_THRESHOLD * density;
		// A sensitivity of 1.0f keeps the helper's normal touch slop. The drag rules live in
		// PanelDragCallback, which receives this layout.
		dragHelper = ViewDragHelper.create(
				this, 1.0f, new PanelDragCallback(this));
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT); //设置拖拽边缘
		dragHelper.setMinVelocity(threshold); // 设置拖拽的阈值
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// With fewer than five children, getChildAt returns null and the next getLayoutParams call
		// in this method throws a NullPointerException.
		mainView = (ViewGroup) getChildAt(0);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
		// The main view is forced to exactly the parent's size minus its margins. For example, a
		// width of 1080 with 20 px on each side gives exactly 1040. The other children are
		// measured from their own layout params.
		mainView.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));

		contentView = (ViewGroup) getChildAt(1);
		lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		int cWidthSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin,
                        lp.width);
		int cHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin,
                        lp.height);
		contentView.measure(cWidthSpec, cHeightSpec);

		headerView = getChildAt(2);
		lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
		int hWidthSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin,
				lp.width);
		int hHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin,
				lp.height);
		headerView.measure(hWidthSpec, hHeightSpec);
		// A new listener instance replaces the previous one on every measure pass.
		headerView.setOnClickListener(new PanelCloseClickListener(this));

		menuPanel = (ViewGroup) getChildAt(3);
		lp = (ViewGroup.MarginLayoutParams) menuPanel.getLayoutParams();
		int menuWSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin,
											lp.width);
		int menuHSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin,
											lp.height);
		menuPanel.measure(menuWSpec, menuHSpec);

		sidePanel = getChildAt(4);
		lp = (ViewGroup.MarginLayoutParams) sidePanel.getLayoutParams();
		int sideWSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin,
				lp.width);
		int sideHSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin,
				lp.height);
		sidePanel.measure(sideWSpec, sideHSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
		mainView.layout(lp.leftMargin, lp.topMargin, mainView.getMeasuredWidth() + lp.leftMargin,
						mainView.getMeasuredHeight() + lp.topMargin);

		lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		if (!bottomAnchored)
		{
			// When not anchored, the content starts right below the main view, at the main view's
			// height, so it lies off screen when the main view fills the parent. When anchored,
			// its bottom edge meets the parent's bottom.
			contentView.layout(lp.leftMargin, mainView.getMeasuredHeight(),
					mainView.getMeasuredWidth(), mainView.getMeasuredHeight() + contentView.getMeasuredHeight());
		}
		else
		{
			contentView.layout(lp.leftMargin, this.getMeasuredHeight() - contentView.getMeasuredHeight()
					, lp.leftMargin + contentView.getMeasuredWidth(), getMeasuredHeight());
		}

		if (!bottomAnchored)
		{
		// When not anchored, the header is placed above the top edge (top = -height), so it is
		// hidden until something moves it.
		headerView
				.layout(0, -headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), 0);
		} else {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getHeight());
		}

		if (!menuOpen)
		{
			// A closed menu is placed one menu width to the right. For example, a width of 1080
			// puts it at 1080..2160, which matches closeMenu sliding it to x = getWidth().
			menuPanel.layout(menuPanel.getMeasuredWidth(),0, menuPanel.getMeasuredWidth() * 2, menuPanel.getMeasuredHeight());
		} else {
			menuPanel.layout(0, 0, menuPanel.getMeasuredWidth(), menuPanel.getMeasuredHeight());
		}

		// The side panel always sits just left of the left edge, with the full height of this
		// view.
		sidePanel.layout(-sidePanel.getMeasuredWidth(),0, 0, getHeight());

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragHelper.shouldInterceptTouchEvent(
				event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Exceptions from the drag helper are printed and ignored. Returning true keeps the rest
		// of the gesture coming to this view.
		try {
			dragHelper.processTouchEvent(
					event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// continueSettling(true) advances a settle by one step. The invalidate call schedules the
		// next computeScroll until the settle ends.
		if (dragHelper.continueSettling(true)) {
			invalidate();
		}
	}

	/**
	 * 移动bottom view
	 */
	public void slideBottomView(int pointerId) {
		// The drag does not start while the view is locked or the menu is open.
		if (locked || menuOpen) return;
		dragHelper.captureChildView(contentView, pointerId);
	}

	/**
	 * 移动top
	 */
	public void openContent(SlideDirection direction, int pointerId, int sourceViewId) {
		this.direction = direction;
		// direction and sourceViewId are stored even when locked, and then no capture happens.
		this.sourceViewId = sourceViewId;
		if (!locked)
			dragHelper.captureChildView(mainView, pointerId);

	}

	public void closeMenu()
	{
		// The slide only starts here and runs through computeScroll. menuOpen is cleared right
		// away, so a relayout during the slide places the menu at its closed position.
		dragHelper.smoothSlideViewTo(menuPanel, this.getWidth(), 0);
		menuOpen = false;
		MobclickAgent.onEvent(getContext(),"news_menu_close");
		invalidate();
	}

	public void openMenu()
	{
		// Unlike the other capture calls, this one uses pointer id 0. It leaves menuOpen
		// unchanged.
		if (!locked)
			dragHelper.captureChildView(menuPanel, 0);
	}

	/**
	 * This class only stores the callback; none of its own methods invoke it.
	 */
	public interface OnLockCallback {
		void onScrolled(int top, int dy);
		void onOpen();
		void onPositionChanged(int top);
		void onClose();
		void onCancel();
		void onLockChanged(Boolean locked);
		void onMenuStateChanged(Boolean isOpen);
		void onBottomChanged(Boolean isBottom);
	}
	public void setOnLockCallBack(OnLockCallback callback)
	{
		this.callback = callback;
	}
}
