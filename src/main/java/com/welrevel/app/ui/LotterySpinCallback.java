/*
 * Handles the server's reply to a spin. For status "1" it highlights the returned award on the
 * wheel, spends one draw, refreshes the remaining count and re-enables spinning. Any other status
 * shows the server's message as a toast.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class LotterySpinCallback extends BaseResponseHandler {

    final LotteryActicity activity;

    LotterySpinCallback(LotteryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject json = new JSONObject(obj.toString());
            LogUtils.i("转盘返回来的哦" + obj.toString());
            if ("1".equals(json.getString("status"))) {
                activity.luckyPan.highlight(json.getInt("awardid"));
                activity.drawCount--;
                activity.refreshSurplus();
                activity.enableSpin();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(),
                        json.getString("message"));
            }

        } catch (Exception e) {
            // Parse errors or a missing field end up here and show a generic try-later toast.
            LogUtils.e(e.toString());
            ToastUtil.showToast(activity.getApplicationContext(), "出现异常啦，稍后试试");
        }
    }

    @Override
    public void onFail(Object arg0) {
        // Network failures are passed only to the base handler, so nothing on screen changes here.
        super.onFail(arg0);
    }

}
