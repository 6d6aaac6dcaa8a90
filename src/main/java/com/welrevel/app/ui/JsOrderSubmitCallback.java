/*
 * Reply handler for the order number submission. On success it broadcasts the submit-success
 * action with the task's bbt_id, closes the progress and task dialogs, and shows a fixed toast. On
 * failure it closes only the progress dialog, leaving the task dialog open for another try, and
 * toasts the failure text.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.util.ToastUtil;

class JsOrderSubmitCallback extends JsonResponseHandler {
    final JsOrderSubmitListener parentListener;

    JsOrderSubmitCallback(JsOrderSubmitListener jsOrderSubmitListener) {
        this.parentListener = jsOrderSubmitListener;
    }

    @Override
    public void onSuccess(String message) {
        Intent intent = new Intent("com.welrevel.app.ui.WebActivity.SUBSUCC");
        intent.putExtra("bbt_id", this.parentListener.bbtId);
        this.parentListener.jsInterface.context.sendBroadcast(intent);
        this.parentListener.progressDialog.dismiss();
        this.parentListener.jsInterface.taskDialog.dismiss();
        ToastUtil.showShort(this.parentListener.jsInterface.context, "提交成功");
    }

    @Override
    public void onFail(Object message) {
        this.parentListener.progressDialog.dismiss();
        ToastUtil.showShort(this.parentListener.jsInterface.context, message.toString());
    }
}
