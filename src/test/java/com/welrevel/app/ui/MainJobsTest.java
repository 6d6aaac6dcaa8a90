/*
 * Drives NewMainActivity under Robolectric against StandinServer, covering tab switching and
 * back-to-exit, income figures, the date-grouped message list, push notices, the user centre,
 * avatar upload and the web tabs. Each test first registers accounts through the app's own request
 * layer (account, post), then sets the logged-in uid and phone directly (login), so the screen's
 * requests reach the server as that user. main builds the activity and idles the main looper.
 * Asynchronous answers are awaited with Waits.until polls before any view is read. Statics in
 * AppConstants and the saved preferences live across tests, so setUp clears the server and the
 * message id before each one.
 */
package com.welrevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.service.impl.RequestApiImpl;
import com.welrevel.app.ui.fragment.FragmentMainIncome;
import com.welrevel.app.ui.fragment.FragmentMainWebEar;
import com.welrevel.app.ui.fragment.FragmentMainWebExchange;
import com.welrevel.app.ui.fragment.FragmentMainWebWelfare;
import com.welrevel.app.ui.fragment.FragmentUserCenter;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.ui.view.ListItemRelativeLayout;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AccountEndpoints;
import standin.MainEndpoints;
import standin.StandinServer;

/** Main screen jobs through NewMainActivity against the stand-in, with two accounts. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * Two phone numbers give two separate accounts, so tests can check that figures and messages
	 * appear only for the account that is logged in.
	 */
	static final String A = "13900000001", B = "13900000002";

	@Before
	public void setUp() {
		StandinServer.start();
		// start alone would keep accounts, messages and recorded requests from earlier tests;
		// reset clears them so counts such as request sizes begin at zero.
		StandinServer.reset();
		// The field is static and so keeps its value between tests in the same JVM; zeroing it
		// keeps one test's messages from shaping the next.
		AppConstants.lastMessageId = 0;
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	@Test
	public void tabsSwitchAndBackTwiceExits() {
		login(account(A), A);
		NewMainActivity m = main(new Intent().putExtra("goto_fragment", 1));
		// Opening the main screen queues LockService as the first started service, before any tab
		// is touched.
		assertEquals(LockService.class.getName(), shadowOf(m).getNextStartedService().getComponent().getClassName());
		assertTrue(tab(m, FragmentMainWebEar.class).isVisible());
		assertTrue(tab(m, FragmentMainIncome.class).isHidden());
		m.findViewById(R.id.bt_bottom_usecenter).performClick();
		// The click only commits a fragment transaction; idling the looper runs it, so visibility
		// can be checked afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab(m, FragmentUserCenter.class).isVisible());
		assertTrue(tab(m, FragmentMainWebEar.class).isHidden());
		// The first back press only shows the toast and leaves the screen open; a second press
		// then finishes it.
		back(m);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		back(m);
		assertTrue(m.isFinishing());
	}

	@Test
	public void incomeShowsEachAccountsFigures() {
		String a = account(A), b = account(B);
		login(a, A);
		// Only account A gets this one success post, so A's today and total figures both exceed
		// B's by exactly 1.0 (for example 1.00 against 0.00).
		post("/public3.0/success.php", new String[] { "did" }, new String[] { "1" });
		double[] figuresA = income(main(new Intent()));
		login(b, B);
		NewMainActivity mb = main(new Intent());
		double[] figuresB = income(mb);
		assertEquals(0, figuresB[0], 0.001); // nothing today: the stand-in answers a blank amount
		assertEquals(1.0, figuresA[0] - figuresB[0], 0.001);
		assertEquals(1.0, figuresA[1] - figuresB[1], 0.001);
		// B has earned nothing, so its balance equals its total.
		assertEquals(figuresB[1], figuresB[2], 0.001);
		// The sign-in row is clicked only once the flip-text row is shown; the click then moves to
		// the earn tab with index=1 at the end of its page address.
		Waits.until(() -> mb.findViewById(R.id.ll_fliptext).getVisibility() == View.VISIBLE);
		mb.findViewById(R.id.rl_open_signin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView ear = tab(mb, FragmentMainWebEar.class).getView().findViewById(R.id.myweb);
		assertTrue(shadowOf(ear).getLastLoadedUrl().endsWith("&index=1"));
	}

	@Test
	public void incomeOfAnUnknownUserOpensLogin() {
		// Empty uid and phone make the income request fail as for an unknown user, and the screen
		// starts LoginActivity and finishes itself.
		login("", "");
		NewMainActivity m = main(new Intent());
		Waits.until(() -> shadowOf(m).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void messagesGroupedByDateOpenAndClear() {
		String a = account(A), b = account(B);
		// The one added message for A gives A four date groups against B's three; the new group,
		// headed by today's date, comes first and yesterday's second.
		MainEndpoints.message(a, "审核通过", "奖励 1 元已到账");
		login(b, B);
		assertEquals(3, messages(main(new Intent())).getGroupCount());
		login(a, A);
		NewMainActivity m = main(new Intent());
		ExpandableListAdapter list = messages(m);
		assertEquals(4, list.getGroupCount());
		assertEquals(LocalDate.now().toString(), ((TextView) list.getGroupView(0, true, null, null)).getText().toString());
		assertEquals(LocalDate.now().minusDays(1).toString(), ((TextView) list.getGroupView(1, true, null, null)).getText().toString());
		// Clicking the first row of today's group opens NotifyActivity carrying the message's
		// title and content as extras.
		list.getChildView(0, 0, false, null, null).performClick();
		Intent notice = shadowOf(m).getNextStartedActivity();
		assertEquals(NotifyActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("审核通过", notice.getStringExtra("notify_title"));
		assertEquals("奖励 1 元已到账", notice.getStringExtra("notify_content"));
		// The clear icon reveals the delete button; the delete request's idlist holds four
		// comma-separated ids, after which A's list is empty and the empty-list image shows.
		m.findViewById(R.id.iv_clear).performClick();
		m.findViewById(R.id.btn_del).performClick();
		Waits.until(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, StandinServer.last("/public3.0/del_message.php").param("idlist").split(",").length);
		assertEquals(0, list.getGroupCount());
		assertEquals(View.VISIBLE, m.findViewById(R.id.iv_not_message).getVisibility());
		// Clearing touched only A's messages, so B still sees its three groups.
		login(b, B);
		assertEquals(3, messages(main(new Intent())).getGroupCount());
	}

	@Test
	public void olderMessagesLoadWhenTheListsLastRowShows() {
		String a = account(A);
		// Ten extra messages for A fill the first page, so the group for three days ago arrives
		// only with the second page.
		for (int i = 1; i <= 10; i++) MainEndpoints.message(a, "审核通过 " + i, "");
		login(a, A);
		NewMainActivity m = main(new Intent());
		m.findViewById(R.id.iv_bell).performClick();
		ExpandableListAdapter groups = messages(m);
		ExpandableListView list = m.findViewById(R.id.elv_msg);
		// Selecting the last row is what makes the screen ask for page 2; the fourth group appears
		// once that answer lands.
		list.setSelection(list.getCount() - 1);
		Waits.until(() -> groups.getGroupCount() == 4);
		assertEquals("2", StandinServer.requests("/public3.0/center_message.php").get(1).param("page"));
		assertEquals(LocalDate.now().minusDays(3).toString(), ((TextView) groups.getGroupView(3, true, null, null)).getText().toString());
	}

	@Test
	public void messageWithALinkOpensItsPage() {
		String a = account(A);
		MainEndpoints.message(a, "新活动上线", "", "http://web.example/news/1.html");
		login(a, A);
		NewMainActivity m = main(new Intent());
		// messages only waits until the list has filled; the row is then found among the laid-out
		// children by its title text.
		messages(m);
		ExpandableListView list = m.findViewById(R.id.elv_msg);
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.tv_msg);
			if (title != null && "新活动上线".equals(title.getText().toString())) row = list.getChildAt(i);
		}
		// A message with a link opens WebActivity with that link in the "URL" extra, rather than
		// NotifyActivity.
		row.performClick();
		Intent page = shadowOf(m).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://web.example/news/1.html", page.getStringExtra("URL"));
	}

	@Test
	public void pushMessageOpensTheNoticeUnlessTheScreenHasClosed() {
		String a = account(A);
		login(a, A);
		// The push is queued before the screen opens, so the screen's first load shows it as a
		// NotifyActivity.
		MainEndpoints.push(a, "系统通知", "今晚 23 点维护");
		NewMainActivity m = main(new Intent());
		Waits.until(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent notice = shadowOf(m).getNextStartedActivity();
		assertEquals(NotifyActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("今晚 23 点维护", notice.getStringExtra("notify_content"));
		// Waiting for the page-2 request means the first screen has finished its loading before
		// the second push is queued.
		Waits.until(() -> StandinServer.requests("/public3.0/center_message.php").size() == 2); // the next page, asked once the list shows
		MainEndpoints.push(a, "系统通知", "明晚 23 点维护");
		// This screen is torn down right after resuming, while its requests are still out; the
		// empty-list image turning GONE shows an answer arrived after destroy, and no notice may
		// then be started.
		ActivityController<NewMainActivity> closed = Robolectric.buildActivity(NewMainActivity.class,
				new Intent().setClassName("com.welrevel.app", NewMainActivity.class.getName())).create().start().resume();
		View empty = closed.get().findViewById(R.id.iv_not_message);
		closed.pause().stop().destroy();
		Waits.until(() -> empty.getVisibility() == View.GONE);
		assertNull(shadowOf(closed.get()).getNextStartedActivity());
	}

	@Test
	public void bellSwingsOnceForEachNewMessage() {
		String a = account(A);
		login(a, A);
		NewMainActivity m = main(new Intent());
		View bell = m.findViewById(R.id.iv_bell);
		// The bell starts swinging on the first load; stopping it and refreshing with no new
		// message must leave it still.
		Waits.until(() -> bell.getAnimation() != null);
		tab(m, FragmentMainIncome.class).stopBellAnim();
		// Counts are totals since the test began: the screen's opening made first-page request 1,
		// so this refresh is 2 and the next is 3.
		refresh(m, 2);
		assertNull(bell.getAnimation());
		MainEndpoints.message(a, "新任务上线", "");
		refresh(m, 3);
		assertNotNull(bell.getAnimation());
	}

	@Test
	public void userCentreShowsTheProfileAndLogsOut() {
		String a = account(A), b = account(B);
		login(b, B);
		// B asks to change its email, so B's email row shows "验证中" while A, with no request, shows
		// "未绑定". The "5" extra opens the user centre tab.
		post("/public3.0/updateemail.php", new String[] { "xnewemail" }, new String[] { "b@mail.example" });
		NewMainActivity mb = main(new Intent().putExtra("5", true));
		Waits.until(() -> "验证中".equals(right(mb, R.id.lirl_email)));
		assertEquals(B, right(mb, R.id.lirl_phone));
		login(a, A);
		NewMainActivity m = main(new Intent().putExtra("5", true));
		Waits.until(() -> "未绑定".equals(right(m, R.id.lirl_email)));
		assertEquals(A, right(m, R.id.lirl_phone));
		m.findViewById(R.id.lirl_password).performClick();
		assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		// Logging out sends A's phone to the logout path, starts LoginActivity and saves an empty
		// uid; the "x" default tells a cleared uid from a missing one.
		m.findViewById(R.id.btn_loginout).performClick();
		Waits.until(m::isFinishing);
		assertEquals(A, StandinServer.last("/public3.0/xlogout.php").param("xphone"));
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", PrefsHelper.getInstance(m).getString(AppConstants.UID_KEY, "x"));
	}

	@Test
	public void clearAndLogoutAnsweredAfterTheScreenClosedAreQuiet() {
		String a = account(A);
		login(a, A);
		ActivityController<NewMainActivity> closed = Robolectric.buildActivity(NewMainActivity.class,
				new Intent().setClassName("com.welrevel.app", NewMainActivity.class.getName()).putExtra("5", true)).create().start().resume();
		View empty = closed.get().findViewById(R.id.iv_not_message);
		Waits.until(() -> empty.getVisibility() == View.GONE);
		// Delete and logout are both clicked and the screen destroyed before either answer; the
		// wait ends when the delete request is seen and the uid is cleared, and neither late
		// answer may start an activity.
		closed.get().findViewById(R.id.btn_del).performClick();
		closed.get().findViewById(R.id.btn_loginout).performClick();
		closed.pause().stop().destroy();
		Waits.until(() -> StandinServer.last("/public3.0/del_message.php") != null
				&& "".equals(PrefsHelper.getInstance(closed.get()).getString(AppConstants.UID_KEY, "x")));
		assertNull(shadowOf(closed.get()).getNextStartedActivity());
	}

	@Test
	public void pickedAvatarIsUploadedForTheAccount() throws Exception {
		String a = account(A);
		login(a, A);
		// A three-byte temp file stands as the picked picture; PickedImages, registered under the
		// "media" authority, gives back its path for the content uri.
		File jpg = File.createTempFile("avatar", ".jpg");
		Files.write(jpg.toPath(), new byte[] { 1, 2, 3 });
		Robolectric.setupContentProvider(PickedImages.class, "media").path = jpg.getPath();
		NewMainActivity m = main(new Intent().putExtra("5", true));
		m.findViewById(R.id.iv_user_icon).performClick();
		Intent pick = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Handing back RESULT_OK with a media uri makes the screen read the file's path and upload
		// it as "upfile" together with the account's uid.
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Waits.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a, StandinServer.last("/public3.0/avatar.php").param("uid"));
		assertNotNull(StandinServer.last("/public3.0/avatar.php").file("upfile"));
	}

	/** The gallery's answer to the pick: one picture at path. */
	public static class PickedImages extends ContentProvider {
		/**
		 * Set by the test after the provider is registered; query returns whatever value it holds
		 * then.
		 */
		String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void earnTabLoadsItsPageWithTheBridgeAndReloadsOnBroadcasts() throws Exception {
		String b = account(B);
		login(b, B);
		NewMainActivity m = main(new Intent());
		m.findViewById(R.id.bt_bottom_ear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView w = tab(m, FragmentMainWebEar.class).getView().findViewById(R.id.myweb);
		String url = shadowOf(w).getLastLoadedUrl();
		// The earn tab's page address carries the uid, then the phone, and ends in index=0 when
		// reached through the bottom button.
		assertTrue(url.startsWith("https://app-server.example/public3.0/common/eggapp_controller.php?iswebview=true&&uid=" + b + "&"));
		assertTrue(url.contains("&xphone=" + B) && url.endsWith("&index=0"));
		// The page is given a JavaScript bridge under the name "dyk".
		assertTrue(shadowOf(w).getJavascriptInterface("dyk") instanceof JSinterface);
		// The web client loads this plain-http link itself with https in its place.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://www.duiba.com.cn/chome/index");
		assertEquals("https://www.duiba.com.cn/chome/index", shadowOf(w).getLastLoadedUrl());
		// This broadcast makes the earn page reload exactly once.
		m.sendBroadcast(new Intent("com.welrevel.app.ui.WebActivity.GETTASK_SUCCESS"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(w).getReloadInvocations());
		// A load error swaps in the local asset page; the next line checks that asset exists in
		// the app.
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "", url);
		assertEquals("file:///android_asset/index.html", shadowOf(w).getLastLoadedUrl());
		m.getAssets().open("index.html").close();
		m.findViewById(R.id.bt_bottom_welfare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView welfare = tab(m, FragmentMainWebWelfare.class).getView().findViewById(R.id.myweb);
		assertTrue(shadowOf(welfare).getLastLoadedUrl().startsWith("https://portal.example/fuli/index.php?iswebview=true&"));
		shadowOf(welfare).getWebViewClient().shouldOverrideUrlLoading(welfare, "http://www.duiba.com.cn/autoLogin/autologin?x=2");
		assertEquals("https://www.duiba.com.cn/autoLogin/autologin?x=2", shadowOf(welfare).getLastLoadedUrl());
	}

	@Test
	public void exchangeLinksOpenThePointsMall() {
		login(account(A), A);
		// goto_fragment 3 opens the exchange tab directly.
		NewMainActivity m = main(new Intent().putExtra("goto_fragment", 3));
		WebView w = tab(m, FragmentMainWebExchange.class).getView().findViewById(R.id.myweb);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("https://app-server.example/public3.0/duiba/duiba_entry.php?iswebview=true&"));
		// Auto-login links load in place with https; other links of that host open DuiBaActivity
		// with the original link and a navColor extra.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://www.duiba.com.cn/autoLogin/autologin?x=1");
		assertEquals("https://www.duiba.com.cn/autoLogin/autologin?x=1", shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://www.duiba.com.cn/mobile/detail?itemId=7");
		Intent mall = shadowOf(m).getNextStartedActivity();
		assertEquals(DuiBaActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("http://www.duiba.com.cn/mobile/detail?itemId=7", mall.getStringExtra("url"));
		assertEquals("#3A3949", mall.getStringExtra("navColor"));
	}

	static NewMainActivity main(Intent intent) {
		// The intent is given the component name before building; setup runs create, start and
		// resume, and the idle lets posted work run.
		NewMainActivity m = Robolectric.buildActivity(NewMainActivity.class, intent.setClassName("com.welrevel.app", NewMainActivity.class.getName())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	static void back(NewMainActivity m) {
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static <T extends Fragment> T tab(NewMainActivity m, Class<T> type) {
		// Tabs are added with their class name as tag, so the lookup can cast to the asked type.
		return type.cast(m.getSupportFragmentManager().findFragmentByTag(type.getName()));
	}

	/** Today, total and balance once the counters have stopped. */
	static double[] income(NewMainActivity m) {
		TextView total = m.findViewById(R.id.stv_accumulated_earnings);
		// Steps the looper 100 ms at a time until the total leaves "0.00", then runs 3 more
		// seconds so the counting animation reaches its final values.
		Waits.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !"0.00".equals(total.getText().toString());
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		double[] f = new double[3];
		int[] ids = { R.id.stv_today_ear, R.id.stv_accumulated_earnings, R.id.stv_current_balance };
		// The order is today, total, balance, matching indexes 0, 1 and 2 used by callers.
		for (int i = 0; i < 3; i++) f[i] = Double.parseDouble(((TextView) m.findViewById(ids[i])).getText().toString());
		return f;
	}

	static ExpandableListAdapter messages(NewMainActivity m) {
		ExpandableListView list = m.findViewById(R.id.elv_msg);
		// Waits for at least one group, so it cannot be used to wait for an empty list.
		Waits.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		return list.getExpandableListAdapter();
	}

	/** The refresh broadcast; waits until the messages are loaded again (the server's count-th first-page request). */
	static void refresh(NewMainActivity m, int count) {
		// Only first-page requests are counted, so page-2 requests do not end the wait early.
		m.sendBroadcast(new Intent("com.welrevel.app.action.UPDATE_MAIN_DATA"));
		Waits.until(() -> StandinServer.requests("/public3.0/center_message.php").stream()
				.filter(r -> "1".equals(r.param("page"))).count() == count);
		messages(m);
	}

	static String right(NewMainActivity m, int id) {
		return ((ListItemRelativeLayout) m.findViewById(id)).getRightText();
	}

	/** A new account (register step 3) through the app's request layer; returns its uid. */
	static String account(String phone) {
		// Verify code "3" is sent with matching passwords; the uid is read once the server has
		// stored the account under that phone.
		post("/public3.0/register_v3.php", new String[] { "xphone", "xverify", "xpassword", "xpasswordok" },
				new String[] { phone, "3", "pw1234", "pw1234" });
		Waits.until(() -> AccountEndpoints.byPhone(phone) != null);
		return AccountEndpoints.byPhone(phone).uid;
	}

	/** One post of the logged-in account through the app's request layer. */
	static void post(String path, String[] keys, String[] values) {
		// The request count is taken first, so the wait ends on this post's arrival and not on an
		// earlier one.
		int before = StandinServer.requests(path).size();
		RequestApiImpl.getInstance().post(keys, values, "http://api.example" + path,
				new BaseResponseHandler() {
					@Override
					public void onSuccess(Object o) {
					}
				});
		Waits.until(() -> StandinServer.requests(path).size() > before);
	}

	/** What LoginCallback keeps for a logged-in account. */
	static void login(String uid, String phone) {
		// Sets both statics and the saved uid, which is what the screens read as the current
		// account.
		AppConstants.sUid = uid;
		AppConstants.sPhone = phone;
		PrefsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put(AppConstants.UID_KEY, uid);
	}
}
