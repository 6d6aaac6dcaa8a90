/*
 * Click handler for a quick-panel app. While its delete button is showing, a tap asks the activity
 * to refresh the panel state for the given container. Otherwise the tap opens the full app list.
 */
package com.welrevel.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.welrevel.app.ui.view.welrevelView.QuickPanelApp;

class QuickPanelClickListener implements View.OnClickListener {

    final NewLockActivity activity;
    final QuickPanelApp quickPanelApp;
    final ViewGroup container;

    QuickPanelClickListener(NewLockActivity activity, QuickPanelApp quickPanelApp, ViewGroup container) {
        this.activity = activity;

        this.quickPanelApp = quickPanelApp;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (quickPanelApp.isDeleteButtonShown()) {
            activity.refreshQuickPanelState(container);
        } else {
            activity.showAllApps();
        }
    }

}
