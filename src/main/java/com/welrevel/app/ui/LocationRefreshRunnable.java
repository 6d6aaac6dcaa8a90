/*
 * Calls showCommonCities on the given LocationSettingActivity, on whatever thread runs it.
 */
package com.welrevel.app.ui;

class LocationRefreshRunnable implements Runnable {

    final LocationSettingActivity activity;

    LocationRefreshRunnable(LocationSettingActivity locationsettingactivity) {
        activity = locationsettingactivity;
    }

    public void run() {
        activity.showCommonCities();
    }
}
