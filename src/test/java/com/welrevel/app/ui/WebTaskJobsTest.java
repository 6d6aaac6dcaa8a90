/*
 * Exercises the in-app browser WebActivity, the JavaScript bridge it registers as "dyk", the web
 * tabs of NewMainActivity and DuiBaActivity under Robolectric against StandinServer. Tests log in
 * with MainJobsTest's account and login helpers, then open the browser through web(), which binds
 * a real DownService instance as the system would. They call bridge methods directly, drive the
 * dialogs those methods show, and read back the web view's last loaded URL, its reload count,
 * toasts and the requests StandinServer recorded. dialogWith and text locate the bridge's dialogs
 * and read their fields.
 */
package com.welrevel.app.ui;

import static com.welrevel.app.ui.MainJobsTest.A;
import static com.welrevel.app.ui.MainJobsTest.B;
import static com.welrevel.app.ui.MainJobsTest.account;
import static com.welrevel.app.ui.MainJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.ui.fragment.FragmentMainWebEar;
import com.welrevel.app.ui.fragment.FragmentMainWebExchange;
import com.welrevel.app.ui.service.DetectionService;
import com.welrevel.app.util.AppConstants;
import com.zalvabex.down.service.DownService;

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
import java.util.concurrent.Executors;

import standin.StandinServer;

/** In-app browser, its task bridge and the points mall against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebTaskJobsTest {

	/**
	 * An http URL. The browser is expected to load it over https with the uid and further
	 * parameters appended.
	 */
	static final String PAGE = "http://app-server.example/public3.0/common/eggapp_controller.php?appid=101";

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	@Test
	public void browserTurnsBroadcastsIntoPageCalls() {
		String a = account(A);
		login(a, A);
		WebActivity w = web();
		WebView v = w.findViewById(R.id.myweb);
		// The loaded URL is PAGE switched to https, followed by &uid=<uid>& and more parameters.
		assertTrue(shadowOf(v).getLastLoadedUrl().startsWith(PAGE.replace("http:", "https:") + "&uid=" + a + "&"));
		// Returning true means the browser handles the link itself, and it loads the link over
		// https.
		assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://web.example/task/next.html"));
		assertEquals("https://web.example/task/next.html", shadowOf(v).getLastLoadedUrl());
		// Starting the audit-message page sets the title bar's text.
		shadowOf(v).getWebViewClient().onPageStarted(v, "http://app-server.example/public3.0/auditmessage_controller.php", null);
		assertEquals("审核通知", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
		// Receivers run on the main looper, so idling is needed before the page call appears. The
		// bbt_id extra becomes the argument of setsignbbtcolor.
		w.sendBroadcast(new Intent("com.welrevel.app.ui.WebActivity.SIGNSUBSUCC").putExtra("bbt_id", "5"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:setsignbbtcolor('5')", shadowOf(v).getLastLoadedUrl());
		// The DIALOG broadcast shows its message in a dialog and also reloads the page once.
		w.sendBroadcast(new Intent("com.welrevel.app.ui.WebActivity.DIALOG").putExtra("message", "奖励已到账"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("奖励已到账", text(ShadowDialog.getLatestDialog(), R.id.message));
		assertEquals(1, shadowOf(v).getReloadInvocations());
		w.findViewById(R.id.iv_common_title_back).performClick();
		assertTrue(w.isFinishing());
	}

	@Test
	public void bridgeTakesCancelsAndSubmitsATask() {
		String a = account(A);
		login(a, A);
		WebActivity w = web();
		WebView v = w.findViewById(R.id.myweb);
		// The bridge object the page reaches under the name "dyk"; calling it directly stands for
		// calls from the page's scripts.
		JSinterface dyk = (JSinterface) shadowOf(v).getJavascriptInterface("dyk");
		dyk.getTask("101", "7");
		// Taking a task shows a dialog whose second loading section becomes visible once the
		// server has answered.
		Waits.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_gettask_loading2).getVisibility() == View.VISIBLE);
		assertEquals(a, StandinServer.last("/public3.0/common/gettask.php").param("uid"));
		assertEquals("7", StandinServer.last("/public3.0/common/gettask.php").param("tid"));
		// The end time shown ends in a yyyy-MM-dd HH:mm stamp.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_endtime).matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// After taking a task the page reloads, which is the first reload.
		Waits.until(() -> shadowOf(v).getReloadInvocations() == 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_gettask_ok).performClick();

		// Cancelling asks for confirmation; confirming sends canceltask.php and reloads the page
		// again, which makes two reloads.
		dyk.cancelTask("101", "7");
		Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_cancel_cancel) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_cancel_cancel).performClick();
		Waits.until(() -> shadowOf(v).getReloadInvocations() == 2);
		assertEquals("101", StandinServer.last("/public3.0/common/canceltask.php").param("appid"));

		dyk.submitAccount("101", "2", "7", "9");
		Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.serverstats) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// Submitting with empty fields is refused locally by a toast, without a request.
		d.findViewById(R.id.tv_ok).performClick();
		assertEquals("请填写所需要的信息", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.account)).setText("player1");
		((TextView) d.findViewById(R.id.password)).setText("secret");
		((TextView) d.findViewById(R.id.serverstats)).setText("3区");
		d.findViewById(R.id.tv_ok).performClick();
		// Success calls setdetailcolor on the page with the last bridge argument, "9".
		Waits.until(() -> "javascript:setdetailcolor('9')".equals(shadowOf(v).getLastLoadedUrl()));
		assertEquals("3区", StandinServer.last("/public3.0/getchecked.php").param("game_area"));
		assertEquals("0", StandinServer.last("/public3.0/getchecked.php").param("xisleft"));
		assertEquals("提交成功，耐心等待审核", ShadowToast.getTextOfLatestToast());

		// The bridge's share opens ShareActivity with a share URL built from the uid rather than
		// the link passed in. The third argument becomes ShareString.
		dyk.share("http://web.example/task.png", "好任务", "一起来做任务");
		Waits.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		Intent share = shadowOf(w).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("http://web.example/share/index.html?uid=" + a, share.getStringExtra("url"));
		assertEquals("一起来做任务", share.getStringExtra("ShareString"));
	}

	@Test
	public void bridgeSubmissionsGoOverHttpsAndShowTheServersRefusal() {
		login(account(A), A);
		WebActivity w = web();
		JSinterface dyk = (JSinterface) shadowOf((WebView) w.findViewById(R.id.myweb)).getJavascriptInterface("dyk");
		dyk.submitAccount("101", "2", "7", "9");
		// The account dialog is recognised by its server field.
		Dialog d = dialogWith(R.id.serverstats);
		((TextView) d.findViewById(R.id.account)).setText("player1");
		((TextView) d.findViewById(R.id.password)).setText("secret");
		((TextView) d.findViewById(R.id.serverstats)).setText("3区");
		d.findViewById(R.id.tv_ok).performClick();
		// An accepted submission closes the dialog.
		Waits.until(() -> !d.isShowing());
		assertTrue(StandinServer.last("/public3.0/getchecked.php").https);

		// The same task submitted a second time, now as a game account, is refused by the server.
		dyk.submitGameAccount("101", "2", "7", "9");
		Dialog game = dialogWith(R.id.password);
		((TextView) game.findViewById(R.id.account)).setText("player1");
		((TextView) game.findViewById(R.id.password)).setText("secret");
		game.findViewById(R.id.tv_ok).performClick();
		// The progress dialog that appears on submit; its closing marks the server's answer.
		Dialog gameProgress = ShadowDialog.getLatestDialog();
		Waits.until(() -> !gameProgress.isShowing());
		assertEquals("该任务已提交，请耐心等待审核", ShadowToast.getTextOfLatestToast());
		// After the refusal the entry dialog stays open with its fields for another try.
		assertTrue(game.isShowing());
		assertTrue(StandinServer.last("/public3.0/getchecked.php").https);

		// An order submission is refused in the same way and keeps its dialog open.
		dyk.submitOrder("101", "2", "7", "9");
		Dialog order = dialogWith(R.id.order);
		((TextView) order.findViewById(R.id.order)).setText("20261217001");
		order.findViewById(R.id.tv_ok).performClick();
		Dialog orderProgress = ShadowDialog.getLatestDialog();
		Waits.until(() -> !orderProgress.isShowing());
		assertTrue(order.isShowing());
		// All three submissions reached getchecked.php.
		assertEquals(3, StandinServer.requests("/public3.0/getchecked.php").size());
	}

	@Test
	public void pagesWithoutAUrlSaySo() {
		login(account(A), A);
		// A missing URL shows a toast and finishes the browser.
		WebActivity w = web(null);
		assertEquals("网址不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		NewMainActivity m = MainJobsTest.main(new Intent());
		for (Fragment tab : new Fragment[] { new FragmentMainWebEar(), new FragmentMainWebExchange() }) {
			// The toast is cleared for each tab, so the assertion sees that tab's own toast.
			ShadowToast.reset();
			// An empty Bundle gives the tab no URL.
			tab.setArguments(new Bundle());
			m.switchFragment(tab);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("网址不能为空", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void downloadRequestTracksTheAppAndStartsItsDetection() {
		login(account(B), B);
		WebActivity w = web();
		JSinterface dyk = (JSinterface) shadowOf((WebView) w.findViewById(R.id.myweb)).getJavascriptInterface("dyk");
		// Bridge download request for package com.example.taskapp, with app_task_id "9" and the
		// APK link as the last argument.
		dyk.downloadApp("101", "7", "1", "0", "60", "0", "0", "com.example.taskapp", "9",
				"http://apk.mirror.example/apk/demo.apk");
		Waits.until(() -> AppConstants.adDownloadTasks.containsKey("com.example.taskapp"));
		// The tracked task's did is all digits.
		assertTrue(AppConstants.adDownloadTasks.get("com.example.taskapp").getDid().matches("\\d+"));
		// The download also starts DetectionService for the same package.
		Intent detection = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
				.filter(i -> i.getComponent().getClassName().equals(DetectionService.class.getName())).findFirst().get();
		assertEquals("com.example.taskapp", detection.getStringExtra("packagename"));
		Waits.until(() -> w.findViewById(R.id.pbar).getVisibility() == View.VISIBLE);
	}

	@Test
	public void pointsMallShowsThePageTitleAndItsShare() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DuiBaActivity.class).putExtra("navColor", "#3A3949")
				.putExtra("titleColor", "#ffffff").putExtra("url", "http://www.duiba.com.cn/mobile/detail?itemId=7");
		DuiBaActivity d = Robolectric.buildActivity(DuiBaActivity.class, open).setup().get();
		// The points-mall URL is loaded as given, still over http.
		assertEquals("http://www.duiba.com.cn/mobile/detail?itemId=7", shadowOf(d.webView).getLastLoadedUrl());
		shadowOf(d.webView).getWebChromeClient().onReceivedTitle(d.webView, "积分商城");
		// The navigation bar is the web view's sibling at index 0, with its title text at child
		// index 1.
		ViewGroup nav = (ViewGroup) ((ViewGroup) d.webView.getParent()).getChildAt(0);
		assertEquals("积分商城", ((TextView) nav.getChildAt(1)).getText().toString());
		// The share button stays hidden until the page passes share details through the bridge.
		assertEquals(View.GONE, d.shareButton.getVisibility());
		DuiBaJsBridge duiba = (DuiBaJsBridge) shadowOf(d.webView).getJavascriptInterface("duiba");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the title laid out
		// the page calls the bridge on the web view's own thread
		Executors.newSingleThreadExecutor().submit(() -> duiba.handleJsParams(
				"http://www.duiba.com.cn/share?id=7|http://www.duiba.com.cn/7.png|好礼|快来兑换")).get();
		// Runs work the bridge posted to the main looper from the other thread, which is what
		// shows the share button.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, d.shareButton.getVisibility());
		d.shareButton.performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The pipe-separated parameters give the share URL as the first field and the share text
		// as the fourth.
		assertEquals("http://www.duiba.com.cn/share?id=7", share.getStringExtra("url"));
		assertEquals("快来兑换", share.getStringExtra("ShareString"));
	}

	/** The browser on PAGE, its download service bound as the system would bind it. */
	static WebActivity web() {
		return web(PAGE);
	}

	/** The browser on that URL, its download service bound likewise. */
	static WebActivity web(String url) {
		// Creates DownService and makes bindService from WebActivity connect to its binder, as the
		// system would.
		DownService service = Robolectric.setupService(DownService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownService.class), service.onBind(null));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", url);
		WebActivity w = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		// Delivers callbacks queued during setup before the caller inspects the page.
		shadowOf(Looper.getMainLooper()).idle();
		return w;
	}

	/** The bridge's dialog once it shows the view with that id. */
	static Dialog dialogWith(int id) {
		// Several bridge dialogs can appear in turn. Waiting for one that contains the given view
		// picks the dialog a test needs.
		Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
