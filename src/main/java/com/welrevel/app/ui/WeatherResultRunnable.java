/*
 * Hands the fetched city list to the activity's showSearchResults, reaching the activity through
 * the WeatherFetchRunnable that posted it.
 */
package com.welrevel.app.ui;

import java.util.List;

    // 在界面上显示搜索到的城市列表
    class WeatherResultRunnable implements Runnable {

        final List cities;
        final WeatherFetchRunnable parent;

        WeatherResultRunnable(WeatherFetchRunnable weatherfetchrunnable, List list) {
            parent = weatherfetchrunnable;
            cities = list;
        }

        public void run() {
            parent.activity.showSearchResults(cities);
        }
    }
