/*
 * Parses the question-list reply for the settings screen. On status "1" it appends each name/url
 * item to the activity's questions, builds a new grid adapter over that list and attaches it to
 * the grid view. Otherwise it toasts the server message and hides the message notice view.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.Question;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionListCallback extends BaseResponseHandler {

	final SettingActivity activity;


	QuestionListCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			LogUtils.i("服务器返回的数据：" + info);
			JSONObject data = new JSONObject(info.toString());
			if ("1".equals(data.getString("status"))) {
				// Items are appended without clearing the list first, so a second successful reply
				// adds its entries after the earlier ones.
				JSONArray array = data.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = new JSONObject(array.get(i).toString());
					activity.questions.add(new Question(obj.getString("name"), obj
							.getString("url")));
				}

				// The adapter receives this callback, and through it the adapter and its click
				// listeners reach the activity.
				activity.gridAdapter = new QuestionGridAdapter(this,
						activity.questions);
				activity.gridView.setAdapter(activity.gridAdapter);

			} else {
				ToastUtil.showToast(activity, data.getString("message"));
				activity.messageNoticeView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
