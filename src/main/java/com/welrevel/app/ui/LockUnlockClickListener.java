/*
 * Click handler that triggers the lock activity's unlock broadcast when the bound view is tapped.
 */
package com.welrevel.app.ui;

import android.view.View;

class LockUnlockClickListener implements View.OnClickListener {

    final NewLockActivity activity;

    LockUnlockClickListener(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendUnlockBroadcast();
    }

}
