/*
 * Keeps a foreground notification showing current weather and refreshes it. onCreate builds the
 * notification's content view, sends a tap on the location text to the location settings screen,
 * and turns a tap on the whole view into an update broadcast. It then registers the receiver for
 * that broadcast, fetches once and starts a timer that sends the same broadcast. Each path shown
 * here reaches fetchWeather, which hands the work to a WeatherFetchTask that edits the shared
 * notification and posts it again.
 */
package com.welrevel.app.coreServer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.welrevel.app.R;
import com.welrevel.app.ui.LocationSettingActivity;
import com.welrevel.app.util.AppConstants;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {

    Notification notification;
    int notificationId = 2016040720;
    long notifyTime = System.currentTimeMillis();
    /**
     * Counts consecutive failed attempts; WeatherFetchTask raises it on an exception and clears it
     * on HTTP 200.
     */
    int failCount = 0;

    /**
     * Built with the service, so it is tied to that thread; background tasks post the success
     * toast through it.
     */
    Handler handler = new Handler();
    private WeatherReceiver receiver;
    private Timer timer;

    public static boolean refreshing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notification = new Notification(R.drawable.ic_lock_open, "天气更新成功", notifyTime);
        notification.contentView = new RemoteViews(getPackageName(), R.layout.notify_weather);

        Intent intent = new Intent(getApplicationContext(), LocationSettingActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 22, intent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.tv_notification_weather_location, pendingIntent);

        Intent broadcastIntent = new Intent(AppConstants.UPDATE_NOTIFY_WEATHER_ACTION);
        PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 23, broadcastIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.rl_root_notify_weather, pending);

        registerRefreshReceiver();
        fetchWeather();
        scheduleRefresh();
    }

    /**
     * 设置定时刷新
     */
    private void scheduleRefresh() {
        if (timer == null)
            timer = new Timer();

        // First broadcast after 10 s, then every 60*60*2*1000 = 7,200,000 ms (two hours); the
        // timer only broadcasts, and the receiver calls fetchWeather.
        timer.schedule(new RefreshTask(this), 10 * 1000, 60 * 60 * 2 * 1000);
    }

    private void registerRefreshReceiver() {
        receiver = new WeatherReceiver();
        IntentFilter filter = new IntentFilter(AppConstants.UPDATE_NOTIFY_WEATHER_ACTION);
        registerReceiver(receiver, filter);
    }

    final void fetchWeather() {
        refreshing = true;
        // Retry cap: at 6 or more the fetch is skipped, the count goes back to 0 and the old
        // content is posted again. Failures at counts 0 to 5 raise it to 6, so at most six
        // attempts run in a row.
        if (failCount > 5) {
            failCount = 0;

            stopForeground(true);
            startForeground(notificationId, notification);
        } else {
            try {
                // Network work runs on AsyncTask's background executor; only a failure to submit
                // the task is caught here.
                AsyncTask.execute(new WeatherFetchTask(NotificationService.this));
            } catch (Exception e) {
                failCount++;
                e.printStackTrace();
                stopForeground(true);
                startForeground(notificationId, notification);
            }
        }
    }

    // 调试日志，不做输出
    private void logMessage(String msg) {
    }

    /**
     * Returns null for malformed JSON, for a missing key, or for status 0 (the msg is printed to
     * stderr); any other status gives a filled WeatherInfo.
     */
    WeatherInfo parseWeather(Object string) {
        JSONObject jsonObj;
        WeatherInfo weatherInfo = null;
        try {
            jsonObj = new JSONObject(string.toString());

            if (jsonObj.getInt("status") == 0) {
                String msg = jsonObj.getString("msg");
                System.err.println(" 服务端 - 出错原因：" + msg);
            } else {
                String currentTemperature = jsonObj.getString("currentTemperature");
                String maxTemperature = jsonObj.getString("maxTemperature");
                String minTemperature = jsonObj.getString("minTemperature");
                String weatherString = jsonObj.getString("weather");
                String weatherImg = jsonObj.getString("weatherImg");

                weatherInfo = new WeatherInfo();
                weatherInfo.setCurrentTemperature(currentTemperature);
                weatherInfo.setMaxTemperature(maxTemperature);
                weatherInfo.setMinTemperature(minTemperature);
                weatherInfo.setWeather(weatherString);
                weatherInfo.setWeatherImg(weatherImg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weatherInfo;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        logMessage("   通知栏服务被搞死了~~~~~~~");

        if (receiver != null)
            unregisterReceiver(receiver);
        if (timer != null)
            timer.cancel();

        // Starts the service again right after the receiver and timer are released, so a new
        // instance repeats onCreate.
        startService(new Intent(this.getApplicationContext(), NotificationService.class));
    }

    class WeatherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            logMessage("  需要更新天气，接收到广播诶~");
            logMessage("  接收到广播，并且还没有正在请求，可以请求数据~");
            fetchWeather();
        }
    }
}
