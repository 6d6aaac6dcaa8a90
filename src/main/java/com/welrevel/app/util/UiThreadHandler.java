/*
 * Lazy process-wide handler on the main looper of the first context passed in. Later contexts are
 * ignored, and getInstance is not synchronized.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.os.Handler;

/**
 * 主线程Handler，用于从后台线程显示提示
 */
public class UiThreadHandler extends Handler {

    private static UiThreadHandler instance;

    private UiThreadHandler(Context context) {
        super(context.getMainLooper());
    }

    public static UiThreadHandler getInstance(Context context) {
        if (instance == null) {
            instance = new UiThreadHandler(context);
        }
        return instance;
    }
}
