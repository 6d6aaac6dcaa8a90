/*
 * Click handler that asks the lock activity to send its unlock broadcast, the same action
 * LockUnlockClickListener takes.
 */
package com.welrevel.app.ui;

import android.view.View;

class LockOpenClickListener implements View.OnClickListener {

    final NewLockActivity activity;

    LockOpenClickListener(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendUnlockBroadcast();
    }

}
