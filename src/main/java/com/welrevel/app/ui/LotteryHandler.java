/*
 * Applies lottery UI updates chosen by msg.arg1. 1 shows the prize whose index is in arg2. 2 loads
 * the wheel and the pending text. 3 refreshes the free-draw count.
 */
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
                activity.showResultDialog(activity.prizeNames[msg.arg2]);
                break;
            case 2:
                activity.luckyPan.setData(activity.prizeNames);
                activity.lotteryTextView.setText(Html.fromHtml(activity.pendingText));
            // Case 2 has no break, so after loading the wheel it also runs this count refresh.
            case 3:
                String html = "<font color=#ffffff size=15px>当日免费抽奖次数:</font> <font color=#ffffff size=30px>" + activity.drawCount + "次</font>";
                activity.timeTextView.setText(Html.fromHtml(html));
                break;
        }
        super.handleMessage(msg);
    }
}
