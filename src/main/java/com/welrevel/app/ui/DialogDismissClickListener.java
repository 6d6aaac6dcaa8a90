/*
 * Closes the task dialog held by the JSinterface when clicked, and skips the call if no dialog is
 * set.
 */
package com.welrevel.app.ui;

import android.view.View;

// 小窗口的确认监听
class DialogDismissClickListener implements View.OnClickListener {

    final JSinterface jsinte;

    DialogDismissClickListener(JSinterface jsinterface) {
        jsinte = jsinterface;
    }

    public void onClick(View v) {
        if (jsinte.taskDialog != null) {
            jsinte.taskDialog.dismiss();
        }
    }
}
