/*
 * Click handler that closes the detail task screen and clears the activity's reference to its
 * picture loader.
 */
package com.welrevel.app.ui;

import android.view.View;

class DetailTaskCloseListener implements View.OnClickListener {
    final DetailTaskActivity activity;

    DetailTaskCloseListener(DetailTaskActivity detailTaskActivity) {
        this.activity = detailTaskActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        // finish() only schedules the teardown, so the loader field can still be cleared on the
        // same call.
        this.activity.detailLoader = null;
    }
}
