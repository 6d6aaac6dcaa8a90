/*
 * Drives paging and a floating date header for the reward detail list. On each scroll it may
 * request the next page once the last row is visible. It then finds the group under the list's top
 * edge, shows that group's title in the indicator view, and shifts the indicator up as the next
 * group header reaches it. It shares groupViewHeight, expandedGroup and loading with the activity,
 * and RewardDataCallback resets loading when a page arrives.
 */
package com.welrevel.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.lidroid.xutils.util.LogUtils;

/**
 * 功 能： ListView滑动监听器
 */
class StickyHeaderScrollListener implements AbsListView.OnScrollListener {

	final RewardDetailActivity activity;
	
	StickyHeaderScrollListener(RewardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 最后一行：表头占第 0 行，每个日期一行标题一行网格
		if (view.getLastVisiblePosition() == activity.groupTitles.size() * 2
				&& !activity.loading) {
			System.out.println("滑动底部，加载数据");
			activity.loadDetails();
			// Setting loading at once stops later scroll events from requesting the same page
			// again. For example, with 3 dates the load fires when position 6 is the last one
			// visible.
			activity.loading = true;
		}

		// Gets the row at the list's top-left corner. When there is no row, pointToPosition
		// returns INVALID_POSITION and only the margin step below runs.
		int pos = view.pointToPosition(0, 0);
		if (pos != AbsListView.INVALID_POSITION) {
			long pVal = activity.detailList.getExpandableListPosition(pos);
			int packedPos = ExpandableListView.getPackedPositionChild(pVal);
			int groupPos = ExpandableListView.getPackedPositionGroup(pVal);
			// A child index of -1 marks a group row, so the header height is measured from that
			// row and kept for later scroll events.
			if (packedPos == -1) {
				// if we are on the group item, use the height of the header view
				View item = activity.detailList
						.getChildAt(pos - activity.detailList.getFirstVisiblePosition());
				activity.groupViewHeight = item.getHeight();
			}

			// Until a group row has been measured the height is 0, and the indicator is left
			// untouched.
			if (activity.groupViewHeight == 0) {
				return;
			}

			activity.expandedGroup = groupPos;
			// Clamped at 0 so the title lookup never uses a negative index. After this clamp,
			// expandedGroup differs from groupPos only when groupPos was negative.
			if (activity.expandedGroup < 0) {
				activity.expandedGroup = 0;
			}
			LogUtils.i("the_group_expand_position = " + activity.expandedGroup);
			activity.indicatorGroup.setText(activity.groupTitles
					.get(activity.expandedGroup));

			boolean isGroupExpand = activity.detailList.isGroupExpanded(groupPos);

			// 设置显示关闭、显示
			if (firstVisibleItem == 0 || activity.expandedGroup != groupPos
					|| !isGroupExpand) {
				// Hidden at the very top of the list and when the top group is collapsed.
				activity.indicatorGroup.setVisibility(View.GONE);
			} else {
				activity.indicatorGroup.setVisibility(View.VISIBLE);
			}

		}

		// 重新设置重带悬停的布局的marginTop属性
		if (activity.expandedGroup != -1) {
			int offset = computeStickyOffset();
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) activity.indicatorGroup
					.getLayoutParams();
			// Example: with a header height of 80 and the next group's header top at 50, topMargin
			// is -30, which slides the indicator up. With no other group at y 80 the offset stays
			// 80 and the margin is 0.
			mlp.topMargin = -(activity.groupViewHeight - offset);
			activity.indicatorGroup.setLayoutParams(mlp);
		}

	}

	/**
	 * Returns how far down the indicator may reach. This is the header height, or the top of the
	 * row at y equal to that height when that row belongs to a different group.
	 */
	private int computeStickyOffset() {
		int offset = activity.groupViewHeight;
		int pos = activity.detailList.pointToPosition(0, activity.groupViewHeight);
		if (pos != AbsListView.INVALID_POSITION) {
			long pVal = activity.detailList.getExpandableListPosition(pos);
			int group = ExpandableListView.getPackedPositionGroup(pVal);
			if (group != activity.expandedGroup) {
				View item = activity.detailList
						.getChildAt(pos - activity.detailList.getFirstVisiblePosition());
				offset = item.getTop();
			}
		}
		return offset;
	}
}
