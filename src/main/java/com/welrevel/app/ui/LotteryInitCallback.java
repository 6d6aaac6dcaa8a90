/*
 * Fills the lottery activity's prize names, price and tips from the wheel-setup reply. It then
 * messages the activity's UI handler with arg1 2 whether or not the status was "1"; any exception
 * shows an error toast instead.
 */
package com.welrevel.app.ui;

import android.os.Message;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class LotteryInitCallback extends BaseResponseHandler {

    final LotteryActicity activity;

    LotteryInitCallback(LotteryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            LogUtils.i("转盘返回数据：" + response.toString());
            if ("1".equals(jsonObject.getString("status"))) {
                JSONArray jsonarray = jsonObject.getJSONArray("awards");

                // Reads exactly eight awards and stores each name at the index given by its id, so
                // {"id":3,"name":"N"} sets prizeNames[3] to N. Fewer entries, or an id outside the
                // array, throws and reaches the catch below.
                for (int index = 0; index < 8; index++) {
                    JSONObject award = new JSONObject(jsonarray.get(index).toString());
                    activity.prizeNames[award.getInt("id")] = award.getString("name");
                }
                activity.lastMessage = jsonObject.getString("price");
                activity.pendingText = jsonObject.getString("tips");
            }
            Message message = new Message();
            message.arg1 = 2;
            activity.uiHandler.sendMessage(message);
        } catch (Exception e) {
            ToastUtil.show(activity.getApplicationContext(), "初始化抽奖转盘异常，请稍后再试");
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Object response) {
        ToastUtil.show(activity.getApplicationContext(), "初始化抽奖转盘异常，请稍后再试");
    }
}
