// Stand-in for xUtils 2's LogUtils: logs through android.util.Log with the calling class's simple
// name as tag; each level can be switched off.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    /** Set by the app with the others; no verbose or warning call is made. */
    public static boolean allowV = true;
    public static boolean allowW = true;

    /** The simple name of the class that called LogUtils. */
    private static String tag() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(LogUtils.class.getName())) {
                String name = e.getClassName();
                return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return "LogUtils";
    }

    public static void d(String content) {
        if (allowD)
            Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        if (allowE)
            Log.e(tag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        if (allowE)
            Log.e(tag(), String.valueOf(content), tr);
    }

    public static void i(String content) {
        if (allowI)
            Log.i(tag(), String.valueOf(content));
    }
}
