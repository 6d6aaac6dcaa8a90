/*
 * Reads the daily draw allowance and an optional ad entry from the server. It then posts a message
 * with arg1 = 3 so the activity's handler redraws the count text.
 */
package com.welrevel.app.ui;

import android.os.Message;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;

import org.json.JSONObject;

class LotterySurplusCallback extends BaseResponseHandler {

    final LotteryActicity activity;

    LotterySurplusCallback(LotteryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject dataOBJ = new JSONObject(obj.toString());
            // The count changes only on status "1". Otherwise the old value stays, and parsing
            // still continues to the app block.
            if ("1".equals(dataOBJ.getString("status"))) {
                activity.drawCount = dataOBJ
                        .getInt("surplus_number");
            }

            // A missing "app" object throws here, which skips the redraw message and shows the
            // error toast instead.
            JSONObject appOBJ = dataOBJ.getJSONObject("app");
            if ("1".equals(appOBJ.getString("status"))) {
                activity.adImageUrl = appOBJ.getString("icon");
                activity.adLinkUrl = appOBJ.getString("url");
            }

            Message message = new Message();
            message.arg1 = 3;
            activity.uiHandler.sendMessage(message);
        } catch (Exception e) {
            ToastUtil.showToast(activity.getApplicationContext(), "json抽奖次数异常"
                    + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Object arg0) {
        // On network failure, a toast is shown and the draw count is left untouched.
        ToastUtil.showToast(activity.getApplicationContext(), "抽奖次数异常");
    }

}
