/*
 * Robolectric tests that attach QuickPanelFragment to a bare FragmentActivity and drive it only
 * through its views, checking the effects on the shadowed system services, Settings.System,
 * preferences and started activities. The common-apps row is fed from the
 * "lock_screen_quick_panel_common_app" preference, whose value joins package names with "######".
 * Apps are registered with AllAppViewTest.install, which gives each package one launcher activity
 * named pkg + ".Main". Each test builds its own activity and fragment.
 */
package com.welrevel.app.ui.fragment;

import static com.welrevel.app.ui.view.allappview.AllAppViewTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.ui.SettingActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.vo.allappview.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The quick panel's switches act on the system services; its common-apps row launches and deletes. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelFragmentTest {

	@Test
	public void switchesActAndCommonAppsLaunchAndDelete() throws Exception {
		// setup() takes the activity through create, start and resume, so commitNow below gives
		// the fragment its view at once.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		install(activity, "com.eg.qq", "QQ");
		install(activity, "com.eg.map", "地图");
		// The preference is written before the fragment is added, so both packages are saved by
		// the time the panel is created.
		PrefUtils.putString(activity, "lock_screen_quick_panel_common_app", "com.eg.qq######com.eg.map");
		QuickPanelFragment panel = new QuickPanelFragment();
		// Added with a tag but no container, so getView() is a view outside any window;
		// performClick still reaches its listeners.
		activity.getSupportFragmentManager().beginTransaction().add(panel, "panel").commitNow();
		View root = panel.getView();

		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The toggle is checked against the starting state, so the assertion holds whatever wifi
		// state the shadow begins with.
		boolean wifiWas = wifi.isWifiEnabled();
		root.findViewById(R.id.qpi_wifi).performClick();
		assertEquals(!wifiWas, wifi.isWifiEnabled());
		root.findViewById(R.id.qpi_silent).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		root.findViewById(R.id.qpi_dataflow).performClick();
		// One click must both switch mobile data on and record the data-flow flag in PrefsHelper.
		assertTrue(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertTrue(PrefsHelper.getInstance(activity).getBoolean(AppConstants.QUICK_PANNEL_DATA_FLOW_SETTING_ACTION, false));
		SeekBar bar = (SeekBar) root.findViewById(R.id.sb_quickpanel_luminance);
		// A DPAD_RIGHT press moves the SeekBar by its key increment and fires its change listener
		// as a user change, as a drag would.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// The brightness write is polled for: the bar must have left zero and SCREEN_BRIGHTNESS
		// must equal its progress.
		Waits.until(() -> bar.getProgress() > 0 && Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) == bar.getProgress());
		root.findViewById(R.id.qpi_gotosetting).performClick();
		// getNextStartedActivity pops the intent started by the settings item, so the later check
		// in this test sees only the launch from the row.
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ViewGroup row = (ViewGroup) root.findViewById(R.id.ll_all_app_view_common_app);
		// Two saved apps give a row of five children; the test expects the third slot visible and
		// the fourth invisible.
		assertEquals(5, row.getChildCount());
		assertEquals("QQ", label(row.getChildAt(0)));
		assertEquals(View.VISIBLE, row.getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, row.getChildAt(3).getVisibility());
		row.getChildAt(1).performClick();
		// The second slot launches the launcher activity of the second package in the saved order.
		assertEquals("com.eg.map", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// A long press puts the slot in delete mode, showing its btn_quick_item_del button.
		row.getChildAt(0).performLongClick();
		View delete = row.getChildAt(0).findViewById(R.id.btn_quick_item_del);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Runs the main-looper work queued by the delete before the preference and the row are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// With the first package removed, the preference holds the remaining package alone with no
		// separator, the row shifts so slot 0 shows the second app, and its delete button is not
		// visible.
		assertEquals("com.eg.map", PrefUtils.getString(activity, "lock_screen_quick_panel_common_app", null));
		assertEquals("地图", label(row.getChildAt(0)));
		assertFalse(row.getChildAt(0).findViewById(R.id.btn_quick_item_del).getVisibility() == View.VISIBLE);
	}

	@Test
	public void panelInAContainerOfAnotherHostTakesWifiBroadcastsAndLongPressOnlyOpensSettings() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout box = new FrameLayout(activity);
		// The content is a FrameLayout with id rl_bottom_menu, so the fragment below goes into a
		// real container inside the window.
		box.setId(R.id.rl_bottom_menu);
		activity.setContentView(box);
		QuickPanelFragment panel = new QuickPanelFragment();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.rl_bottom_menu, panel).commitNow();
		// Runs work queued while the fragment started before the broadcast is sent.
		shadowOf(Looper.getMainLooper()).idle();
		// A WIFI_STATE_CHANGED broadcast with no extras; the panel has to handle it before the
		// long press below.
		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean wifiWas = wifi.isWifiEnabled();
		View item = panel.getView().findViewById(R.id.qpi_wifi);
		long t = SystemClock.uptimeMillis();
		// Touch down, then the looper advances past the long-press timeout plus 200 ms so the
		// queued long-press callback runs (with a 500 ms timeout it advances 700 ms), then touch
		// up.
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press opens the wifi settings screen, and wifi keeps its state, so the up event
		// must not also act as a click.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(wifiWas, wifi.isWifiEnabled());
	}

	@Test
	public void systemBrightnessOnlyMovesTheBarAndARemovedPanelStopsObserving() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ContentResolver resolver = activity.getContentResolver();
		// Brightness mode is set to automatic first, so the later check can show the panel leaves
		// the mode as it found it.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		QuickPanelFragment panel = new QuickPanelFragment();
		activity.getSupportFragmentManager().beginTransaction().add(panel, "panel").commitNow();
		Uri brightness = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
		// Writing the value and notifying on the SCREEN_BRIGHTNESS uri reaches the panel's
		// observer; the idle runs any callback it queued.
		resolver.notifyChange(brightness, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The bar follows the system value 120 while the mode stays automatic.
		assertEquals(120, ((SeekBar) panel.getView().findViewById(R.id.sb_quickpanel_luminance)).getProgress());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

		activity.getSupportFragmentManager().beginTransaction().remove(panel).commitNow();
		// Removing the fragment must unregister its observer, so the shadow resolver lists none
		// for the brightness uri.
		assertTrue(shadowOf(resolver).getContentObservers(brightness).isEmpty());
	}

	@Test
	public void appsWithAStyledLabelOrNoApplicationClassAreShownAndListed() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		install(activity, "com.eg.note", "便签");
		Spanned bold = Html.fromHtml("<b>便签</b>");
		// The application label becomes a Spanned with bold markup; the panel's slot must still
		// read as the plain text.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.eg.note").applicationInfo.nonLocalizedLabel = bold;
		PrefUtils.putString(activity, "lock_screen_quick_panel_common_app", "com.eg.note");
		QuickPanelFragment panel = new QuickPanelFragment();
		activity.getSupportFragmentManager().beginTransaction().add(panel, "panel").commitNow();
		assertEquals("便签", label(((ViewGroup) panel.getView().findViewById(R.id.ll_all_app_view_common_app)).getChildAt(0)));

		ComponentName note = null;
		// getAllApps is static and takes only a Context; the loop keeps the last entry whose
		// sourceTitle text equals the label.
		for (AppInfo app : QuickPanelFragment.getAllApps(activity)) {
			if ("便签".equals(app.sourceTitle.toString())) {
				note = app.componentName;
			}
		}
		// The component is the launcher activity that install registered, pkg + ".Main".
		assertEquals("com.eg.note.Main", note.getClassName());
	}

	/**
	 * Reads a row slot's label from its tv_quick_item TextView.
	 */
	private static String label(View app) {
		return ((TextView) app.findViewById(R.id.tv_quick_item)).getText().toString();
	}
}
