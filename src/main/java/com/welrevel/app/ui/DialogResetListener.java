package com.welrevel.app.ui;

import android.view.View;

// 点击时关闭小窗口，把小窗口变null
class DialogResetListener implements View.OnClickListener {

    final JSinterface activity;

    DialogResetListener(JSinterface jsinterface) {
        activity = jsinterface;
    }

    public void onClick(View v) {
        activity.taskDialog.dismiss();
        activity.taskDialog = null;
    }
}
