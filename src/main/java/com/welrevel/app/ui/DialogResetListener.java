/*
 * Dismisses the JSinterface's task dialog and clears the reference, so a dialog must be set at
 * click time.
 */
package com.welrevel.app.ui;

import android.view.View;

// 点击时关闭小窗口，把小窗口变null
class DialogResetListener implements View.OnClickListener {

    final JSinterface jsInterface;

    DialogResetListener(JSinterface jsinterface) {
        jsInterface = jsinterface;
    }

    public void onClick(View v) {
        jsInterface.taskDialog.dismiss();
        jsInterface.taskDialog = null;
    }
}
