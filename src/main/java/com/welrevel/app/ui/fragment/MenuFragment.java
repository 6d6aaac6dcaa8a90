/*
 * Shows a side-panel list of messages grouped by date, loaded page by page from a server. It also
 * keeps a floating copy of the group header pinned at the top of the list, and offers a slide-up
 * dialog that deletes every loaded message. getMessage fills the shared keys list (group order)
 * and map (date to messages), and appends each id to sb, which deleteMessage sends as the id list.
 * The adapter reads keys and map directly on every call, so the two must stay the same size and
 * order. Scrolling to the bottom increments page and requests it, with isLoad blocking repeat
 * requests until a page with status "1" arrives. The newest id is compared with a global value to
 * decide whether to animate the bell on the income fragment, and it is stored when the fragment is
 * destroyed.
 */
package com.welrevel.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.ui.NotifyActivity;
import com.welrevel.app.ui.WebActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.MessageBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧边消息管理
 */
public class MenuFragment extends Fragment {
	/**
	 * The message list; initData gives it an empty header view, so flat position 0 is never a
	 * group or child row.
	 */
	@ViewInject(R.id.elv_msg)
	ExpandableListView expandableListView;

	/**
	 * Floating copy of the header of the group at the top of the list; the scroll listener sets
	 * its text, visibility and top margin.
	 */
	@ViewInject(R.id.tv_indicatorGroup)
	TextView indicatorGroup;

	@ResInject(id = R.dimen.menu_expanlist_header_height, type = ResType.Dimension)
	private float expanlist_header_height;

	/**
	 * Used as ten times this width for the minimum width of each group header.
	 */
	@ResInject(id = R.dimen.dimen_100_dip, type = ResType.Dimension)
	private float expanlist_header_width;

	@ResInject(id = R.dimen.menu_expanlist_header_offset_left, type = ResType.Dimension)
	private float menu_expanlist_header_offset_left;

	@ResInject(id = R.dimen.menu_ll_clear_dialog_height, type = ResType.Dimension)
	private float menu_ll_clear_dialog_height;

	/**
	 * On API 10 and below, touches on this view are forwarded to the clear dialog.
	 */
	@ViewInject(R.id.view_bj)
	private View view_bj;

	@ResInject(id = R.dimen.fragment_menu_group_text_size, type = ResType.DimensionPixelSize)
	private float fragment_menu_group_text_size;

	/** 消息清空 -- 图标 **/
	@ViewInject(R.id.iv_clear)
	private View iv_clear;

	/** 消息清空 -- 对话框 **/
	@ViewInject(R.id.ll_clear_dialog)
	View ll_clear_dialog;
	@ViewInject(R.id.btn_cancel)
	private View btn_cancel;
	@ViewInject(R.id.btn_del)
	private View btn_del;

	@ViewInject(R.id.iv_not_message)
	View iv_not_message;

	private View rootView;
	private LayoutInflater inflater;

	/**
	 * Group labels (dates) in first-seen order; a group position is an index into this list, and
	 * each entry is also a key in map.
	 */
	List<String> keys = new ArrayList<String>();

	/**
	 * Date to messages for that date; getGroupCount returns its size while other adapter methods
	 * index keys, which holds because both get each new date together.
	 */
	Map<String, List<MessageBean>> map = new HashMap<String, List<MessageBean>>();
	/**
	 * Comma-separated ids of every message loaded since the last reset, e.g. ids 5 and 7 give
	 * "5,7", and a next page with id 9 gives "5,7,9".
	 */
	StringBuffer sb = new StringBuffer();

	/**
	 * Total message count over all groups, recomputed after each page and deciding whether the
	 * empty-state image is hidden.
	 */
	int dataCount;

	/**
	 * When true, scrolling to the bottom requests nothing; set after a request is sent or when the
	 * server answers status "0", cleared by a status "1" page.
	 */
	boolean isLoad = false;
	/**
	 * 1-based page number sent with each request.
	 */
	int page = 1;
	/**
	 * -1 until the scroll listener first sees a group on top; while -1, clicking the indicator
	 * does nothing and its margin is not adjusted.
	 */
	int indicatorGroupPosition = -1;
	/**
	 * Height of a group header row, measured when one is at the top; 0 means not yet measured and
	 * the indicator logic is skipped.
	 */
	int indicatorGroupHeight;

	/**
	 * Id of the first message in the first group, the newest one shown.
	 */
	private int messageNewId;

	MenuExpandableListAdapter adapter;

	/**
	 * The root view is built once and cached, so a recreated view reuses the injected fields and
	 * does not request page 1 again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** 一次加载xml文件，可以提高处理速度 **/
		if (rootView == null) {
			// Kept for inflating child rows in the adapter.
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.fragment_menu, null);
			// Fills the @ViewInject and @ResInject fields and binds onClick; this must come before
			// initData, which uses them.
			ViewUtils.inject(this, rootView);
			initData();
		}
		return rootView;
	}

	@OnClick({ R.id.tv_indicatorGroup, R.id.btn_del, R.id.iv_clear,
			R.id.btn_cancel, })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_indicatorGroup:
			// Collapses the group the indicator stands for and scrolls to its header, hiding the
			// floating copy.
			if (indicatorGroupPosition != -1) {
				indicatorGroup.setVisibility(View.GONE);
				expandableListView.collapseGroup(indicatorGroupPosition);
				expandableListView.setSelectedGroup(indicatorGroupPosition);
			}
			break;
		case R.id.iv_clear:
			showClearMsgDialog();
			break;
		case R.id.btn_cancel:
			hideClearMsgDialog();
			break;
		case R.id.btn_del:
			// 要真实的删除数据
			if (map.size() > 0) {
				// Sends every id in sb; the local lists are cleared only after the server replies.
				deleteMessage();
			} else {
				hideClearMsgDialog();
			}
			break;
		}
	}

	/**
	 * 消息管理 ---删除服务器上的消息
	 */
	private void deleteMessage() {
		/** 以下为转到服务器删除消息 **/
		RequestApiProvider
				.getRequestApi()
				.post(new String[] { "idlist" },
						new String[] { sb.toString() },
						"http://api.example/public3.0/del_message.php",
						new JsonResponseHandler() {

							// Shows the raw response as a toast, empties both collections and the
							// list, shows the empty-state image and slides the dialog away.
							@Override
							public void onSuccess(String response) {
								// 页面可能在回复到达之前已关闭
								if (getActivity() == null)
									return;
								ToastUtil.show(getActivity(), response);
								keys.clear();
								map.clear();
								adapter.notifyDataSetChanged();
								iv_not_message.setVisibility(View.VISIBLE);
								hideClearMsgDialog();
							}
						});
	}

	/**
	 * 显示清空消息对话框
	 */
	private void showClearMsgDialog() {
		// Slides the dialog up by its own height over 500 ms from its resting offset of 0;
		// hideClearMsgDialog plays the reverse.
		ObjectAnimator
				.ofFloat(ll_clear_dialog, "translationY", 0,
						-menu_ll_clear_dialog_height).setDuration(500).start();
	}

	/**
	 * 隐藏清空消息对话框
	 */
	final void hideClearMsgDialog() {
		ObjectAnimator
				.ofFloat(ll_clear_dialog, "translationY",
						-menu_ll_clear_dialog_height, 0).setDuration(500)
				.start();
	}

	/**
	 * getMessage only sends the request here; its handler attaches adapter to the list the first
	 * time data arrives.
	 */
	private void initData() {
		/** 请求数据 **/
		getMessage(page);

		// Empty header at flat position 0; this is why the bottom check needs more than one item
		// and why the indicator hides when firstVisibleItem is 0.
		expandableListView.addHeaderView(new View(getActivity()));
		/** 去除分隔箭头 **/
		expandableListView.setGroupIndicator(null);

		adapter = new MenuExpandableListAdapter();
		expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			/** 只要有任何滑动效果..才回调~~ **/
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滑动到底部（第 0 行是头部，只有头部时不加载）
				if (totalItemCount > 1 && view.getLastVisiblePosition() == totalItemCount - 1 && !isLoad) {
					LogUtils.i("滑动底部，加载数据");
					// isLoad is set straight away so further onScroll calls during the same scroll
					// do not request the same page again.
					page += 1;
					getMessage(page);
					isLoad = true;
				}

				/** 设置指示器的文件，当前点头展开的那个group名称 **/
				int childFlatPosition = view.pointToPosition(0, 0);

				// pointToPosition(0, 0) gives the flat position of the row at the list's top edge,
				// or -1 when there is none.
				if (childFlatPosition != -1) {
					long expandedPackedPosition = expandableListView
							.getExpandableListPosition(childFlatPosition);
					// A child index of -1 means the top row is a group header, the only time its
					// height is measured.
					int the_child_expand_position = ExpandableListView
							.getPackedPositionChild(expandedPackedPosition);

					int the_group_expand_position = ExpandableListView
							.getPackedPositionGroup(expandedPackedPosition);

					/** 获取指示器的高度 **/
					if (the_child_expand_position == -1) {
						View childView = expandableListView
								.getChildAt(childFlatPosition
										- expandableListView
												.getFirstVisiblePosition());
						indicatorGroupHeight = childView.getHeight();
					}

					if (indicatorGroupHeight == 0) {
						return;
					}

					/** 设置悬浮在上边的文件名字 **/
					indicatorGroupPosition = the_group_expand_position;
					// The empty header view yields group -1, clamped to 0 so keys.get works; the
					// mismatch with the raw value then hides the indicator.
					if (indicatorGroupPosition < 0) {
						indicatorGroupPosition = 0;
					}

					LogUtils.i("the_group_expand_position = "
							+ indicatorGroupPosition);
					// 对应分组字符
					indicatorGroup.setText(keys
							.get(indicatorGroupPosition));

					// Hidden at the very top, on the header view, or when the top group is
					// collapsed, where the real header is already visible.
					if (firstVisibleItem == 0
							|| indicatorGroupPosition != the_group_expand_position
							|| !expandableListView
									.isGroupExpanded(the_group_expand_position)) {
						indicatorGroup.setVisibility(View.GONE);
					} else {
						indicatorGroup.setVisibility(View.VISIBLE);
					}
				}

				/** 随着滑动的进行，修改顶部悬浮的位置 **/
				if (indicatorGroupPosition != -1) {
					// Pushes the indicator up as the next group's header arrives, e.g. header
					// height 40 and next header top at 25 give topMargin -(40 - 25) = -15; with no
					// other group in range top is 40 and the margin is 0.
					int top = getHeight();
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup
							.getLayoutParams();
					marginLayoutParams.topMargin = -(indicatorGroupHeight - top);
					indicatorGroup.setLayoutParams(marginLayoutParams);
				}
			}

			// Returns the top of the row at y = indicatorGroupHeight when it belongs to a
			// different group, otherwise indicatorGroupHeight itself.
			private int getHeight() {
				int top = indicatorGroupHeight;// 默认悬浮控件的top值
				int childFlatPosition = expandableListView.pointToPosition(0,
						indicatorGroupHeight);// 测试出请求位置，那个view就该移动！
				if (childFlatPosition != -1) {
					long expandedPackedPosition = expandableListView
							.getExpandableListPosition(childFlatPosition);
					int the_group_expand_position = ExpandableListView
							.getPackedPositionGroup(expandedPackedPosition);
					if (the_group_expand_position != indicatorGroupPosition) {
						// 如果坐标位置有效，且 不在indcatorGroupPosition，那么就让悬浮控件移动
						View childView = expandableListView
								.getChildAt(childFlatPosition
										- expandableListView
												.getFirstVisiblePosition());
						top = childView.getTop();
					}
				}
				return top;
			}
		});

		/** 点击二级文件触发的效果 **/
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// Opens the message's detail page in WebActivity unless its url is "0"; returning true
			// marks the click handled.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				MessageBean bean = map.get(keys.get(groupPosition)).get(
						childPosition);
				if (!bean.getDetailurl().equals("0")) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("URL", bean.getDetailurl());
					startActivity(intent);
				}

				return true;
			}
		});

		// On API 10 and below the animation moves only the drawing, so touches landing on view_bj
		// are passed to the dialog where it appears.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			view_bj.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return ll_clear_dialog.dispatchTouchEvent(event);
				}
			});
		}
	}

	/**
	 * Expects status, a data array of {date, data: [{id, title, logo, url, sys_body, sys_title}]},
	 * and a pushmsg object of {status, data: [{name, body}]}.
	 */
	final void getMessage(int page) {
		RequestApiProvider
				.getRequestApi()
				.post(new String[] { "page" },
						new String[] { page + "" },
						"http://api.example/public3.0/center_message.php",
						new BaseResponseHandler() {

							@Override
							public void onSuccess(Object response) {
								try {
									LogUtils.i("侧边菜单服务器返回的数据:"
											+ response.toString());
									JSONObject jsonObject = new JSONObject(
											response.toString());
									if ("1".equals(jsonObject
											.getString("status"))) {
										JSONArray jsonArray = jsonObject
												.getJSONArray("data");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject item = jsonArray
													.getJSONObject(i);
											String dateStr = item
													.getString("date");
											// A date that continues from the previous page keeps
											// its group; its new messages are appended below.
											if (!keys.contains(dateStr)) {
												keys.add(dateStr);
											}

											JSONArray dataJsonArray = item
													.getJSONArray("data");
											List<MessageBean> datas = new ArrayList<MessageBean>();
											for (int j = 0; j < dataJsonArray
													.length(); j++) {
												JSONObject dataJSONObject = dataJsonArray
														.getJSONObject(j);
												MessageBean messageBean = new MessageBean();
												messageBean
														.setId(dataJSONObject
																.getInt("id"));
												// Each id gets a leading comma, so after the loop
												// only the very first character can be a stray
												// comma.
												sb.append("," + messageBean.getId());
												messageBean
														.setMessage(dataJSONObject
																.getString("title"));
												messageBean.setUrl(dataJSONObject
														.getString("logo"));
												messageBean
														.setDetailurl(dataJSONObject
																.getString("url"));
												messageBean
														.setBody(dataJSONObject
																.getString("sys_body"));
												messageBean.setTitle(dataJSONObject
														.getString("sys_title"));
												datas.add(messageBean);
											}
											if (map.get(dateStr) == null) {
												map.put(dateStr, datas);
											} else {
												map.get(dateStr).addAll(datas);
											}
										}

										// 去掉 id 列表开头的逗号
										if (sb.length() > 0 && sb.charAt(0) == ',') {
											sb.replace(0, 1, "");
										}

										// The first successful page attaches the adapter; later
										// pages only refresh it.
										if (expandableListView.getAdapter() == null) {
											expandableListView
													.setAdapter(adapter);
										} else {
											adapter.notifyDataSetChanged();
										}

										// 展开所有group
										dataCount = 0;
										// Expands every group and sums their sizes into dataCount.
										for (int i = 0; i < adapter
												.getGroupCount(); i++) {
											expandableListView
													.expandGroup(i);
											dataCount += map.get(
													keys.get(i))
													.size();
										}

										if (dataCount > 0) {
											iv_not_message
													.setVisibility(View.GONE);

											// 取出最新的消息 id
											messageNewId = map
													.get(keys.get(0))
													.get(0).getId();
											// A newer id than the global lastMessageId is recorded
											// globally and under "SHOWBELL", and the bell animates
											// if the income fragment exists.
											if (messageNewId > AppConstants.lastMessageId
													&& getActivity() != null) {
												AppConstants.lastMessageId = messageNewId;
												PrefsHelper
														.getInstance(getContext())
														.putInt("SHOWBELL",
																messageNewId);

												// 从个人中心进入时收益页还没有创建，没有铃铛可以摇
												FragmentMainIncome income = (FragmentMainIncome) getActivity()
														.getSupportFragmentManager()
														.findFragmentByTag(FragmentMainIncome.class
																.getName());
												if (income != null)
													income.startBellAnim();
											}
										}

										// Lets the next scroll to the bottom load another page.
										isLoad = false;
									} else if ("0".equals(jsonObject
											.getString("status"))) {
										// Status "0" stops paging; any other status leaves isLoad
										// as it was.
										isLoad = true;
									}

									/** 判断是否有推送的消息 **/
									if (jsonObject.getJSONObject("pushmsg")
											.getInt("status") == 1) {
										// Each pushed item opens its own NotifyActivity with name
										// as title and body as content; getJSONObject throws when
										// pushmsg is missing, which lands in the catch below.
										for (int i = 0; i < jsonObject
												.getJSONObject("pushmsg")
												.getJSONArray("data").length(); i++) {
											JSONObject item = jsonObject
													.getJSONObject("pushmsg")
													.getJSONArray("data")
													.getJSONObject(i);
											// 将推送的内容显示为消息体..
											String title = item
													.getString("name");
											String content = item
													.getString("body");

											showNotifyActivity(title, content);
										}
									}
								} catch (JSONException e) {
									// A parse failure stops the rest of this response's handling,
									// including the push messages.
									e.printStackTrace();
								}
							}

						});
	}

	/***
	 * 显示消息推送内容
	 * 
	 * @param title
	 * @param content
	 */
	final void showNotifyActivity(String title, String content) {
		// 推送消息的回复可能在页面关闭之后才到
		if (getActivity() == null)
			return;
		// Does nothing once the fragment is detached, since getActivity is then null.
		Intent intent = new Intent(getActivity(), NotifyActivity.class);
		intent.putExtra("notify_title", title);
		intent.putExtra("notify_content", content);
		getActivity().startActivity(intent);
	}

	// 更新messgaeId，但是没有保存
	public void updateMessageNewId() {
		/** 记录最顶端的messgaeId **/
		if (keys != null && keys.size() > 0 && keys.get(0) != null) {
			// Reads the first message of the first group; keys and map share their dates, so the
			// first key has a list.
			messageNewId = map.get(keys.get(0)).get(0).getId();
		}
	}

	/**
	 * Stores the newest id seen, or 0 if no page with messages arrived.
	 */
	@Override
	public void onDestroy() {
		// 保存当前最新的消息 id
		PrefsHelper.getInstance(getActivity()).putInt("message_new_id_1", messageNewId);

		super.onDestroy();
	}

	/**
	 * Reads keys and map in place with no copy, so every change to them must be followed by
	 * notifyDataSetChanged.
	 */
	class MenuExpandableListAdapter extends BaseExpandableListAdapter {
		private MenuExpandableListAdapter() {
		}

		private String getMapInKeyByPosition(int position) {
			Iterator<Map.Entry<String, List<MessageBean>>> iterator = map
					.entrySet().iterator();
			int index = 0;
			while (iterator.hasNext()) {
				if (position == index) {
					return iterator.next().getKey();
				}
				index++;
			}
			return null;
		}

		public Object getGroup(int groupPosition) {
			return map.get(keys.get(groupPosition));
		}

		public int getGroupCount() {
			return map.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Builds a new TextView on every call rather than reusing convertView.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView textView = new TextView(getActivity());
			/** 设置文字大小 **/
			textView.setTextSize(12);
			/** 设置填充的父窗口 **/
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			/** 设置文字 **/
			textView.setText(keys.get(groupPosition));
			/** 设置文字颜色 **/
			textView.setTextColor(Color.parseColor("#888888"));
			/** 设置背景色控件 **/
			textView.setBackgroundColor(Color.parseColor("#FAFAFA"));
			/** 设置杖控件高度 **/
			textView.setMinHeight((int) expanlist_header_height);
			/** 设置控件宽度 **/
			textView.setMinWidth((int) (10 * expanlist_header_width));
			/** 设置居中方式,垂直居中 **/
			textView.setGravity(Gravity.CENTER_VERTICAL);
			/** 设置填充,左边 **/
			textView.setPadding((int) menu_expanlist_header_offset_left, 0, 0, 0);
			return textView;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return map.get(keys.get(groupPosition)).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Child rows are reused through convertView, with the ViewHolder kept as the view's tag.
		 */
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			/** 容器复用.. **/
			if (convertView == null) {
				/** 不能使用convertView来调用,而 *是使用上面的 inflater来加载 R.layout.layout_menu_expanlist_itme **/
				convertView = inflater.inflate(
						R.layout.layout_menu_expanlist_itme, null);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_msg = (TextView) convertView
						.findViewById(R.id.tv_msg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MessageBean messageBean = map.get(keys.get(groupPosition)).get(
					childPosition);
			// The message title is rendered as HTML.
			holder.tv_msg.setText(Html.fromHtml(messageBean.getMessage()));
			LibraryConfig.getBitmapUtils(getActivity()).display(
					holder.iv_icon, messageBean.getUrl());
			/** 设置监听器 **/
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A message with a non-empty body opens NotifyActivity; the forwarded click
					// below may also open its detail url, so both can happen.
					if (!map.get(keys.get(groupPosition)).get(childPosition)
							.getBody().equals("")) {
						showNotifyActivity(
								map.get(keys.get(groupPosition)).get(childPosition)
										.getTitle(), map.get(keys.get(groupPosition))
										.get(childPosition).getBody());
					}
					// 点击被本行接住，交给列表的二级点击去打开详情链接
					expandableListView.performItemClick(v,
							expandableListView.getPositionForView(v), childPosition);
				}
			});

			return convertView;
		}

		/** 获取二级的个数 **/
		public int getChildrenCount(int groupPosition) {
			return map.get(keys.get(groupPosition)).size();
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which shift when data changes.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}



	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_msg;
	}

	/**
	 * Empties all loaded data and sb, then requests page 1 again; adapter is created in initData,
	 * so the view must have been created first.
	 */
	public void updateMessage() {
		keys.clear();
		map.clear();
		sb.delete(0, sb.length());
		adapter.notifyDataSetChanged();
		iv_not_message.setVisibility(View.VISIBLE);
		page = 1;
		getMessage(page);
	}

}
