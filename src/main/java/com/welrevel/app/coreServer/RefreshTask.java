package com.welrevel.app.coreServer;

import android.content.Intent;

import com.welrevel.app.util.AppConstants;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only broadcasts the update action, so the fetch itself starts from
 * WeatherReceiver.
 */
class RefreshTask extends TimerTask {
    final NotificationService service;

    RefreshTask(NotificationService service) {
        this.service = service;
    }

    public void run() {
        service.sendBroadcast(new Intent(AppConstants.UPDATE_NOTIFY_WEATHER_ACTION));
    }
}
