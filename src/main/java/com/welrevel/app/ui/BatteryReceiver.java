/*
 * Copies each battery broadcast onto the lock screen's battery widgets. It stores the level and
 * fills the progress bar, the percentage text and the side menu. For battery-changed broadcasts it
 * also toggles the charging icon and layout, and writes a rough time-to-full estimate based on the
 * plug type.
 */
package com.welrevel.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

class BatteryReceiver extends BroadcastReceiver {

    final NewLockActivity activity;
    int batteryLevel = 0;

    BatteryReceiver(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The level is 0 when the extra is absent. The three widget updates below run for any
        // action this receiver gets, before the action is checked.
        batteryLevel = intent.getIntExtra("level", 0);
        activity.batteryProgress.setProgress(batteryLevel);
        activity.batteryPowerText.setText((int) (batteryLevel / 100f * 100f) + "%");
        activity.rightMenu.setPower(batteryLevel);
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    //充电态
                    if (activity.notificationList != null && activity.notificationList.getCount() == 0 && !activity.isSwiping && !activity.isQuickPanelOpen && activity.noNotifLayout.getVisibility() != View.VISIBLE) {
                        // While charging, the battery animation is redrawn only when no
                        // notifications are listed, nothing is being swiped, the quick panel is
                        // closed and the no-notification layout is hidden.
                        activity.updateBattery(batteryLevel);
                    }
                    activity.batteryLightning.setVisibility(View.VISIBLE);
                    break;
                // Discharging hides the battery layout and stops the wave animation if one exists.
                // Full or unknown status falls to default and changes nothing.
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    //放电态
                    activity.batteryLayout.setVisibility(View.GONE);
                    if (activity.waveAnimator != null) {
                        activity.waveAnimator.stop();
                    }
                    activity.batteryLightning.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;

            }

            // A missing plug extra is read as AC. Unplugged (0) matches no case and leaves the
            // time text as it was.
            switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)) {
                // For AC, minutes = (100 - level) * 0.6, split into hours and minutes. At level 40
                // that gives 36 minutes, shown as 0小时36分钟.
                case BatteryManager.BATTERY_PLUGGED_AC:
                    //接入电源
                    activity.batteryTimeText.setText((int) ((100 - batteryLevel) / 100f * 60f / 60f) + "小时" + (int) ((100 - batteryLevel) / 100f * 60f % 60f) + "分钟");
                    break;
                // USB uses one minute per missing percent. At level 40, 60 minutes is shown as
                // 1小时0分钟.
                case BatteryManager.BATTERY_PLUGGED_USB:
                    //接入USB
                    activity.batteryTimeText.setText((int) ((100 - batteryLevel) / 100f * 100f / 60f) + "小时" + (int) ((100 - batteryLevel) / 100f * 100f % 60f) + "分钟");
                    break;
                // Wireless charging leaves the time text unchanged.
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    break;
            }
        }
    }

}
