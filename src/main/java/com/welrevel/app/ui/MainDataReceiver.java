/*
 * Handles the main-data refresh broadcast. It reloads the income fragment when that slot is
 * filled, then refreshes the side menu's messages.
 */
package com.welrevel.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrevel.app.ui.fragment.FragmentMainIncome;

class MainDataReceiver extends BroadcastReceiver {

    final NewMainActivity activity;

    MainDataReceiver(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.welrevel.app.action.UPDATE_MAIN_DATA".equals(intent.getAction())) {
            // Broadcasts with any other action are ignored. The message update below runs even
            // when this fragment slot is empty.
            if (activity.fragments[0] != null) {
                ((FragmentMainIncome) activity.fragments[0]).initData();
            }
            //刷新完数据之后刷新消息
            activity.menuFragment.updateMessage();
        }
    }

}
