/*
 * Registers a repeating wakeup alarm that starts LockADService through a PendingIntent, using one
 * shared instance created lazily on first request.
 */
package com.welrevel.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welrevel.app.ui.service.LockADService;
import com.lidroid.xutils.util.LogUtils;

public class AdAlarmScheduler {
    private Context context;

    public AdAlarmScheduler(Context context) {
        this.context = context;
    }

    private static AdAlarmScheduler instance = null;

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static AdAlarmScheduler getInstance(Context context) {
        if(instance == null)
            instance = new AdAlarmScheduler(context);

        return instance;
    }

    public void scheduleAdService() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,LockADService.class);
        intent.setAction("com.mumayi.lockscreen.ui.service.LockADService");
        // Request code 1 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent, so
        // AlarmManager replaces the earlier alarm rather than adding another; the start time of
        // elapsedRealtime() makes the first run fire at once.
        PendingIntent operation = PendingIntent.getService(context,1,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // repeats every 30 minutes
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HALF_HOUR,operation);
        LogUtils.i("");
    }
}
