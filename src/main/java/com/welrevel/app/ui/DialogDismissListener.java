package com.welrevel.app.ui;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final JSinterface activity;



    DialogDismissListener(JSinterface jsinterface) {
        activity = jsinterface;


    }

    public void onClick(View v) {
        activity.taskDialog.dismiss();
        activity.taskDialog = null;
    }
}
