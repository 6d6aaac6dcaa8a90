package com.welrevel.app.ui.fragment;

import static com.welrevel.app.ui.view.allappview.AllAppViewTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.ui.SettingActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J33: the quick panel's switches act on the system services; its common-apps row launches and deletes. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelFragmentTest {

	@Test
	public void switchesActAndCommonAppsLaunchAndDelete() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		install(activity, "com.eg.qq", "QQ");
		install(activity, "com.eg.map", "地图");
		PrefUtils.putString(activity, "lock_screen_quick_panel_common_app", "com.eg.qq######com.eg.map");
		QuickPanelFragment panel = new QuickPanelFragment();
		activity.getSupportFragmentManager().beginTransaction().add(panel, "panel").commitNow();
		View root = panel.getView();

		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean wifiWas = wifi.isWifiEnabled();
		root.findViewById(R.id.qpi_wifi).performClick();
		assertEquals(!wifiWas, wifi.isWifiEnabled());
		root.findViewById(R.id.qpi_silent).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		root.findViewById(R.id.qpi_dataflow).performClick();
		assertTrue(((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertTrue(PrefsHelper.getInstance(activity).getBoolean(AppConstants.QUICK_PANNEL_DATA_FLOW_SETTING_ACTION, false));
		((SeekBar) root.findViewById(R.id.sb_quickpanel_luminance)).setProgress(77);
		Waits.until(() -> Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) == 77);
		root.findViewById(R.id.qpi_gotosetting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ViewGroup row = (ViewGroup) root.findViewById(R.id.ll_all_app_view_common_app);
		assertEquals(5, row.getChildCount());
		assertEquals("QQ", label(row.getChildAt(0)));
		assertEquals(View.VISIBLE, row.getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, row.getChildAt(3).getVisibility());
		row.getChildAt(1).performClick();
		assertEquals("com.eg.map", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		row.getChildAt(0).performLongClick();
		View delete = row.getChildAt(0).findViewById(R.id.btn_quick_item_del);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.eg.map", PrefUtils.getString(activity, "lock_screen_quick_panel_common_app", null));
		assertEquals("地图", label(row.getChildAt(0)));
		assertFalse(row.getChildAt(0).findViewById(R.id.btn_quick_item_del).getVisibility() == View.VISIBLE);
	}

	private static String label(View app) {
		return ((TextView) app.findViewById(R.id.tv_quick_item)).getText().toString();
	}
}
