/*
 * Static helpers for app identity, the bound app read from a raw JSON resource, and the screen
 * width. loadMarketModel reads the whole resource through StreamUtils, parses it and copies four
 * string fields into a new MarketModel. The two public static fields are plain mutable values that
 * any caller can change.
 */
package com.welrevel.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.welrevel.app.R;
import com.welrevel.app.vo.MarketModel;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 应用信息、绑定应用（res/raw/app_market_info）和屏幕宽度
 */
public class AppInfoHelper {

    /** 只负责下载绑定应用的那一版的应用名 */
    public static String downloadingText = "正在下载";
    /** 本应用的包名 */
    public static String defaultPackageName = "com.welrevel.app";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 读出绑定应用：一个 JSON 对象，键 appName、appPackageName、link（apk 地址）、logo（图标地址）
     */
    public static MarketModel loadMarketModel(Context context) {
        MarketModel model = new MarketModel();
        try {
            InputStream in = context.getResources().openRawResource(R.raw.app_market_info);
            // Any read or parse error lands in the catch below. The caller still gets the model
            // with whatever fields were set before the failure, possibly none.
            JSONObject json = new JSONObject(StreamUtils.readStream(in));
            in.close();
            // optString yields "" for a missing key, so absent fields become empty strings rather
            // than null.
            model.setAppName(json.optString("appName"));
            model.setAppPackageName(json.optString("appPackageName"));
            model.setLink(json.optString("link"));
            model.setLogo(json.optString("logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Width in pixels of the default display, as the window manager reports it to this app.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
