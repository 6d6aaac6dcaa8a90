/*
 * Mirrors clearable status-bar notifications into an in-memory list of NotificationMessageModel
 * objects and reports each addition or removal to the app's own components through a
 * package-scoped NOTIFICATION_CHANGE_ACTION broadcast. An inner receiver takes open, close and
 * resync requests: open fires the stored notification's contentIntent or falls back to launching
 * its app, close cancels it via the listener API, and resync replays every active clearable
 * notification. Matching between list entries and incoming models relies on
 * NotificationMessageModel.equals.
 */
package com.welrevel.app.ui.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.welrevel.app.util.AppConstants;
import com.welrevel.app.vo.NotificationMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@TargetApi(18)
public class NotificationService extends NotificationListenerService {

	/**
	 * Fetched lazily on the first label lookup and reused afterwards.
	 */
	private PackageManager packageManager;
	/**
	 * Null until the first clearable notification arrives or a resync runs; the open handler
	 * treats null as having no stored entries.
	 */
	private List<NotificationMessageModel> notificationMessages;
	private NotificationActionReceiver notificationReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstants.NOTIFICATION_CLOSE_ACTION);
		intentFilter.addAction(AppConstants.NOTIFICATION_OPEN_ACTION);
		intentFilter
				.addAction(AppConstants.NOTIFICATION_GET_ALL_MESSAGE_ACTION);
		notificationReceiver = new NotificationActionReceiver();
		// Only senders holding the app's own signature permission reach the receiver.
		registerReceiver(notificationReceiver, intentFilter,
				"com.welrevel.app.permission.NOTIFICATION_ACTION", null);
	}

	@Override
	public void onListenerConnected() {
	}

	/**
	 * Each active clearable notification is appended and broadcast, but the list is not cleared
	 * first.
	 */
	public void syncActiveNotifications() {
		StatusBarNotification[] sbns = getActiveNotifications();
		for (StatusBarNotification sbn : sbns) {
			if (sbn.isClearable()) {
				NotificationMessageModel n = buildMessageModel(sbn);
				if (notificationMessages == null) {
					notificationMessages = new ArrayList<NotificationMessageModel>();
				}
				notificationMessages.add(n);
				Intent localIntent = new Intent();
				localIntent.setAction(AppConstants.NOTIFICATION_CHANGE_ACTION);
				// Setting the package limits delivery of the change broadcast to this app's own
				// receivers.
				localIntent.setPackage(getPackageName());
				localIntent.putExtra("type",
						AppConstants.ADD_NOTIFICATION_MESSAGE_ACTION);
				localIntent.putExtra("message", n);
				sendBroadcast(localIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
	}

	private void openNotificationApp(Context context,
			NotificationMessageModel model) {
		try {
			Intent notificationIntent = context.getPackageManager()
					.getLaunchIntentForPackage(model.getPackageName());
			context.startActivity(notificationIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "无法打开此通知", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Ongoing, non-clearable notifications are neither stored nor broadcast.
		if (sbn.isClearable()) {
			NotificationMessageModel n = buildMessageModel(sbn);
			if (notificationMessages == null) {
				notificationMessages = new ArrayList<NotificationMessageModel>();
			}
			notificationMessages.add(n);
			Intent localIntent = new Intent();
			localIntent.setAction(AppConstants.NOTIFICATION_CHANGE_ACTION);
			localIntent.setPackage(getPackageName());
			localIntent.putExtra("type",
					AppConstants.ADD_NOTIFICATION_MESSAGE_ACTION);
			localIntent.putExtra("message", n);
			sendBroadcast(localIntent);
		}
	}

	/**
	 * The framework's default for this overload forwards to the one-argument version, so posted
	 * notifications still reach the handler above.
	 */
	@Override
	public void onNotificationPosted(StatusBarNotification sbn, RankingMap rm) {
		super.onNotificationPosted(sbn, rm);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// The removed notification is rebuilt into a model and matched by equals; the delete
		// broadcast is sent even when nothing matched.
		NotificationMessageModel notification = buildMessageModel(sbn);
		if (notificationMessages != null) {
			// The loop keeps the last matching index, so only one entry is removed if duplicates
			// exist.
			int i = -1;
			for (int j = 0; j < notificationMessages.size(); j++) {
				if (notificationMessages.get(j).equals(notification)) {
					i = j;
				}
			}
			if (i != -1) {
				notificationMessages.remove(i);
			}
		}
		Intent localIntent = new Intent();
		localIntent.setAction(AppConstants.NOTIFICATION_CHANGE_ACTION);
		localIntent.setPackage(getPackageName());
		localIntent.putExtra("type",
				AppConstants.DEL_NOTIFICATION_MESSAGE_ACTION);
		localIntent.putExtra("message", notification);
		sendBroadcast(localIntent);
	}

	@NonNull
	private NotificationMessageModel buildMessageModel(StatusBarNotification sbn) {
		Notification n = sbn.getNotification();
		String packageName = sbn.getPackageName();
		String title = getAppLabel(packageName);
		String tickerText;
		// The text falls back from the ticker text to the notification tag and then to a fixed
		// placeholder.
		if (n.tickerText != null) {
			tickerText = n.tickerText.toString();
		} else {
			if (sbn.getTag() == null) {
				tickerText = "右滑查看详情...";
			} else {
				tickerText = sbn.getTag();
			}
		}

		// Post time is shown as hours and minutes only, e.g. a notification posted at 14:05:59
		// becomes "14:05".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(sbn.getPostTime());
		NotificationMessageModel notification = new NotificationMessageModel();
		notification.setTitle(title);
		notification.setText(tickerText);
		notification.setTime(sdf.format(date));
		notification.setPackageName(packageName);
		notification.setTag(sbn.getTag());
		notification.setId(sbn.getId());
		notification.setNotification(n);
		notification.setIsClear(sbn.isClearable());
		return notification;
	}

	/**
	 * Returns null when the package is not installed, so the model's title is then null.
	 */
	private String getAppLabel(String pName) {
		String label = null;
		try {
			if (packageManager == null) {
				packageManager = getPackageManager();
			}
			ApplicationInfo ai = packageManager.getApplicationInfo(pName, 0);
			label = ai.loadLabel(packageManager).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return label;
	}

	/**
	 * Registered in onCreate with a permission string, so only senders holding that permission
	 * reach it.
	 */
	class NotificationActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(AppConstants.NOTIFICATION_OPEN_ACTION)) {
				NotificationMessageModel notification = intent
						.getParcelableExtra("message");
				if (notification != null) {
					if (notificationMessages == null) {
						// With no stored list, the notification's app is launched directly.
						openNotificationApp(context, notification);
					} else {
						int i = -1;
						for (int j = 0; j < notificationMessages.size(); j++) {
							if (notificationMessages.get(j).equals(
									notification)) {
								i = j;
							}
						}
						// When the list exists but holds no equal entry, the request does nothing.
						if (i != -1) {
							try {
								// A missing contentIntent or a cancelled PendingIntent lands in
								// the catch, which falls back to launching the app.
								notificationMessages.get(i).getNotification().contentIntent
										.send();
							} catch (Exception e) {
								e.printStackTrace();
								openNotificationApp(context, notification);
							}
						}
					}
				}
			} else if (action.equals(AppConstants.NOTIFICATION_CLOSE_ACTION)) {
				NotificationMessageModel notification = intent
						.getParcelableExtra("message");
				// Cancellation uses the package, tag and id carried in the model; the resulting
				// removal callback then updates the list and broadcasts.
				cancelNotification(notification.getPackageName(),
						notification.getTag(), notification.getId());
			} else if (action
					.equals(AppConstants.NOTIFICATION_GET_ALL_MESSAGE_ACTION)) {
				syncActiveNotifications();
			}
		}

	}

}
