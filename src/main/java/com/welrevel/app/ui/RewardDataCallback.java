/*
 * Merges one page of reward details, grouped by date, into the activity's group titles and
 * per-date child lists. It then attaches or refreshes the expandable list, expands every group and
 * recounts the items. It also steers paging through the shared loading flag: status "1" clears it
 * so scrolling can request more, and status "0" sets it so no further page is requested. Any other
 * status leaves the flag as it was.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RewardDataCallback extends BaseResponseHandler {

	final RewardDetailActivity activity;


	RewardDataCallback(RewardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			LogUtils.i("服务器返回的数据:" + info.toString());
			JSONObject data = new JSONObject(info.toString());

			if ("1".equals(data.getString("status"))) {
				JSONArray jsonArray = data.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject group = jsonArray.getJSONObject(i);
					String title = group.getString("date");
					// 添加组名
					if (!activity.groupTitles.contains(title)) {
						activity.groupTitles.add(title);
					}
					// 添加子视图
					JSONArray array = group.getJSONArray("data");
					List<Map<String, String>> childs = new ArrayList<Map<String, String>>();
					for (int j = 0; j < array.length(); j++) {
						JSONObject obj = array.getJSONObject(j);
						Map<String, String> child = new HashMap<String, String>();
						child.put("name", obj.getString("name"));
						child.put("value", obj.getString("value"));

						childs.add(child);
					}

					// Items for a known date are appended to its list. For example, 2 items on
					// page one and 3 on page two under the same date give one group of 5.
					if (activity.childrenByGroup.get(title) == null) {
						activity.childrenByGroup.put(title, childs);
					} else {
						List<Map<String, String>> items = activity.childrenByGroup
								.get(title);
						items.addAll(childs);
					}

				}
				// 设置适配器为空时创建,否则刷新
				if (activity.detailList.getAdapter() == null) {
					activity.detailList.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();// 刷新适配器
				}
				// 展开所有组，并计数
				activity.pageCount = 0;
				// Requires that each adapter group i has a title groupTitles[i] with a list in
				// childrenByGroup. pageCount restarts at 0 and sums every group, so it holds the
				// total across all loaded pages, not just this page.
				for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
					activity.detailList.expandGroup(i);
					activity.pageCount += activity.childrenByGroup
							.get(activity.groupTitles.get(i)).size();
				}
				// The empty view is only hidden here; nothing in this method shows it again.
				if (activity.pageCount > 0) {
					// 有数据时隐藏空数据显示布局
					activity.emptyView.setVisibility(View.GONE);
				}
				activity.loading = false;
			} else if ("0".equals(data.getString("status"))) {
				activity.loading = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


}
