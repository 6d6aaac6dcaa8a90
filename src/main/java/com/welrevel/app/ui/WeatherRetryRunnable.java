/*
 * Falls back to the activity's common-city list when a city fetch returns an empty array.
 */
package com.welrevel.app.ui;

class WeatherRetryRunnable implements Runnable {

    final WeatherFetchRunnable parent;

    WeatherRetryRunnable(WeatherFetchRunnable weatherfetchrunnable) {
        parent = weatherfetchrunnable;
    }

    public void run() {
        parent.activity.showCommonCities();
    }
}
