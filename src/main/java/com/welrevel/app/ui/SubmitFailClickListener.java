/*
 * Closes the progress dialog and the JSinterface's task dialog, then shows a failure toast; unlike
 * DialogResetListener, it leaves the task dialog field set.
 */
package com.welrevel.app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.welrevel.app.util.ToastUtil;

// 点击时关闭进度框和小窗口，提示提交失败
class SubmitFailClickListener implements View.OnClickListener {

    final ProgressDialog progressDialog;

    final JSinterface jsinte;

    SubmitFailClickListener(JSinterface jsinterface, ProgressDialog progressDialog) {
        jsinte = jsinterface;
        this.progressDialog = progressDialog;
    }

    public void onClick(View v) {
        progressDialog.dismiss();
        jsinte.taskDialog.dismiss();
        ToastUtil.show(jsinte.context, "提交失败");
    }
}
