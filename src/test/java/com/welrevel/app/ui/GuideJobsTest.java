/*
 * Exercises the permission guide, its finish screen and the bound-app download screen under
 * Robolectric, with StandinServer serving the download. The tests click buttons and dialogs and
 * move the main looper's clock with idleFor to reach timed steps. They read started activities
 * from the application shadow's queue and item state from the resource each item's icon was built
 * from. The download test runs the download screen and the guide side by side and waits on worker
 * threads, so it polls with Waits.until instead of using fixed clock steps.
 */
package com.welrevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.ui.view.OpenPermissionItem;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandinServer;

/** Permission guide and bound-app guide against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

	private Application app;

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	private static int icon(OpenPermissionItem item) {
		// Reads the drawable resource id the icon was created from, so an item's state is checked
		// by which icon it shows.
		return shadowOf(((ImageView) item.findViewById(R.id.iv_item_img)).getDrawable()).getCreatedFromResId();
	}

	private Intent nextStarted() {
		// Each call pops one entry from the queue, so calling it twice skips an intent.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The guide's settings page opens once its looper clock passes a second, which animations may bring early. */
	private Intent nextStartedBesidesSettings() {
		Intent i = nextStarted();
		// Worked case: if the queue holds the settings start followed by the install intent, the
		// first pop is dropped and the install intent is returned. Otherwise the first pop comes
		// back as it is, null included.
		return i != null && Settings.ACTION_SETTINGS.equals(i.getAction()) ? nextStarted() : i;
	}

	@Test
	public void guideStepsThroughHintsAndEndsOnFinishScreenWhenTimeIsUp() {
		OpenPermissonOneActivity a = Robolectric.buildActivity(OpenPermissonOneActivity.class).setup().get();
		a.findViewById(R.id.btn_exit).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		// tv_ok keeps the user in the guide, so both the dialog and the activity must stay open.
		exit.findViewById(R.id.tv_ok).performClick();
		assertFalse(exit.isShowing() || a.isFinishing());

		a.findViewById(R.id.bt_start_open_permission).performClick();
		assertEquals(R.drawable.open_permission_setting_item_setting, icon(a.itemOne));
		// One second of looper time is what lets the guide start the system settings screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
		// The step advances in a callback, so stepCount is polled. After it, item one shows the
		// finished icon, item two the setting icon, and the toast shows hintMessages[1].
		Waits.until(() -> a.stepCount == 1);
		assertEquals(a.hintMessages[1], ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_item_text)).getText());
		assertEquals(R.drawable.open_permisson_setting_item_open_finish, icon(a.itemOne));
		assertEquals(R.drawable.open_permission_setting_item_setting, icon(a.itemTwo));

		// Thirty more seconds of looper time end the guide: the finish screen starts and the guide
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(OpenPermissonFinishActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void exitDialogLeavesTheGuide() {
		OpenPermissonOneActivity a = Robolectric.buildActivity(OpenPermissonOneActivity.class).setup().get();
		a.findViewById(R.id.btn_exit).performClick();
		// Unlike tv_ok in the test above, tv_cancel finishes the guide.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void finishScreenSeedsQuickPanelAppsAndReturnsToSplash() {
		ResolveInfo dial = new ResolveInfo();
		dial.activityInfo = new ActivityInfo();
		dial.activityInfo.packageName = "com.android.dialer";
		dial.activityInfo.name = "com.android.dialer.Dial";
		ResolveInfo sms = new ResolveInfo();
		sms.activityInfo = new ActivityInfo();
		sms.activityInfo.packageName = "com.android.mms";
		sms.activityInfo.name = "com.android.mms.Compose";
		// One resolver entry for dialing, one for smsto: and one installed package give the finish
		// screen three apps to store.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dial);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);

		OpenPermissonFinishActivity f = Robolectric.buildActivity(OpenPermissonFinishActivity.class).setup().get();
		// The three package names are joined with ######, in the order dialer, messages, installed
		// package.
		assertEquals("com.android.dialer######com.android.mms######com.tencent.mm",
				PrefUtils.getString(app, "lock_screen_quick_panel_common_app", ""));

		f.findViewById(R.id.bt_open_permission_finish).performClick();
		assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The finish button starts the splash, and the first broadcast sent must carry the
		// location-change action.
		assertEquals(AppConstants.REQUEST_LOCATION_CHANGE_ACTION,
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(f.isFinishing());
	}

	@Test
	public void boundAppIsDownloadedInstalledAndClosesTheDownloadGuide() {
		// This flag makes the download screen show the bound app and its arrow animation.
		PrefUtils.putBoolean(app, "is_down_bind_app", true);
		AutoDownAppActivity down = Robolectric.buildActivity(AutoDownAppActivity.class).setup().get();
		assertEquals("示例应用", ((TextView) down.findViewById(R.id.bind_down_app_name)).getText().toString());
		assertNotNull(down.findViewById(R.id.bind_app_down_arrow).getAnimation());
		// Back is ignored here, so the download screen stays open.
		down.onBackPressed();
		assertFalse(down.isFinishing());

		OpenPermissonOneActivity a = Robolectric.buildActivity(OpenPermissonOneActivity.class).setup().get();
		a.findViewById(R.id.bt_start_open_permission).performClick();
		// Starting the guide leads to the download, and the download screen closes when it ends.
		// This happens on worker threads, hence the polling wait.
		Waits.until(down::isFinishing);
		assertNotNull(StandinServer.last("/bind/boundapp.apk"));
		// The guide's settings start may already be queued ahead of the install intent, so it is
		// skipped.
		Intent install = nextStartedBesidesSettings();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(PrefUtils.getBoolean(app, "down_bing_app_end", false));

		// 下载结束后四项依次标为完成，随后进入完成页
		Waits.until(a::isFinishing);
		assertEquals(R.drawable.open_permisson_setting_item_open_finish, icon(a.itemFour));
		assertEquals(OpenPermissonFinishActivity.class.getName(), nextStartedBesidesSettings().getComponent().getClassName());
	}
}
