/*
 * Records whether the notification listener service is running under the notify_permission_is_open
 * preference, overwriting the stored value on each run.
 */
package com.welrevel.app.ui;

import com.welrevel.app.util.PrefUtils;

class PermissionCheckTask implements Runnable {

    final NewLockActivity activity;

    PermissionCheckTask(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        boolean isrun = activity.isNotificationServiceRunning();

        PrefUtils.putBoolean(activity, "notify_permission_is_open", isrun);
    }

}
