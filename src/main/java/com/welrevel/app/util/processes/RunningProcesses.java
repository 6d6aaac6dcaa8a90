/*
 * Turns the ActivityManager's list of running app processes into AndroidAppProcess values. A
 * process is marked foreground only when its importance equals IMPORTANCE_FOREGROUND.
 */
package com.welrevel.app.util.processes;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在运行的应用进程
 */
public class RunningProcesses {

    public static List<AndroidAppProcess> getRunningAppProcesses(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; in that case an empty list is returned rather
        // than null.
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                processes.add(new AndroidAppProcess(info.processName,
                        info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
            }
        }
        return processes;
    }
}
