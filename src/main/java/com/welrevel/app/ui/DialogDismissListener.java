/*
 * On click, closes the JSinterface's task dialog and then clears the field so later code sees no
 * dialog.
 */
package com.welrevel.app.ui;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final JSinterface jsInterface;



    DialogDismissListener(JSinterface jsinterface) {
        jsInterface = jsinterface;


    }

    public void onClick(View v) {
        jsInterface.taskDialog.dismiss();
        jsInterface.taskDialog = null;
    }
}
