/*
 * Takes clicks for a quick-panel view and keeps its NewLockActivity, but handles every click by
 * doing nothing.
 */
package com.welrevel.app.ui;

import android.view.View;

class QuickPanelAppClickListener implements View.OnClickListener {

    final NewLockActivity activity;

    QuickPanelAppClickListener(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //do nothing.
    }

}
