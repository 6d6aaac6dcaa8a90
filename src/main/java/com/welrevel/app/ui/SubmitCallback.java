/*
 * Finishes an account submission. Success dismisses the progress and task dialogs and broadcasts
 * SUBSUCC with the bbt_id, which WebActivity turns into a setdetailcolor call on the page. Failure
 * dismisses the progress dialog and toasts the message.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.util.ToastUtil;

class SubmitCallback extends JsonResponseHandler {

    final SubmitClickListener listener;

    SubmitCallback(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String message) {
        listener.progressDialog.dismiss();
        Intent intent = new Intent("com.welrevel.app.ui.WebActivity.SUBSUCC");
        intent.putExtra("bbt_id", listener.bbtId);
        listener.jsInterface.context.sendBroadcast(intent);
        listener.jsInterface.taskDialog.dismiss();
        ToastUtil.show(listener.jsInterface.context, "提交成功，耐心等待审核");
    }

    @Override
    public void onFail(Object message) {
        listener.progressDialog.dismiss();
        ToastUtil.show(listener.jsInterface.context, message.toString());
    }
}
