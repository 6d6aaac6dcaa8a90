/*
 * Receives the end-time reply and hands it, together with the views to update, to an
 * EndTimeUpdater posted on the given handler, so the view changes run on that handler's thread.
 */
package com.welrevel.app.ui;

import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevel.app.callback.BaseResponseHandler;

// 获取结束时间的回调，成功后交给主线程更新界面
class EndTimeCallback extends BaseResponseHandler {

    final Handler handler;
    final TextView endTimeView;
    final LinearLayout container;
    final TextView hintView;
    final JSinterface jsInterface;

    EndTimeCallback(JSinterface jsinterface, Handler handler, TextView endTimeView, TextView hintView,
       LinearLayout container) {
        jsInterface = jsinterface;
        this.handler = handler;
        this.endTimeView = endTimeView;
        this.hintView = hintView;
        this.container = container;
    }

    @Override
    public void onSuccess(Object response) {
        handler.post(new EndTimeUpdater(this, response));
    }

    /**
     * Failures only print the response, and the views stay as they were.
     */
    @Override
    public void onFail(Object response) {
        System.out.println(response.toString());
    }
}
