/*
 * Fetches a list of city names for cityName over HTTP and passes the outcome to
 * LocationSettingActivity through runOnUiThread, so it belongs on a worker thread. A non-empty
 * list goes to WeatherResultRunnable and an empty one to WeatherRetryRunnable. A connection error
 * calls loadCitySearch with the same name and raises the activity's retryCount, which a 200 reply
 * resets to 0.
 */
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

    WeatherFetchRunnable(LocationSettingActivity locationsettingactivity, String cityName) {
        activity = locationsettingactivity;
        this.cityName = cityName;
    }

    public void run() {
        try {
            HttpURLConnection httpurlconnection;
            // The query is built as a URL with type=cityList and key=cityName and then sent with
            // the POST method; the cast requires the provider to return a RequestApiImpl.
            String requestUrl = ((RequestApiImpl) RequestApiProvider.getRequestApi()).buildGetUrl(
                    "http://api.example/public3.0/weather.php",
                    new String[] {
                            "type", "key"
                    },
                    new String[] {
                            "cityList", cityName
                    }
            );
            URL url = new URL(requestUrl);
            httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setReadTimeout(15000);
            httpurlconnection.setConnectTimeout(15000);
            int responseCode = httpurlconnection.getResponseCode();
            // Any status other than 200 skips parsing and posts nothing to the UI.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                activity.retryCount = 0;
                try {
                    // Read and parse errors from here on are caught by the inner handler, so they
                    // post nothing and leave retryCount at 0.
                    InputStream inputstream = httpurlconnection.getInputStream();
                    String body = StreamUtils.readStream(inputstream);
                    inputstream.close();
                    JSONArray jsonarray = new JSONArray(body);
                    ArrayList arraylist = new ArrayList();
                    int j = 0;
                    // The body must be a JSON array of strings; ["A","B"] gives a two-item list.
                    while (j < jsonarray.length()) {
                        String city = jsonarray.getString(j);
                        arraylist.add(city);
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
