package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.ToastUtil;

class SubmitCallback extends BaseResponseHandler {

    final SubmitClickListener listener;

    SubmitCallback(SubmitClickListener p) {
        listener = p;
    }

    @Override
    public void onSuccess(Object response) {
        listener.progressDialog.dismiss();
        Intent intent = new Intent("com.welrevel.app.ui.WebActivity.SUBSUCC");
        intent.putExtra("bbt_id", listener.bbtId);
        listener.jsInterface.context.sendBroadcast(intent);
        listener.jsInterface.WebDialog.dismiss();
        ToastUtil.show(listener.jsInterface.context, "提交成功，耐心等待审核");
    }
}
