/*
 * Vertical menu whose children sit on a half arc from bottom to top and fly out from, and back
 * into, the bottom-left corner. A moving finger's screen Y is matched against each item's bounds.
 * A newly hovered item scales up to 1.3 while the previous one shrinks back, and the listener gets
 * onEarSelected. On release the scale-up is ended so selectedIndex is final, and then onEarClicked
 * receives it.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏左耳朵的竖向卫星菜单：条目从左下角（耳朵处）沿一条弧线向上排开。
 * 触摸事件由耳朵转发过来，所以按屏幕纵坐标找手指所在的条目：滑到的条目放大并回调
 * onEarSelected，抬起时回调 onEarClicked(selectedIndex)。
 */
public class VerticalsatelliteMenu extends ViewGroup {

	public interface OnSatelliteItemListener {
		void onEarSelected(int position);

		void onEarClicked(int index);
	}

	private static final int DURATION = 200;
	private static final float SELECTED_SCALE = 1.3f;

	/** 选中的条目，放大动画结束时写入；-1 为没有选中 */
	static int selectedIndex = -1;

	/**
	 * Mirrors the children in order through addView, so indexes here match layout and touch
	 * positions.
	 */
	List<View> itemViews = new ArrayList<View>();

	private OnSatelliteItemListener listener;
	private int hoverIndex = -1;
	private ValueAnimator selectAnimator;
	private ValueAnimator closeAnimator;
	private final int[] location = new int[2];

	public VerticalsatelliteMenu(Context context) {
		super(context);
	}

	public VerticalsatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSatelliteItemListener(OnSatelliteItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		// A negative index means append; the other addView overloads pass through this one, so the
		// list stays in step with the children.
		itemViews.add(index < 0 ? itemViews.size() : index, child);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * 第一个条目在最下面，最后一个在最上面；中间的条目向右鼓出，排成半段弧
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = itemViews.size();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < count; i++) {
			View item = itemViews.get(i);
			int w = item.getMeasuredWidth();
			int h = item.getMeasuredHeight();
			// ratio runs from 0 for the first item to 1 for the last; a single item gets 0 and
			// sits at the bottom left.
			float ratio = count > 1 ? (float) i / (count - 1) : 0f;
			int bottom = getHeight() - getPaddingBottom() - (int) (ratio * (height - h));
			// sin(PI * ratio) peaks in the middle: with 5 items, item 2 has ratio 0.5 and sits at
			// the right edge, while items 0 and 4 stay at the left padding.
			int left = getPaddingLeft() + (int) (Math.sin(Math.PI * ratio) * (width - w));
			item.layout(left, bottom - h, left + w, bottom);
		}
	}

	/**
	 * 条目从左下角飞出到各自的位置
	 */
	public void open() {
		if (closeAnimator != null) {
			closeAnimator.cancel();
			closeAnimator = null;
		}
		selectAnimator = null;
		selectedIndex = -1;
		hoverIndex = -1;
		for (int i = 0; i < itemViews.size(); i++) {
			View item = itemViews.get(i);
			item.setScaleX(1f);
			item.setScaleY(1f);
			item.setAlpha(0f);
			// Each item starts offset so its left edge is at 0 and its bottom is at the menu's
			// bottom, then animates to its laid-out place with a 30 ms stagger per index.
			item.setTranslationX(-item.getLeft());
			item.setTranslationY(getHeight() - item.getBottom());
			item.animate().translationX(0).translationY(0).alpha(1f)
					.setStartDelay(i * 30L).setDuration(DURATION).start();
		}
	}

	/**
	 * 条目收回左下角，选中的条目缩回原大小
	 */
	public void close() {
		if (selectAnimator != null) {
			// Ending the scale-up first makes selectedIndex and the item's scale final before the
			// shrink starts from that scale.
			selectAnimator.end();
			selectAnimator = null;
		}
		if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
			closeAnimator = ValueAnimator.ofFloat(itemViews.get(selectedIndex).getScaleX(), 1f);
			closeAnimator.addUpdateListener(new MenuCenterScaleListener(this));
			closeAnimator.setDuration(DURATION);
			closeAnimator.start();
		}
		for (int i = 0; i < itemViews.size(); i++) {
			View item = itemViews.get(i);
			// The start delay is set back to 0 because the view's property animator keeps the
			// stagger that open set.
			item.animate().translationX(-item.getLeft()).translationY(getHeight() - item.getBottom())
					.alpha(0f).setStartDelay(0).setDuration(DURATION).start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			select(itemAt(event.getRawY()));
			break;
		case MotionEvent.ACTION_UP:
			// 放大动画直接跳到结尾，selectedIndex 随之落定
			if (selectAnimator != null) {
				selectAnimator.end();
			}
			if (selectedIndex >= 0 && listener != null) {
				listener.onEarClicked(selectedIndex);
			}
			break;
		default:
			break;
		}
		// Returning true for every action keeps the following moves and the release coming to this
		// view.
		return true;
	}

	private int itemAt(float rawY) {
		getLocationOnScreen(location);
		for (int i = 0; i < itemViews.size(); i++) {
			View item = itemViews.get(i);
			// Item bounds come from the layout position and ignore translation and scale, so hit
			// testing uses the resting arc.
			int top = location[1] + item.getTop();
			if (rawY >= top && rawY < top + item.getHeight()) {
				return i;
			}
		}
		return -1;
	}

	private void select(int index) {
		// A move outside every item, or over the item already hovered, changes nothing.
		if (index < 0 || index == hoverIndex) {
			return;
		}
		int previous = hoverIndex;
		hoverIndex = index;
		if (selectAnimator != null) {
			selectAnimator.end();
		}
		if (previous >= 0) {
			ValueAnimator shrink = ValueAnimator.ofFloat(itemViews.get(previous).getScaleX(), 1f);
			shrink.addUpdateListener(new ItemScaleListener(this, previous));
			shrink.setDuration(DURATION);
			shrink.start();
		}
		selectAnimator = ValueAnimator.ofFloat(1f, SELECTED_SCALE);
		selectAnimator.addUpdateListener(new ItemScaleUpdateListener(this, index));
		selectAnimator.addListener(new SelectedIndexAnimatorListener(this, index));
		selectAnimator.setDuration(DURATION);
		selectAnimator.start();
		if (listener != null) {
			listener.onEarSelected(index);
		}
	}
}
