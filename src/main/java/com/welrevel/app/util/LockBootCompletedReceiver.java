/*
 * Turns off the system keyguard and starts LockService whenever a broadcast arrives; the intent's
 * action is not checked, so any broadcast routed to this receiver does the same.
 */
package com.welrevel.app.util;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrevel.app.ui.service.LockService;

public class LockBootCompletedReceiver extends BroadcastReceiver {

    // 定义KeyguardManager
    private KeyguardManager keyguardManager = null;

    // 定义KeyguardLock
    private KeyguardManager.KeyguardLock keyguardLock = null;

    @Override
    public void onReceive(Context context, Intent intent) {


        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A new KeyguardLock is made on every broadcast and kept only in this receiver instance's
        // field.
        keyguardLock = keyguardManager.newKeyguardLock("");
        //禁用系统锁定屏幕
        keyguardLock.disableKeyguard();
        //开启锁屏服务
        Intent serviceIntent=new Intent(context, LockService.class);
        context.startService(serviceIntent);

    }
}
