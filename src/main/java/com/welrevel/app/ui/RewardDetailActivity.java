/*
 * Shows reward history as an expandable list, where groupTitles orders the groups and
 * childrenByGroup maps each title to its item maps. Each group is drawn as a plain text header
 * with one two-column GridView child. onCreate injects views and resources, then initViews sends
 * the first page request and attaches StickyHeaderScrollListener; the reply goes to
 * RewardDataCallback, which holds this activity. When expandedGroup names a group, tapping the
 * floating indicator header collapses that group and scrolls back to it.
 */
package com.welrevel.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.base.BaseListAdapter;
import com.welrevel.app.util.DensityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardDetailActivity extends BaseActivity{

	int groupViewHeight;
	int pageCount;
	ExpandableAdapter adapter;
	
	/**
	 * Groups are looked up by title, so two groups with the same title share one entry in
	 * childrenByGroup. Each child map must carry "name" and "value" keys for RewardItemAdapter.
	 */
	List<String> groupTitles = new ArrayList<String>();
	Map<String, List<Map<String, String>>> childrenByGroup = new HashMap<String, List<Map<String, String>>>();
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.elv_detail)
	ExpandableListView detailList;

	@ViewInject(R.id.iv_not_message)
	View emptyView;

	@ViewInject(R.id.tv_indicatorGroup)
	TextView indicatorGroup;

	@ResInject(id = R.dimen.activity_rewarddetail_expanlist_header_height, type = ResType.Dimension)
	private float headerHeight;
	@ResInject(id = R.dimen.dimen_100_dip, type = ResType.Dimension)
	private float dip100;
	@ResInject(id = R.dimen.menu_expanlist_header_offset_left, type = ResType.Dimension)
	private float offsetLeft;
	
	@ResInject(id=R.string.activity_reward_detail_text,type=ResType.String)
	private String rewardText;
	
	private int page;
	
	private StringBuffer textBuffer = new StringBuffer();

	boolean loading = false;

	/**
	 * Index of the group the floating indicator refers to. -1 means none, and onClick then ignores
	 * taps on the indicator.
	 */
	int expandedGroup = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_detail);
		ViewUtils.inject(this);

		initViews();
	}

	private void initViews() {
		titleView.setText("收益明细");
		loadDetails();
		// An empty View is registered as the list's header row, ahead of the groups.
		detailList.addHeaderView(new View(this));
		detailList.setGroupIndicator(null); //设置分组图标
		adapter = new ExpandableAdapter();
		detailList.setOnScrollListener(new StickyHeaderScrollListener(this));
	}

	@OnClick({ R.id.iv_left_icon, R.id.tv_indicatorGroup })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.tv_indicatorGroup:
			// Collapse first, then setSelectedGroup scrolls the list so the collapsed group's
			// header comes into view at the top.
			if(expandedGroup != -1){
				indicatorGroup.setVisibility(View.GONE);
				detailList.collapseGroup(expandedGroup);
				detailList.setSelectedGroup(expandedGroup);
			}
			break;
		}
	}

	/**
	 * Renders one reward item per grid cell by filling the rewardText template; listData comes
	 * from BaseListAdapter.
	 */
	private class RewardItemAdapter extends BaseListAdapter{

		public RewardItemAdapter(List<Map<String, String>> listData) {
			super(listData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				
			TextView itemView = new TextView(RewardDetailActivity.this);
			List<Map<String, String>> data = listData;
			// The template's {title} and {money} placeholders take the item's "name" and "value",
			// and the result is parsed as HTML so any markup in it is rendered. A missing key
			// yields null, and String.replace then throws.
			itemView.setText(Html.fromHtml(rewardText.replace("{title}", data.get(position).get("name")).replace("{money}", data.get(position).get("value"))));
			itemView.setGravity(Gravity.CENTER);
			return itemView;
		}
		
	}

	/**
	 * Each group is one header TextView plus exactly one child, a GridView holding all of that
	 * group's items.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter{

		private ExpandableAdapter() {
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupTitles.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupTitles.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh TextView is built on every call and convertView is not reused. The minimum
			// width is ten times the 100dip dimension, and offsetLeft indents the text.
			TextView textView = new TextView(RewardDetailActivity.this);
			textView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			textView.setText(groupTitles.get(groupPosition));
			textView.setTextColor(Color.parseColor("#888888"));
			textView.setBackgroundColor(Color.parseColor("#FAFAFA"));
			textView.setMinHeight((int) headerHeight);
			textView.setMinWidth((int) (dip100 * 10));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding((int) offsetLeft, 0, 0, 0);//左边距
			return textView;
		}

		

		@Override
		public boolean hasStableIds() {
			// Ids are the group positions themselves, so they stay stable only while groupTitles
			// keeps its order.
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childrenByGroup.get(groupTitles.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A recycled GridView keeps the column count, spacing, padding and selector it was
			// given when created. Only its height and adapter are reset below, so it always shows
			// the current group.
			GridView detailView = null;
			if(convertView == null){
				detailView = new GridView(RewardDetailActivity.this);
				detailView.setNumColumns(2);
				detailView.setVerticalSpacing(DensityUtil.dip2px(RewardDetailActivity.this, 20));
				detailView.setPadding(0, DensityUtil.dip2px(RewardDetailActivity.this, 10), 0, 0);
				detailView.setGravity(Gravity.CENTER);
				detailView.setSelector(android.R.color.transparent);
			}else{
				detailView = (GridView) convertView;
			}
			// 两列显示，计算行数
			int rowCount;
			// Rows are the item count divided by two, rounded up. For example, 5 items give 5/2+1
			// = 3 rows and 4 items give 2, while an empty list gives 0 rows and a zero-height
			// grid.
			if(childrenByGroup.get(groupTitles.get(groupPosition)).size()%2 == 0){
				rowCount = childrenByGroup.get(groupTitles.get(groupPosition)).size()/2;
			}else{
				rowCount = childrenByGroup.get(groupTitles.get(groupPosition)).size()/2+1;
			}

			// The grid's height is fixed at 40dp per row so every row has room in the list. For
			// example, 3 rows give 120dp, converted to pixels.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(RewardDetailActivity.this, 40)*rowCount);
			detailView.setLayoutParams(params);
			detailView.setAdapter(new RewardItemAdapter(childrenByGroup.get(groupTitles.get(groupPosition))));
			return detailView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// There is always exactly one child per group, because that single GridView lays out
			// all the items.
			return 1;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return groupPosition == childPosition;
		}
		
	}

	/**
	 * 加载数据
	 */
	final void loadDetails() {
		// page is pre-incremented before it is sent, so the first call requests page 1 and each
		// later call asks for the next page. The reply is handled by RewardDataCallback.
		String params[] = { "page" };
		String values[] = { "" + ++page };
		String url = "http://api.example/public3.0//home/rewarddetail.php";
		RequestApiProvider.getRequestApi().post(params, values, url,
				new RewardDataCallback(this));
	}

}
