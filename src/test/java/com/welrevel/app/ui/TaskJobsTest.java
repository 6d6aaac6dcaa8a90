/*
 * Runs the app's task and reward screens under Robolectric against StandinServer, checking what
 * each screen shows and which requests reach the server. Each test builds an activity or service
 * and clicks its views. It then waits with Waits.until for the asynchronous answer and reads the
 * recorded request back through StandinServer.last or requests. setUp puts UID into the static
 * AppConstants.sUid before every test, so the screens send that uid. The detection tests first
 * seed the shared static map AppConstants.adDownloadTasks through trackedApp and fake the running
 * processes, and only then start DetectionService.
 */
package com.welrevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.receiver.InstallOverReceiver;
import com.welrevel.app.ui.service.DetectionService;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.DeviceInfo;
import com.welrevel.app.vo.AdDownBean;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.AccountEndpoints;
import standin.Request;
import standin.StandinServer;
import standin.TaskEndpoints;

/** Task and reward jobs and app task detection through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

	/**
	 * Uid every test runs as. The lottery test looks up TaskEndpoints.lastPrize with it, and the
	 * submission and detection checks expect it in the uid parameter.
	 */
	private static final String UID = "300001";

	@Before
	public void setUp() {
		StandinServer.start();
		// Reset runs before every test, which the request counts asserted below depend on: several
		// tests expect exactly one or two requests to a path.
		StandinServer.reset();
		AppConstants.sUid = UID;
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	/**
	 * Advances the main looper's clock by that many seconds, so delayed messages the screens
	 * posted within that span run. The detail-task tests use this to step past the retry delay.
	 */
	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void lotterySpinsUntilTheFreeDrawsRunOut() {
		LotteryActicity a = Robolectric.buildActivity(LotteryActicity.class).setup().get();
		// Waits for both the counter showing three draws left and the prize names filled in. Index
		// 7 is checked only so the names are known to be loaded before the first spin.
		Waits.until(() -> a.timeTextView.getText().toString().endsWith("3次") && "50元".equals(a.prizeNames[7]));
		View start = a.findViewById(R.id.bt_start);
		// The loop makes three spins, and left is the count the counter must show after each one:
		// 2, 1, 0. The first pass clicks the start button because no result dialog exists yet;
		// later passes click the again button on the previous result dialog.
		for (int left = 2; left >= 0; left--) {
			Dialog before = ShadowDialog.getLatestDialog();
			if (before == null) start.performClick(); else before.findViewById(R.id.bt_lottery_agin).performClick();
			// getLatestDialog keeps returning the previous dialog until the new result shows, so
			// this waits for a different dialog object rather than any dialog.
			Waits.until(() -> ShadowDialog.getLatestDialog() != before);
			assertTrue(a.timeTextView.getText().toString().endsWith(left + "次"));
			Dialog result = ShadowDialog.getLatestDialog();
			assertTrue(result.isShowing());
			// The expected prize comes from the server's record for UID, so the check holds
			// whichever prize the draw picked.
			String prize = TaskEndpoints.PRIZES[TaskEndpoints.lastPrize(UID)];
			assertEquals(prize, ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
		}
		// A fourth spin after all three free draws are used; the server must refuse it with the
		// toast below.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_lottery_agin).performClick();
		Waits.until(() -> "今日免费抽奖次数已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", StandinServer.last("/public3.0/awardget.php").param("cash"));
		// The refused spin must leave the wheel still.
		assertFalse(a.luckyPan.isSpinning());
	}

	@Test
	public void rewardDetailGroupsByDateAndLoadsPageTwoAtTheListEnd() {
		RewardDetailActivity a = Robolectric.buildActivity(RewardDetailActivity.class).setup().get();
		// The first page yields five date groups, the newest being yesterday with three entries.
		Waits.until(() -> a.groupTitles.size() == 5);
		assertEquals(LocalDate.now().minusDays(1).toString(), a.groupTitles.get(0));
		assertEquals(3, a.childrenByGroup.get(a.groupTitles.get(0)).size());
		assertEquals(View.GONE, a.emptyView.getVisibility());
		// A second of idling without scrolling must not fetch more: only one request to the detail
		// path so far.
		idleFor(1);
		assertEquals(1, StandinServer.requests("/public3.0/home/rewarddetail.php").size());
		// Selecting the last row brings the list to its end, which is what asks for page two.
		a.detailList.setSelection(a.detailList.getCount() - 1);
		Waits.until(() -> a.groupTitles.size() == 10);
		a.detailList.setSelectedGroup(5); // a date title at the top sets the sticky header's height
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.indicatorGroup.getVisibility());
		// Turns the first visible flat position into a packed group/child position, so its group
		// index can be matched with the sticky header's text.
		long top = a.detailList.getExpandableListPosition(a.detailList.getFirstVisiblePosition());
		assertEquals(a.groupTitles.get(ExpandableListView.getPackedPositionGroup(top)), a.indicatorGroup.getText().toString());
		assertEquals("2", StandinServer.last("/public3.0/home/rewarddetail.php").param("page"));
		// Group 0 is yesterday and group 9 is ten days back, so the ten groups from both pages run
		// over consecutive days.
		assertEquals(LocalDate.now().minusDays(10).toString(), a.groupTitles.get(9));
	}

	/**
	 * Intent for a task screen with the given appid. app_task_id is always "9", which the
	 * submission and detection checks expect to see again in requests.
	 */
	private static Intent task(Class<?> screen, String appid) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("appid", appid).putExtra("app_task_id", "9");
	}

	@Test
	public void taskDetailShowsDescriptionAndPictures() {
		// Appid 101 is one the server answers with a description and three pictures.
		DetailTaskActivity a = Robolectric.buildActivity(DetailTaskActivity.class, task(DetailTaskActivity.class, "101")).setup().get();
		Waits.until(() -> a.contentLayout.getVisibility() == View.VISIBLE);
		assertEquals("下载并注册，体验 3 分钟，截图上传注册成功的页面", a.contentView.getText().toString());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.id_gallery)).getChildCount());
		// After six seconds of idling there is still just one request: once the content is shown,
		// no repeat request is sent.
		idleFor(6);
		assertEquals(1, StandinServer.requests("/public3.0/common/deeptaskinfo.php").size());
	}

	@Test
	public void taskDetailStillLoadingAfterFiveSecondsAsksOnceMore() {
		// Appid 999 gets no content, so the loading view stays visible throughout.
		DetailTaskActivity a = Robolectric.buildActivity(DetailTaskActivity.class, task(DetailTaskActivity.class, "999")).setup().get();
		Waits.until(() -> StandinServer.requests("/public3.0/common/deeptaskinfo.php").size() == 1);
		// Six seconds without content brings a second request. Another six seconds brings no
		// third, so the retry happens once.
		idleFor(6);
		Waits.until(() -> StandinServer.requests("/public3.0/common/deeptaskinfo.php").size() == 2);
		idleFor(6);
		assertEquals(2, StandinServer.requests("/public3.0/common/deeptaskinfo.php").size());
		assertEquals(View.VISIBLE, a.loadingView.getVisibility());
	}

	/** The gallery: answers a picked content://picked.images/<path> with that path as the image's file. */
	public static class PickedImages extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has the columns the caller asked for but a single value per row, so a
			// query must ask for exactly one column. That value is the URI's path, which pick
			// makes equal to the image file's path.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { uri.getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Matches the PNG files that pick writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns no URI, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Simulates choosing a picture for one image button. It writes a 40x40 PNG of one solid colour
	 * to the cache directory, named after the button's id, then clicks the button. It checks that
	 * an ACTION_PICK was started for a result and answers it with a URI that PickedImages resolves
	 * to that file.
	 */
	private static void pick(ImgSubmitActivity a, int button, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + button + ".png");
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Different colours give different PNG bytes, which lets the upload check tell the two
		// files apart.
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		a.findViewById(button).performClick();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(a).receiveResult(request, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://picked.images" + f.getPath())));
	}

	@Test
	public void imageSubmitUploadsThePicturesWithTheFields() throws Exception {
		// Registers PickedImages under the authority that pick's URIs use, so the screen's query
		// reaches it.
		Robolectric.setupContentProvider(PickedImages.class, "picked.images");
		DeviceInfo.getInstance(LockApplication.appContext); // the task page (WebActivity) has used it before
		Intent i = task(ImgSubmitActivity.class, "101").putExtra("prompt", "描述").putExtra("task_type", "4")
				.putExtra("isleft", "0").putExtra("bbt_id", "b7");
		ImgSubmitActivity a = Robolectric.buildActivity(ImgSubmitActivity.class, i).setup().get();
		pick(a, R.id.img1, 0xffff0000);
		pick(a, R.id.img2, 0xff00ff00);
		// With two pictures chosen, the third picture slot is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.img3).getVisibility());
		((EditText) a.findViewById(R.id.descript)).setText("已注册，用户名 abc");
		a.findViewById(R.id.submit).performClick();
		// A successful submission finishes the screen.
		Waits.until(a::isFinishing);
		Request r = StandinServer.last("/public3.0/getchecked.php");
		assertEquals("已注册，用户名 abc", r.param("game_describe"));
		// Five parameters are joined with '|' and checked in one assertion: appid 101 and
		// app_task_id 9 come from task(), task_type 4 and xisleft from the extras (isleft "0" is
		// sent as xisleft), and uid is UID.
		assertEquals("101|9|4|0|" + UID, r.param("appid") + "|" + r.param("app_task_id") + "|" + r.param("task_type")
				+ "|" + r.param("xisleft") + "|" + r.param("uid"));
		// Only the two chosen pictures are uploaded, and the first is named game_profile_picture0.
		assertEquals(2, r.files.size());
		assertEquals("game_profile_picture0", r.files.get(0).name);
		// Red and green produce different bytes, so equal arrays would mean one picture was sent
		// twice.
		assertFalse(java.util.Arrays.equals(r.files.get(0).bytes, r.files.get(1).bytes));
		// The success broadcast carries the bbt_id extra back, so the task page can mark that
		// entry.
		Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(b -> "com.welrevel.app.ui.WebActivity.SUBSUCC".equals(b.getAction())).findFirst().get();
		assertEquals("b7", done.getStringExtra("bbt_id"));
		// the same task once more is refused: the page stays with its pictures for another try
		ImgSubmitActivity again = Robolectric.buildActivity(ImgSubmitActivity.class, i).setup().get();
		pick(again, R.id.img1, 0xff0000ff);
		((EditText) again.findViewById(R.id.descript)).setText("已注册，用户名 abc");
		// Submits twice more. n copies sent because the lambda below needs an effectively final
		// value.
		for (int sent = 2; sent <= 3; sent++) {
			int n = sent;
			again.findViewById(R.id.submit).performClick();
			// Waits both for the new request and for the progress dialog to close, so the toast
			// read next belongs to this refusal.
			Waits.until(() -> StandinServer.requests("/public3.0/getchecked.php").size() == n && !again.progressDialog.isShowing());
			assertEquals("该任务已提交，请耐心等待审核", ShadowToast.getTextOfLatestToast());
			assertFalse(again.isFinishing());
			// The picture's bitmap must stay usable after a refusal so the same picture can be
			// sent again.
			assertFalse(((BitmapDrawable) ((ImageView) again.findViewById(R.id.img1)).getDrawable()).getBitmap().isRecycled());
		}
	}

	@Test
	public void shareDrawsTheQrCodeSharesAndCopiesTheLink() throws Exception {
		String url = "http://web.example/task/101";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("url", url)
				.putExtra("title", "一起赚").putExtra("ShareString", "体验就有钱").putExtra("imgurl", "http://api.example/public3.0/img/ad1.png");
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
		// The QR image sits in the icon view inside the it_qrimag item.
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.it_qrimag).findViewById(R.id.iv_icon)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Decodes the bitmap's pixels with ZXing; the QR code must encode the shared URL exactly.
		assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
		// ShareAction.shares gathers one string per share, in order. It is cleared so that entries
		// 0 and 1 belong to the two clicks below.
		ShareAction.shares.clear();
		a.findViewById(R.id.it_share_wechatq).performClick();
		a.findViewById(R.id.it_share_sms).performClick();
		// Each entry reads platform|title|text|url|image, taken here from the activity's extras.
		assertEquals("WEIXIN_CIRCLE|一起赚|体验就有钱|" + url + "|http://api.example/public3.0/img/ad1.png", ShareAction.shares.get(0));
		assertTrue(ShareAction.shares.get(1).startsWith("SMS|"));
		a.findViewById(R.id.bt_share_copy).performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Registers an account by posting the register form straight through RequestApiProvider,
	 * without the register screen. A blank inviter registers with no inviter. The answer is
	 * ignored, and the wait polls AccountEndpoints until the server holds the phone.
	 */
	private static void registerAccount(String phone, String inviter) {
		String[] k = { "xphone", "xverify", "xpassword", "xpasswordok", "xinvitationuid" };
		String[] v = { phone, "3", "pw1234", "pw1234", inviter };
		RequestApiProvider.getRequestApi().post(k, v, "http://api.example/public3.0/register_v3.php", new BaseResponseHandler() {
			@Override
			public void onSuccess(Object message) {
			}
		});
		Waits.until(() -> AccountEndpoints.byPhone(phone) != null);
	}

	@Test
	public void inviteShowsTheFiguresAndShares() {
		// The first account invites the next two, which gives it two friends for the invite
		// screen.
		registerAccount("13900000001", "");
		String uid = AccountEndpoints.byPhone("13900000001").uid;
		registerAccount("13900000002", uid);
		registerAccount("13900000003", uid);
		// The invite screen is opened as the inviting account.
		AppConstants.sUid = uid;
		ShareFriendActivity a = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
		Waits.until(() -> "2".equals(a.totalFriendsView.getText().toString()));
		// The revenue figure is shown with two decimals.
		assertEquals("2.00", a.totalRevenueView.getText().toString());
		assertEquals(uid, StandinServer.last("/public3.0/invite_friend.php").param("uid"));
		ShareAction.shares.clear();
		a.findViewById(R.id.tv_wechat).performClick();
		// The WeChat share uses the text currently in contentInput and an invite link carrying the
		// uid; the image appears as "bitmap".
		assertEquals("WEIXIN|收到红包啦|" + a.contentInput.getText() + "|http://web.example/invite.html?uid=" + uid + "|bitmap",
				ShareAction.shares.get(0));
		// Sharing must not open another screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Builds a tracked download task with fixed ids (appid 101, app_task_id 9, task_type 1, did
	 * d55) and stores it in AppConstants.adDownloadTasks under its package name. runTime and
	 * isSign are what the detection tests vary. The bean is returned so a caller can change it
	 * afterwards, as with setDid("d66").
	 */
	private static AdDownBean trackedApp(String pkg, String runTime, String isSign) {
		AdDownBean b = new AdDownBean();
		b.setId("101");
		b.setApp_task_id("9");
		b.setTask_type("1");
		b.setOptions("0");
		b.setRunTime(runTime);
		b.setIsSign(isSign);
		b.setPrompt("0");
		b.setDid("d55");
		b.setPackagename(pkg);
		AppConstants.adDownloadTasks.put(pkg, b);
		return b;
	}

	private static void detect(String pkg, boolean foreground) {
		// Fakes the running-process list as this one package, either foreground or cached. The pid
		// is arbitrary.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 4242, null);
		p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(p));
		// Each call creates a new DetectionService and delivers one start command naming the
		// package.
		Robolectric.buildService(DetectionService.class, new Intent().putExtra("packagename", pkg)).create().startCommand(0, 1);
	}

	@Test
	public void detectionReportsAfterRunTime() {
		// With isSign "0", a run reports to success.php with the bean's did and UID.
		trackedApp("com.example.game", "2", "0");
		detect("com.example.game", true);
		Waits.until(() -> StandinServer.last("/public3.0/success.php") != null);
		Request r = StandinServer.last("/public3.0/success.php");
		assertEquals("d55|1|0|" + UID, r.param("did") + "|" + r.param("") + "|" + r.param("xoperation") + "|" + r.param("uid"));
		// ReportSuccessCallback drops the task, then reads the hidden (blank) key: no broadcast follows
		Waits.until(() -> !AppConstants.adDownloadTasks.containsKey("com.example.game"));
		// With isSign "1", the same kind of run is sent to getchecked.php instead, and a toast
		// about the run time appears.
		trackedApp("com.example.sign", "2", "1");
		detect("com.example.sign", true);
		Waits.until(() -> StandinServer.last("/public3.0/getchecked.php") != null);
		r = StandinServer.last("/public3.0/getchecked.php");
		assertEquals("101|9|1|0", r.param("appid") + "|" + r.param("app_task_id") + "|" + r.param("task_type") + "|" + r.param("xoperation"));
		assertEquals("本次运行 3 分钟，可获取积分", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detectionStartedForAnotherAppStopsTheFirst() {
		trackedApp("com.example.first", "2", "0");
		// The second app has runTime "4" and its own did, so its report can be told from the first
		// app's.
		trackedApp("com.example.second", "4", "0").setDid("d66");
		// One service instance receives both start commands, which is what lets the second command
		// stop tracking of the first app.
		ServiceController<DetectionService> service = Robolectric.buildService(DetectionService.class,
				new Intent().putExtra("packagename", "com.example.first")).create();
		List<ActivityManager.RunningAppProcessInfo> both = new ArrayList<>();
		for (String pkg : new String[] { "com.example.first", "com.example.second" }) {
			ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 4242, null);
			p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			both.add(p);
		}
		// Both apps are in the foreground, so the process list alone does not decide which one
		// gets reported.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(both);
		service.startCommand(0, 1);
		service.withIntent(new Intent().putExtra("packagename", "com.example.second")).startCommand(0, 2);
		Waits.until(() -> StandinServer.last("/public3.0/success.php") != null);
		assertEquals("d66", StandinServer.last("/public3.0/success.php").param("did"));
		// Only one report arrives, and it carries the second app's did.
		assertEquals(1, StandinServer.requests("/public3.0/success.php").size());
	}

	@Test
	public void detectionAsksToReturnWhileTheAppIsAwayAndReportsNothing() {
		trackedApp("com.example.away", "4", "0");
		// The tracked app runs only as a cached process, not in the foreground.
		detect("com.example.away", false);
		Waits.until(() -> "请回到应用中继续体验，否则获取不到收益".equals(ShadowToast.getTextOfLatestToast()));
		// The service stops itself after the prompt to return to the app, and nothing has been
		// reported.
		Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
		assertTrue(StandinServer.requests("/public3.0/success.php").isEmpty());
	}

	@Test
	public void installedTrackedAppIsOpened() {
		trackedApp("com.example.game", "2", "0");
		// Gives both packages a launcher activity so the package manager can resolve a launch
		// intent for each.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		for (String pkg : new String[] { "com.example.game", "com.example.other" }) {
			ComponentName c = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(c);
			pm.addIntentFilterForActivity(c, launcher);
			// what the system sends once the package is installed
			new InstallOverReceiver().onReceive(RuntimeEnvironment.getApplication(),
					new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		}
		// Only the tracked package is launched after install. The untracked one starts nothing, so
		// the queue is then empty.
		assertEquals(new ComponentName("com.example.game", "com.example.game.Main"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
