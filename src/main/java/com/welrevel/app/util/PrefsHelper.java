/*
 * Lazy singleton over the "welrevel" preferences file, which is separate from PrefUtils' "config"
 * file, so keys written through one are not seen by the other. Built on the application context;
 * getInstance is not synchronized, and writes use apply.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录状态与锁屏开关的存储
 */
public class PrefsHelper {

    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("welrevel", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
