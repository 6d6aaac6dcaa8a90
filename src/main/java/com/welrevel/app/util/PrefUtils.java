/*
 * Reads and writes the "config" preferences file; string lists are joined with SEPARATOR into one
 * string and split back. Writes use apply, so disk writes are asynchronous but later reads see the
 * value at once.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置项的存储；字符串列表以"######"连接保存
 */
public class PrefUtils {

    /**
     * split treats this as a regex, and # has no special meaning there, so it matches literally.
     */
    private static final String SEPARATOR = "######";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String[] getStringArray(Context context, String key, String[] defValue) {
        String value = getString(context, key, null);
        if (TextUtils.isEmpty(value)) {
            // A missing key and an empty stored string both give defValue, so a saved empty list
            // reads back as the default.
            return defValue;
        }
        // split drops trailing empty strings: ["a", ""] is stored as "a######" and read back as
        // ["a"]. An element that contains the separator comes back as several.
        return value.split(SEPARATOR);
    }

    public static List<String> getStringList(Context context, String key, List<String> defValue) {
        String[] values = getStringArray(context, key, null);
        // Returns a modifiable copy, so callers can add or remove entries.
        return values == null ? defValue : new ArrayList<String>(Arrays.asList(values));
    }

    public static void putStringList(Context context, String key, List<String> values) {
        putString(context, key, TextUtils.join(SEPARATOR, values));
    }
}
