/*
 * Exercises the settings screens, the unlock-mode and city pickers, About, and NotificationService
 * under Robolectric against StandinServer. Switches are checked by the drawable resource their
 * right image was created from, alongside the saved preference and any service started or stopped
 * on the application. Changes made in one screen reach others by broadcast, so tests keep the
 * receiving screen or fragment alive while another saves. Notification tests inflate the service's
 * last foreground notification to read its text. setUp clears the server and turns the lock flag
 * on before each test.
 */
package com.welrevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.coreServer.NotificationService;
import com.welrevel.app.ui.fragment.FragmentUserCenter;
import com.welrevel.app.ui.fragment.SettingFragment;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.ui.view.ListItemRelativeLayout;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.umeng.fb.FeedbackAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.StandinServer;

/** Settings through the app's screens and service against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	private Application app;

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
		app = RuntimeEnvironment.getApplication();
		// The lock flag is static; setting it true gives every test the same starting state.
		AppConstants.sIsLockEnabled = true;
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	private static int icon(ListItemRelativeLayout row) {
		// Returns the resource id the right image was inflated from, e.g.
		// R.drawable.btn_setting_switch_off when a switch is off.
		return shadowOf(row.getRightImageView().getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lockSwitchStopsAndStartsLockService() {
		// The main screen starts LockService; clearing started services afterwards leaves only
		// what the switch does.
		Robolectric.buildActivity(NewMainActivity.class).setup();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(app).clearStartedServices();
		ListItemRelativeLayout lock = s.findViewById(R.id.lirl_lock);
		lock.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first click stops the service, saves islock false and shows the off icon; the second
		// starts it and saves true.
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(PrefsHelper.getInstance(app).getBoolean("islock", true));
		assertEquals(R.drawable.btn_setting_switch_off, icon(lock));
		lock.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(PrefsHelper.getInstance(app).getBoolean("islock", false));
	}

	@Test
	public void switchesShowTheirSavedStateAndFaqOpensWeb() {
		PrefUtils.putBoolean(app, "is_open_private_safe", true);
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A saved true shows on; a switch with nothing saved shows off until clicked, which saves
		// true and flips its icon.
		assertEquals(R.drawable.btn_setting_switch_on, icon(s.findViewById(R.id.lirl_private_safe_setting)));
		assertEquals(R.drawable.btn_setting_switch_off, icon(s.findViewById(R.id.lirl_auto_light_screen_setting)));
		s.findViewById(R.id.lirl_auto_light_screen_setting).performClick();
		assertTrue(PrefUtils.getBoolean(app, "is_open_auto_light_screent", false));
		assertEquals(R.drawable.btn_setting_switch_on, icon(s.findViewById(R.id.lirl_auto_light_screen_setting)));

		// The FAQ grid fills from a server answer; its first item opens WebActivity with that
		// item's link.
		Waits.until(() -> s.gridView.getAdapter() != null);
		View first = s.gridView.getAdapter().getView(0, null, s.gridView);
		first.performClick();
		Intent web = shadowOf(s).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://web.example/faq/1.html", web.getStringExtra("URL"));
	}

	@Test
	public void settingFragmentLabelsFollowBroadcastsAfterItsViewIsRecreated() {
		NewMainActivity m = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		m.findViewById(R.id.bt_bottom_usecenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = m.getSupportFragmentManager();
		((FragmentUserCenter) fm.findFragmentByTag(FragmentUserCenter.class.getName())).gotoSettingFragment();
		fm.executePendingTransactions();
		SettingFragment f = (SettingFragment) fm.findFragmentByTag("setting");
		// Replacing with an empty fragment on the back stack and popping it destroys and rebuilds
		// the setting fragment's view; f keeps the same fragment instance.
		fm.beginTransaction().addToBackStack(null).replace(R.id.drawerLayout, new Fragment()).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		PrefUtils.putString(app, "weather_location_city", "杭州");
		app.sendBroadcast(new Intent(AppConstants.LOCATION_CHANGE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The label is read from the rebuilt view, so the receiver must update that view and not
		// the one it had first.
		assertEquals("杭州", ((ListItemRelativeLayout) f.getView().findViewById(R.id.lirl_weather_location_setting)).getDownText());
	}

	@Test
	public void unlockModeIsSavedBroadcastAndShown() {
		// SettingActivity is built first so it is alive to receive the unlock-mode change.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		UnlockModeSettingActivity u = Robolectric.buildActivity(UnlockModeSettingActivity.class).setup().get();
		u.findViewById(R.id.gesture_setting_top).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the top gesture saves "上滑", finishes the picker and updates the setting row's
		// lower text.
		assertEquals("上滑", PrefUtils.getString(app, "unlock_mode", null));
		assertTrue(u.isFinishing());
		assertEquals("上滑", ((ListItemRelativeLayout) s.findViewById(R.id.lirl_select_unlock_mode_setting)).getDownText());
	}

	@Test
	public void citySearchListsMatchesAndPickIsSavedAndBroadcast() {
		LocationSettingActivity l = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
		RecyclerView list = l.findViewById(R.id.rv_city_list);
		((EditText) l.findViewById(R.id.et_setting_location_setting_search_key)).setText("州");
		l.findViewById(R.id.ib_setting_location_setting_search).performClick();
		// The key "州" yields two matches; the wait covers the search request and its answer.
		Waits.until(() -> list.getAdapter().getItemCount() == 2);
		assertEquals("州", StandinServer.last("/public3.0/weather.php").param("key"));
		// The list is measured and laid out by hand so its rows exist as children and the second
		// one can be clicked.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		TextView pick = list.getChildAt(1).findViewById(R.id.tv_location_setting_common_city);
		assertEquals("杭州", pick.getText().toString());
		pick.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("杭州", PrefUtils.getString(app, "weather_location_city", null));
		assertEquals("杭州", ((TextView) l.findViewById(R.id.tv_setting_location_setting_location)).getText().toString());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The pick saves and shows the city; the last broadcast sent asks the notification to
		// update its weather.
		assertEquals(AppConstants.UPDATE_NOTIFY_WEATHER_ACTION, sent.get(sent.size() - 1).getAction());
	}

	private View shown(ServiceController<NotificationService> c) {
		// Applies the notification's content views to a new view on each call, so a clicked view
		// and a later read are separate inflations.
		return shadowOf(c.get()).getLastForegroundNotification().contentView.apply(app, null);
	}

	private String text(ServiceController<NotificationService> c, int id) {
		return ((TextView) shown(c).findViewById(id)).getText().toString();
	}

	@Test
	public void notificationShowsTheWeatherOfTheSavedCity() {
		PrefUtils.putString(app, "weather_location_city", "北京");
		// Only create is run; the notification is shown from that alone, and the wait covers the
		// weather answer.
		ServiceController<NotificationService> c = Robolectric.buildService(NotificationService.class).create();
		Waits.until(() -> shadowOf(c.get()).getLastForegroundNotification() != null
				&& "北京".equals(text(c, R.id.tv_notification_weather_location)));
		assertEquals("6℃~14℃", text(c, R.id.tv_notification_weather_temperature));
		assertEquals("雪", text(c, R.id.tv_notification_weather_condition));
		assertEquals(View.VISIBLE, shown(c).findViewById(R.id.iv_notification_weather_img).getVisibility());

		PrefUtils.putString(app, "weather_location_city", "深圳");
		// Clicking the notification body fetches the weather again for the city saved now.
		shown(c).findViewById(R.id.rl_root_notify_weather).performClick();
		Waits.until(() -> "深圳".equals(text(c, R.id.tv_notification_weather_location)));
		assertEquals("23℃~31℃", text(c, R.id.tv_notification_weather_temperature));
		assertEquals("阴", text(c, R.id.tv_notification_weather_condition));
		assertEquals("深圳", StandinServer.last("/public3.0/weather.php").param("key"));

		shown(c).findViewById(R.id.tv_notification_weather_location).performClick();
		assertEquals(LocationSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A started timer thread keeps running after the test unless the service is destroyed.
		c.destroy(); // its timer would ask for the weather again during a later test
	}

	@Test
	public void destroyedNotificationServiceEndsItsTimer() {
		// Snapshots live threads so that only threads started by the service are examined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<NotificationService> c = Robolectric.buildService(NotificationService.class).create();
		List<Thread> timers = new ArrayList<>();
		// java.util.Timer names its thread "Timer-" plus a number by default, so exactly one such
		// new thread means one timer.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-"))
				timers.add(t);
		assertEquals(1, timers.size());
		c.destroy();
		Waits.until(() -> !timers.get(0).isAlive());
	}

	@Test
	public void aboutShowsVersionAndNoUpdateAnswer() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The version line is read from the built app; the check-update answer says no newer
		// version exists.
		assertEquals("开开 v1.0", ((TextView) a.findViewById(R.id.tv_version_info)).getText().toString());
		a.findViewById(R.id.tv_check_update).performClick();
		Waits.until(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.btn_feedback).performClick();
		// The click is seen through the calls recorded on FeedbackAgent.
		assertTrue(FeedbackAgent.calls.contains("startFeedbackActivity"));
		// A long press on the bottom text shows a toast containing the version name.
		a.findViewById(R.id.tv_bottom).performLongClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("版本名称：1.0"));
	}
}
