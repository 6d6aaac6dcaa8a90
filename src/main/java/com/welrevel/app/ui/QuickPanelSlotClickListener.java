/*
 * Swallows clicks on a quick-panel slot: onClick returns at once, so a tap there starts no action.
 */
package com.welrevel.app.ui;

import android.view.View;

class QuickPanelSlotClickListener implements View.OnClickListener {

    final NewLockActivity activity;

    QuickPanelSlotClickListener(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //空白点击处理
    }
    
}
