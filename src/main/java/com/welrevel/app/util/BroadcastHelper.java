/*
 * Sends one broadcast with AppConstants' close-lock action and isopen=true; setPackage limits
 * delivery to receivers inside this app.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {

    /**
     * 通知锁屏已打开别的界面，锁屏随之解锁（isopen=true）
     */
    public static void broadcastOpenState(Context context) {
        Intent intent = new Intent(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("isopen", true);
        context.sendBroadcast(intent);
    }
}
