/*
 * Shows the weather reply on the lock screen. For status 1 it loads the weather icon, sets the
 * temperature and air-quality text, and caches those two strings in preferences.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.PrefUtils;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class WeatherCallback extends BaseResponseHandler {

    final NewLockActivity activity;

    WeatherCallback(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            LogUtils.i("天气返回数据" + obj.toString());
            JSONObject json = new JSONObject(obj.toString());
            // A null reply already throws on toString above and is caught below. Any status other
            // than 1 returns before touching the views.
            if (obj == null || json.getInt("status") != 1) {
                return;
            }
            LibraryConfig.getBitmapUtils(activity).display(activity.weatherIcon, json.getString("weatherImg"));
            activity.temperatureText.setText(json.getString("currentTemperature"));
            activity.weatherDescText.setText(json.getString("qlty"));
            PrefUtils.putString(activity.getApplicationContext(), "weather_current_temperature", json.getString("currentTemperature"));
            PrefUtils.putString(activity.getApplicationContext(), "weather_qlty", json.getString("qlty"));
        } catch (Exception e) {
            // A missing field stops the remaining updates, so the views set before it keep their
            // new values.
            e.printStackTrace();
        }
    }

}
