package com.welrevel.app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class LotteryHandler extends Handler {

    final LotteryActicity activity;

    LotteryHandler(LotteryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.arg1) {
            case 1:
                activity.showDialog(activity.prizes[msg.arg2]);
                break;
            case 2:
                activity.prizeWheel.setData(activity.prizes);
                activity.descriptionView.setText(Html.fromHtml(activity.htmlText));
            case 3:
                String html = "<font color=#ffffff size=15px>当日免费抽奖次数:</font> <font color=#ffffff size=30px>" + activity.surplusCount + "次</font>";
                activity.countView.setText(Html.fromHtml(html));
                break;
        }
        super.handleMessage(msg);
    }
}
