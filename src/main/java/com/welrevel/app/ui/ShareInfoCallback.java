/*
 * Fills the share-with-friends screen from the server reply. On status "1" it reads the nested
 * "data" object into four statistic views, the share text input and shareContent. Otherwise it
 * toasts the server message.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoCallback extends BaseResponseHandler {

	final ShareFriendActivity activity;

	ShareInfoCallback(ShareFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object info) {
		try {
			LogUtils.e("分享好友服务器返回的数据：" + info.toString());
			JSONObject data = new JSONObject(info.toString());
			if ("1".equals(data.getString("status"))) {
				data = data.getJSONObject("data");

				// The fields are set in order, so a missing key stops the remaining ones with a
				// JSONException, while the views already set keep their new values.
				activity.totalRevenueView.setText(data.getString("summoney"));
				activity.totalFriendsView.setText(data.getString("suminvite"));
				activity.dayRevenueView.setText(data.getString("todaymoney"));
				activity.dayFriendsView.setText(data.getString("todayinvite"));
				activity.contentInput.setText(data.getString("content"));
				activity.shareContent = data.getString("url");
			} else {
				ToastUtil.showToast(activity, data.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
