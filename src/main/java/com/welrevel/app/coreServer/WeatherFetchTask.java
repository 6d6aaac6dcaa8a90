/*
 * Background job behind each weather refresh. It requests weather for the city saved in
 * preferences and parses the reply through the service. It writes city, temperature range and
 * condition into the service's notification and downloads the icon. It then posts the notification
 * again and posts a success toast. An exception around the request counts as a failure and starts
 * another attempt through fetchWeather, which limits the retries.
 */
package com.welrevel.app.coreServer;

import android.graphics.Bitmap;
import android.view.View;

import com.welrevel.app.R;
import com.welrevel.app.service.impl.RequestApiImpl;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.AppUtil;
import com.welrevel.app.util.BitmapDecoder;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.PrefUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class WeatherFetchTask implements Runnable {
	final NotificationService service;

	WeatherFetchTask(NotificationService service) {
		this.service = service;
	}

	public void run() {
		try {
			RequestApiImpl impl = (RequestApiImpl) RequestApiProvider
					.getRequestApi();
			// Uses the city saved under weather_location_city, or the default city name when none
			// is saved.
			String city = PrefUtils.getString(
					service.getApplicationContext(),
					"weather_location_city", "成都");
			String url = impl.buildGetUrl(
					"http://server.example/public3.0/weather.php",
					new String[] { "type", "key" }, new String[] {
							"notification", city });
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			// Only a 200 changes anything; any other code leaves the notification and failCount as
			// they were.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				service.failCount = 0;

				try {
					InputStream inputStream = urlConnection.getInputStream();
					String inputString = AppUtil.readStream(inputStream);
					if (inputStream != null)
						inputStream.close();
					WeatherInfo weatherInfo = service.parseWeather(inputString);
					// With no parsed weather the task returns without posting the notification
					// again or showing the toast.
					if (weatherInfo == null)
						return;

					service.notification.contentView.setTextViewText(
							R.id.tv_notification_weather_location, city);
					// Minimum and maximum are joined by a tilde, e.g. 12 and 20 give 12~20.
					service.notification.contentView.setTextViewText(
							R.id.tv_notification_weather_temperature,
							weatherInfo.getMinTemperature() + "~" + weatherInfo.getMaxTemperature());
					service.notification.contentView.setTextViewText(
							R.id.tv_notification_weather_condition,
							weatherInfo.getWeather());
					// The blocking download is acceptable because this runs off the main thread;
					// an HttpException skips only the icon, and the text still gets shown.
					try {
						InputStream baseStream = LibraryConfig.getHttpUtils().sendSync(
								HttpRequest.HttpMethod.GET,
								weatherInfo.getWeatherImg()).getBaseStream();
						Bitmap bitmap = BitmapDecoder.decodeStream(baseStream);
						if (baseStream != null)
							baseStream.close();

						service.notification.contentView.setViewVisibility(
								R.id.iv_notification_weather_img, View.VISIBLE);
						service.notification.contentView.setImageViewBitmap(
								R.id.iv_notification_weather_img, bitmap);
					} catch (HttpException e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posting again under the same id shows the changed content view; this also runs
				// when reading threw, and then shows the views as they were.
				service.stopForeground(true);
				service.startForeground(service.notificationId,
						service.notification);

				service.handler.post(new SuccessToastTask(this));
			}
			NotificationService.refreshing = false;
			urlConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();

			// Counts the failure and asks for another attempt; fetchWeather ends the chain once
			// the count passes 5, and the old notification is posted again meanwhile.
			service.failCount++;

			service.fetchWeather();

			NotificationService.refreshing = false;
			service.stopForeground(true);
			service.startForeground(service.notificationId,
					service.notification);
		}
		NotificationService.refreshing = false;
	}
}
