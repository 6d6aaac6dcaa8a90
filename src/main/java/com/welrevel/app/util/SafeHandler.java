/*
 * The looper is always the main one, whatever thread constructs the handler, so posted work runs
 * on the UI thread.
 */
package com.welrevel.app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler；持有者销毁时用 removeCallbacksAndMessages(null) 清掉未执行的消息
 */
public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.getMainLooper());
    }
}
