/*
 * Click handler that dismisses the task dialog held by the JS interface.
 */
package com.welrevel.app.ui;

import android.view.View;

class JsDismissDialogListener implements View.OnClickListener {
    final JSinterface jsInterface;

    JsDismissDialogListener(JSinterface jSinterface) {
        this.jsInterface = jSinterface;
    }

    @Override
    public void onClick(View v) {
        this.jsInterface.taskDialog.dismiss();
    }
}
