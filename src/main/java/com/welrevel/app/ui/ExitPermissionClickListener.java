/*
 * Click handler that records an exit_permission_setting analytics event, then finishes the
 * permission-setup activity so the user leaves that screen.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ExitPermissionClickListener implements View.OnClickListener {

    final OpenPermissonOneActivity activity;

    ExitPermissionClickListener(OpenPermissonOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "exit_permission_setting");
        activity.finish();
    }

}
