/*
 * Delete handler for a quick-panel app. It removes the app's package from the saved common-app
 * list, writes the list back, broadcasts the change, and hides the full app view when one exists.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.ui.view.welrevelView.QuickPanelApp;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;

import java.util.List;

class QuickPanelRemoveCallback implements QuickPanelApp.OnDeleteClickListener {

    final NewLockActivity activity;
    final QuickPanelApp quickPanelApp;

    QuickPanelRemoveCallback(NewLockActivity activity, QuickPanelApp quickPanelApp) {
        this.activity = activity;
        this.quickPanelApp = quickPanelApp;
    }

    @Override
    public void onClick() {
        //删除，重新写入缓存
        List<String> commonApps = PrefUtils.getStringList(activity, "lock_screen_quick_panel_common_app", null);
        // The list is read with a null default, so the key must already be stored. Removing a
        // package that is not in the list leaves it unchanged.
        commonApps.remove(quickPanelApp.getPackageName());
        PrefUtils.putStringList(activity, "lock_screen_quick_panel_common_app", commonApps);
        Intent commonAppsChangeIntent = new Intent(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION);
        activity.sendBroadcast(commonAppsChangeIntent);
        if (activity.allAppView != null) {
            activity.hideAllApps();
        }
    }

}
