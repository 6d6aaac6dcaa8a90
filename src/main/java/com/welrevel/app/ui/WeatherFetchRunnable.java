package com.welrevel.app.ui;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

import com.welrevel.app.service.impl.RequestApiImpl;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.StreamUtils;

class WeatherFetchRunnable implements Runnable {

    final LocationSettingActivity activity;

    final String cityName;

    WeatherFetchRunnable(LocationSettingActivity locationsettingactivity, String s) {
        activity = locationsettingactivity;
        cityName = s;
    }

    public void run() {
        try {
            HttpURLConnection httpurlconnection;
            String s = ((RequestApiImpl) RequestApiProvider.getRequestApi()).buildGetUrl(
                    "http://api.example/public3.0/weather.php",
                    new String[] {
                            "type", "key"
                    },
                    new String[] {
                            "cityList", cityName
                    }
            );
            URL url = new URL(s);
            httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setReadTimeout(15000);
            httpurlconnection.setConnectTimeout(15000);
            int i = httpurlconnection.getResponseCode();
            if (i == 200) {
                activity.retryCount = 0;
                try {
                    InputStream inputstream = httpurlconnection.getInputStream();
                    String s2 = StreamUtils.readStream(inputstream);
                    inputstream.close();
                    JSONArray jsonarray = new JSONArray(s2);
                    ArrayList arraylist = new ArrayList();
                    int j = 0;
                    while (j < jsonarray.length()) {
                        String s1 = jsonarray.getString(j);
                        arraylist.add(s1);
                        j++;
                    }
                    if (arraylist.size() > 0) {
                        activity.runOnUiThread(new WeatherResultRunnable(this, arraylist));
                    } else {
                        activity.runOnUiThread(new WeatherRetryRunnable(this));
                    }
                } catch (Exception exception) {
                }
            }
            httpurlconnection.disconnect();
        } catch (Exception e) {
            activity.loadCitySearch(cityName);
            e.printStackTrace();
            activity.retryCount = 1 + activity.retryCount;
        }
    }
}
