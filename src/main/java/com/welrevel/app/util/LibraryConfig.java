/*
 * Lazily creates one shared HttpUtils and one BitmapUtils per process, and builds fresh display
 * configs on demand. The lazy null checks are not synchronized.
 */
package com.welrevel.app.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.welrevel.app.R;

/**
 * xUtils 的公用实例
 */
public class LibraryConfig {

    private static HttpUtils httpUtils;
    private static BitmapUtils bitmapUtils;

    public static HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    public static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            // Built on the application context, so the cached instance does not keep the first
            // caller's activity alive.
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }

    /**
     * 加载中和加载失败时都显示默认头像
     */
    public static BitmapDisplayConfig createDisplayConfig(Context context) {
        // A new config per call, so one caller's changes do not affect others.
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.avatar));
        config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.avatar));
        return config;
    }
}
