/*
 * Drives the lock screen under Robolectric on a 360 by 640 dp screen. It sends broadcasts to the
 * lock service, finger drags and ear presses, battery and call events, and notifications posted
 * straight into the listener. Most tests build the lock through lock(), which polls until the ear
 * menu and the weather text have arrived from StandinServer and then advances the main looper in
 * small fixed steps. Each gesture is a MotionEvent sequence sent to the root view, followed by a
 * second of drawn frames so moving views settle before the asserts. setUp grants notification
 * access by listing the listener as a running service.
 */
package com.welrevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.ui.fragment.RightMenuFragment;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.ui.service.NotificationService;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.StandinServer;

/** Lock jobs through the lock service, the lock screen and the notification listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandinServer.start();
		StandinServer.reset();
		freshPrefs();
		// The static flags are reset so each test starts with the lock enabled and no uid.
		AppConstants.sIsLockEnabled = true;
		AppConstants.sUid = "";
		// notification access is granted: the listener runs
		ActivityManager.RunningServiceInfo listener = new ActivityManager.RunningServiceInfo();
		listener.service = new ComponentName(app, NotificationService.class);
		// The whole running-service list is replaced, so a test can pass an empty list to take
		// access away again.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(listener));
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	/** PrefsHelper keeps the preferences of the first test's application; each test gets its own. */
	static void freshPrefs() throws Exception {
		Field instance = PrefsHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Writes null into the static instance field; setAccessible lets reflection write it
		// whatever its access modifier.
		instance.set(null, null);
	}

	@Test
	public void screenOffStartsOneLockWhileTheLockIsOn() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Boot completion must start the lock service. Robolectric only records that start, so the
		// service is created by hand on the next line.
		idle(100);
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(LockService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(100);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(NewLockActivity.class.getName(), lock.getComponent().getClassName());
		// The start comes from outside an activity, which needs NEW_TASK. The lock is also
		// declared singleInstance, so the system keeps it in a task of its own.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ActivityInfo info = app.getPackageManager().getActivityInfo(lock.getComponent(), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, info.launchMode);
		// With the flag off, a further screen-off must start nothing.
		AppConstants.sIsLockEnabled = false;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(100);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockShowsTimeAndWeatherAndUnlocksUpward() {
		NewLockActivity lock = lock();
		// The temperature text is digits followed by ℃, and the weather request must carry 成都 as
		// its key.
		assertTrue(lock.temperatureText.getText().toString().matches("\\d+℃"));
		assertEquals("成都", StandinServer.last("/public3.0/weather.php").param("key"));
		assertTrue(((TextView) root(lock).findViewById(R.id.tv_lock_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		// An upward drag from y 500 to y 50 unlocks: the activity finishes and its root leaves the
		// window manager's views.
		drag(root(lock), 180, 500, 180, 50);
		assertTrue(lock.isFinishing());
		assertFalse(windows().contains(root(lock)));
	}

	@Test
	public void rightSwipeOpensTheMainScreen() {
		NewLockActivity lock = lock();
		// A rightward drag that is nearly flat, moving 280 px across and only 10 px down, opens
		// the main screen with goto_fragment 1.
		drag(root(lock), 20, 300, 300, 310);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("goto_fragment", 0));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void leftFlingOpensTheNewsAndBackClosesIt() {
		NewLockActivity lock = lock();
		View loading = root(lock).findViewById(R.id.rl_lock_news_loading_view);
		// A leftward drag from x 340 to x 40 opens the news panel, and its loading view must be
		// gone once the web view has a page.
		drag(root(lock), 340, 300, 40, 300);

		assertEquals(View.GONE, loading.getVisibility());
		ShadowWebView web = shadowOf(lock.rightMenu.getCurrentFragment().mWebView);
		assertTrue(web.getLastLoadedUrl().startsWith("http://"));
		lock.onBackPressed();
		// A second of frames lets the news panel animate away before the main layout is checked.
		frames(root(lock));
		assertEquals(View.VISIBLE, root(lock).findViewById(R.id.rl_main_lockly).getVisibility());
		assertFalse(lock.isFinishing());
	}

	@Test
	public void newsPanelInAContainerOfAnotherHostSharesThePageAsText() {
		// A plain FragmentActivity hosts the news fragment in a container with the same id, so the
		// fragment is tested outside the lock screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout box = new FrameLayout(host);
		box.setId(R.id.fl_right_mume);
		host.setContentView(box);
		RightMenuFragment news = new RightMenuFragment();
		host.getSupportFragmentManager().beginTransaction().add(R.id.fl_right_mume, news).commitNow();
		idle(100);
		// Called directly, so the web view loads its page without waiting on the loading view.
		news.stopLoadingViewAndLoadWebView();
		news.getView().findViewById(R.id.rl_lockscreen_news_share_menu).performClick();
		// The share goes through a chooser, so the real share intent is read from EXTRA_INTENT.
		Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(news.getCurrentFragment().mWebView.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://"));
	}

	@Test
	public void cameraSwipeOpensTheCamera() {
		NewLockActivity lock = lock();
		View camera = root(lock).findViewById(R.id.iv_right_camera);
		int[] at = new int[2];
		camera.getLocationOnScreen(at);
		// The drag starts 10 px inside the camera icon and moves straight up to y 20.
		drag(root(lock), at[0] + 10, at[1] + 10, at[0] + 10, 20);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void aDestroyedLockIgnoresIncomingCalls() {
		ActivityController<NewLockActivity> controller = Robolectric.buildActivity(NewLockActivity.class).setup();
		NewLockActivity lock = controller.get();
		// This is the same readiness wait as lock(). The hint view is captured before destroy so
		// its visibility can still be read afterwards.
		Waits.until(() -> lock.hasEars && lock.temperatureText.getText().length() > 1);
		View hint = lock.findViewById(R.id.rl_new_lock_activity_not_permission_root);
		controller.pause().stop().destroy();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(100);
		// The hint is still VISIBLE, so the destroyed lock did not react to the ringing call.
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void chargingShowsTheWaveAtTheBatteryLevel() {
		NewLockActivity lock = lock();
		// Sends level 30, charging over USB. The 3000 ms of looper time let the wave rise, and
		// level 30 must show as a water ratio of 0.3 within 0.01.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		idle(3000);
		assertEquals(View.VISIBLE, lock.batteryLayout.getVisibility());
		assertEquals(View.VISIBLE, lock.batteryLightning.getVisibility());
		assertEquals("30%", lock.batteryPowerText.getText().toString());
		assertEquals(0.3f, ((com.welrevel.app.ui.view.welrevelView.WaveView) root(lock).findViewById(R.id.waveview)).getWaterLevelRatio(), 0.01f);
		// A discharging status hides the battery layout again.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 31)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		idle(100);
		assertEquals(View.GONE, lock.batteryLayout.getVisibility());
	}

	@Test
	public void earMenuOffersTheAdsAndReleaseOpensTheOneUnderTheFinger() {
		NewLockActivity lock = lock();
		// There are four ear items. Item 0 with no uid shows +0.5元 and sends the user to login.
		assertEquals(4, lock.satelliteMenu.getChildCount());
		earPress(lock, 0);
		assertEquals("+0.5元", ((TextView) root(lock).findViewById(R.id.tv_lock_ear_money)).getText().toString());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// With a uid set, a fresh lock is built for each of the next presses.
		AppConstants.sUid = "u1";
		lock = lock();
		earPress(lock, 1);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Item 1 opens WebActivity with the ad's detail page in the URL extra, and item 3 opens
		// the share screen.
		assertEquals("http://web.example/ad/detail.html?aid=102", web.getStringExtra("URL"));
		lock = lock();
		earPress(lock, 3);
		assertEquals(ShareFriendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationsShowNewestFirstAndLeaveBySwipeClearOrSystem() {
		NewLockActivity lock = lock();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		NotificationService listener = service.get();
		// Three notifications are posted, and the newest, id 3, must be row 0.
		listener.onNotificationPosted(sbn(1, "第一条"));
		listener.onNotificationPosted(sbn(2, "第二条"));
		listener.onNotificationPosted(sbn(3, "第三条"));
		idle(300);
		assertEquals(3, lock.notificationList.getCount());
		assertEquals(View.VISIBLE, root(lock).findViewById(R.id.ll_recyclerviewlayout).getVisibility());
		assertEquals("第三条", text(lock, 0));
		// Removing a notification rebuilt with id 2 leaves rows 3 and 1, in that order.
		listener.onNotificationRemoved(sbn(2, "第二条"));
		idle(300);
		assertEquals(2, lock.notificationList.getCount());
		assertEquals("第一条", text(lock, 1));
		View row = lock.notificationList.getChildAt(0);
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		// A leftward swipe on row 0, from 300 px in to 20 px in, removes that row and leaves only
		// id 1.
		drag(root(lock), at[0] + 300, at[1] + 10, at[0] + 20, at[1] + 12);
		idle(1000);
		assertEquals(1, lock.notificationList.getCount());
		assertEquals("第一条", text(lock, 0));
		listener.onNotificationPosted(sbn(4, "第四条"));
		idle(300);
		// Clear is given 3000 ms of looper time to empty the list.
		root(lock).findViewById(R.id.iv_notification_clear).performClick();
		idle(3000);
		assertEquals(0, lock.notificationList.getCount());
		// Robolectric does not destroy a built service on its own, so the test destroys it here.
		service.destroy(); // its timer would ask for the weather again during a later test
	}

	@Test
	public void withoutNotificationAccessThePromptOpensTheListenerSettings() {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of());
		// Together with the empty service list, these stored values lead the lock to show the
		// no-access prompt.
		PrefsHelper.getInstance(app).putInt("Lock_OPEN_TIME", 6);
		PrefUtils.putBoolean(app, "notify_permission_is_open", false);
		NewLockActivity lock = lock();
		View prompt = root(lock).findViewById(R.id.layout_no_notif);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		root(lock).findViewById(R.id.bt_no_notif_open).performClick();
		assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(lock.isFinishing());
	}

	private NewLockActivity lock() {
		NewLockActivity lock = Robolectric.buildActivity(NewLockActivity.class).setup().get();
		// Polls until the ear menu is ready and the temperature text is longer than one character.
		// The extra 100 ms lets queued layout work run.
		Waits.until(() -> lock.hasEars && lock.temperatureText.getText().length() > 1);
		idle(100);
		return lock;
	}

	private static View root(NewLockActivity lock) {
		// Lookups and touches go through the notification list's root view rather than the
		// activity's content view.
		return lock.notificationList.getRootView();
	}

	private List<View> windows() {
		// Returns the views added straight to the window manager, used to check that the lock's
		// root was removed.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private static String text(NewLockActivity lock, int row) {
		return ((TextView) lock.notificationList.getChildAt(row).findViewById(R.id.tv_notification_text)).getText().toString();
	}

	private StatusBarNotification sbn(int id, String text) {
		// The notification uses channel "c" and a platform icon; the ticker carries the text the
		// tests read back.
		Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).setTicker(text).build();
		return new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null, Process.myUid(), 0, n,
				Process.myUserHandle(), null, System.currentTimeMillis());
	}

	/** Presses the ear, slides onto ear item i and lifts the finger there. */
	private static void earPress(NewLockActivity lock, int i) {
		View ear = root(lock).findViewById(R.id.iv_left_ear);
		int[] e = new int[2];
		int[] m = new int[2];
		ear.getLocationOnScreen(e);
		lock.satelliteMenu.getLocationOnScreen(m);
		View item = lock.satelliteMenu.getChildAt(i);
		// y is the vertical centre of item i on screen: the menu's top, plus the item's top, plus
		// half its height.
		float y = m[1] + item.getTop() + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down on the ear, moves at the same x to the item's y, then lifts. The
		// events are 400 ms apart in event time, with 300 ms of looper time between them.
		root(lock).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, e[0] + 5, e[1] + 5, 0));
		idle(300);
		root(lock).dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, e[0] + 5, y, 0));
		idle(300);
		root(lock).dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, e[0] + 5, y, 0));
		idle(300);
	}

	/** A finger on the view from (x0, y0) to (x1, y1) in 100 ms, then the settling runs. */
	private static void drag(View root, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart step linearly. For example, going from x 340 to x 40, step 3
			// lands at 340 + (40 − 340) × 3 / 10 = 250.
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		// UP at t+110 comes 10 ms after the last move.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
		frames(root);
	}

	/** One second of frames: each draw lets the views that are settling move on. */
	private static void frames(View root) {
		// The bitmap matches the root's size. A width or height of zero would make createBitmap
		// throw, so the root must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			// Each 16 ms step runs the animation callbacks due before the next draw.
			idle(16);
			root.draw(canvas);
		}
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
