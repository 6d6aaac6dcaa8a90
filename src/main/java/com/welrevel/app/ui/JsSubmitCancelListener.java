/*
 * Cancel button handler for a task submission dialog. It closes the progress dialog and the task
 * dialog, then shows a fixed failure toast.
 */
package com.welrevel.app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.welrevel.app.util.ToastUtil;

class JsSubmitCancelListener implements View.OnClickListener {
    final JSinterface jsInterface;
    final ProgressDialog progressDialog;

    JsSubmitCancelListener(JSinterface jSinterface, ProgressDialog progressDialog) {
        this.jsInterface = jSinterface;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        // The progress dialog is dismissed first; it may not be showing, as dismiss is called
        // regardless.
        this.progressDialog.dismiss();
        this.jsInterface.taskDialog.dismiss();
        ToastUtil.showShort(this.jsInterface.context, "提交失败");
    }
}
