/*
 * Runs account jobs through the app's screens under Robolectric against StandinServer: register,
 * log in, recover or change a password, change the phone and bind an email. Tests assert the
 * screens started, the toasts shown, the static AppConstants fields and the records held by
 * AccountEndpoints. register walks the three register steps using SMSSDK.lastCode and leaves the
 * new uid in AppConstants.sUid. login fills LoginActivity and waits for either a next screen or a
 * toast. setUp blanks the static uid, phone and email. Screens such as UpdatePasswordActivity act
 * on whichever account the last register or login left in AppConstants, so the order of calls
 * inside a test decides which account changes.
 */
package com.welrevel.app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.ui.BindEmailActivity;
import com.welrevel.app.ui.FindPwd1Activity;
import com.welrevel.app.ui.FindPwd2Activity;
import com.welrevel.app.ui.LoginActivity;
import com.welrevel.app.ui.NewMainActivity;
import com.welrevel.app.ui.NotifyActivity;
import com.welrevel.app.ui.RegisterActivity;
import com.welrevel.app.ui.UnBindEmailActivity;
import com.welrevel.app.ui.UpdatePasswordActivity;
import com.welrevel.app.ui.UpdatePhone1Activity;
import com.welrevel.app.ui.UpdatePhone2Activity;
import com.welrevel.app.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import standin.AccountEndpoints;
import standin.StandinServer;

/** Account jobs through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final String A = "13800000001", B = "13800000002";

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
		// Clears the static login state so each test starts logged out.
		AppConstants.sUid = "";
		AppConstants.sPhone = "";
		AppConstants.sEmail = "";
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	@Test
	public void newPhonesRegisterAndLogIn() {
		String uidA = register(A, "pass111");
		String uidB = register(B, "pass222");
		// Two registrations give two different uids.
		assertNotEquals(uidA, uidB);
		// A successful login starts NewMainActivity and sets sUid to that account's uid.
		assertEquals(NewMainActivity.class.getName(), next(login(A, "pass111")).getComponent().getClassName());
		assertEquals(uidA, AppConstants.sUid);
		assertEquals(NewMainActivity.class.getName(), next(login(B, "pass222")).getComponent().getClassName());
		assertEquals(uidB, AppConstants.sUid);
		assertEquals(B, AppConstants.sPhone);
		// Every register and login request recorded must have gone over https.
		for (String path : new String[] { "/public3.0/register_v3.php", "/public3.0/login.php" })
			for (standin.Request q : StandinServer.requests(path))
				assertTrue(path, q.https);
	}

	@Test
	public void wrongPasswordIsRefusedWithServerMessage() {
		register(A, "pass111");
		register(B, "pass222");
		// A's phone with B's password is refused with the server's message, and no screen is
		// started.
		LoginActivity a = login(A, "pass222");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void blockedAccountGetsTheNotice() {
		register(A, "pass111");
		// Blocks the account on the server after registering, so the login answer leads to the
		// notice screen.
		AccountEndpoints.block(A);
		Intent notice = next(login(A, "pass111"));
		assertEquals(NotifyActivity.class.getName(), notice.getComponent().getClassName());
		// The notice screen is built from the intent the login screen started.
		NotifyActivity n = Robolectric.buildActivity(NotifyActivity.class, notice).setup().get();
		assertTrue(text(n, R.id.tv_notify_content).startsWith("您的账号因违规已被冻结"));
		n.findViewById(R.id.tv_notify_close).performClick();
		assertTrue(n.isFinishing());
	}

	@Test
	public void emptyOrMalformedPhoneIsRefusedBeforeAnyRequest() {
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity r = c.get();
		// Three bad inputs: empty, seven digits, and eleven digits starting with 2. Each is
		// refused on the device with the same toast.
		for (String phone : new String[] { "", "1380000", "23800000001" }) {
			ShadowToast.reset();
			type(r, R.id.register_userphone, phone);
			r.findViewById(R.id.submit_register).performClick();
			assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		}
		FindPwd1Activity f = Robolectric.buildActivity(FindPwd1Activity.class).setup().get();
		f.findViewById(R.id.tv_send_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		Waits.until(() -> true);
		// None of the refused inputs reached the server.
		assertEquals(0, StandinServer.requests("/public3.0/register_v3.php").size());
		assertEquals(0, StandinServer.requests("/public3.0/findpw.php").size());
		c.destroy();
	}

	@Test
	public void wrongSmsCodeAsksTheServerForACodeToTheSamePhone() {
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity r = c.get();
		type(r, R.id.register_userphone, A);
		r.findViewById(R.id.submit_register).performClick();
		Waits.until(() -> r.findViewById(R.id.checkcode) != null);
		// A wrong code at step two makes the app ask the server to send a code to the same phone.
		type(r, R.id.checkcode, "wrong");
		r.findViewById(R.id.submit_checkcode).performClick();
		Waits.until(() -> AccountEndpoints.lastCode(A) != null);
		assertEquals(A, StandinServer.last("/public3.0/register_v3.php").param("xphone"));
		// The screen is destroyed before the https check so nothing it posts later runs after the
		// test.
		c.destroy();
		assertTrue(StandinServer.last("/public3.0/register_v3.php").https);
	}

	@Test
	public void leavingRegisterWhileItsRequestIsPendingIsQuiet() throws InterruptedException {
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity r = c.get();
		type(r, R.id.register_userphone, A);
		r.findViewById(R.id.submit_register).performClick();
		Waits.until(() -> r.findViewById(R.id.checkcode) != null);
		type(r, R.id.checkcode, SMSSDK.lastCode(A));
		r.findViewById(R.id.submit_checkcode).performClick();
		// Step three is visible and the reward text reads 2.00.
		Waits.until(() -> r.findViewById(R.id.inputpassword) != null && "2.00".equals(text(r, R.id.tv_re)));
		type(r, R.id.inputpassword, "pass111");
		type(r, R.id.repeatpassword, "pass111");
		r.findViewById(R.id.over_register).performClick();
		// The screen is destroyed with the register answer already queued. Delivering that answer
		// afterwards must pass quietly, and the account still exists on the server.
		leaveWhenAnswered(c);
		assertTrue(AccountEndpoints.byPhone(A) != null);

		// A second screen does the same at step one. Across both screens, three register requests
		// are recorded.
		ActivityController<RegisterActivity> c2 = Robolectric.buildActivity(RegisterActivity.class).setup();
		Waits.until(() -> "2.00".equals(text(c2.get(), R.id.tv_re)));
		type(c2.get(), R.id.register_userphone, A);
		c2.get().findViewById(R.id.submit_register).performClick();
		leaveWhenAnswered(c2);
		assertEquals(3, StandinServer.requests("/public3.0/register_v3.php").size());
	}

	/** Destroys the screen once the answer to its request is queued on the main looper, then delivers it. */
	private static void leaveWhenAnswered(ActivityController<RegisterActivity> c) throws InterruptedException {
		// The first idle flushes work already queued, so the loop waits for newly posted work such
		// as the answer. It sleeps 20 ms at a time and gives up after 30 seconds, after which the
		// screen is destroyed anyway.
		shadowOf(Looper.getMainLooper()).idle();
		for (long end = System.currentTimeMillis() + 30000; shadowOf(Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void foundPasswordShowsOnNextLogin() {
		register(A, "pass111");
		register(B, "pass222");
		// Recovery step one: the code is sent to A, and its value is read from AccountEndpoints.
		FindPwd1Activity f1 = Robolectric.buildActivity(FindPwd1Activity.class).setup().get();
		type(f1, R.id.et_phone, A);
		f1.findViewById(R.id.tv_send_code).performClick();
		Waits.until(() -> AccountEndpoints.lastCode(A) != null);
		type(f1, R.id.et_code, AccountEndpoints.lastCode(A));
		f1.findViewById(R.id.btn_next).performClick();
		// Step two is built from the intent step one started.
		FindPwd2Activity f2 = Robolectric.buildActivity(FindPwd2Activity.class, next(f1)).setup().get();
		type(f2, R.id.et_password, "newpw333");
		type(f2, R.id.et_password_confim, "newpw333");
		f2.findViewById(R.id.btn_finish).performClick();
		assertEquals(LoginActivity.class.getName(), next(f2).getComponent().getClassName());
		assertTrue(StandinServer.last("/public3.0/resetpw.php").https);
		// After the reset, the old password is refused and the new one works. B's account is not
		// changed.
		assertRelogin(A, "pass111", "newpw333");
		assertEquals(NewMainActivity.class.getName(), next(login(B, "pass222")).getComponent().getClassName());
	}

	@Test
	public void changedPasswordShowsOnNextLogin() {
		register(B, "pass222");
		// A registers last, so AppConstants holds A and the password change applies to A.
		register(A, "pass111");
		UpdatePasswordActivity u = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		type(u, R.id.et_password_old, "pass111");
		type(u, R.id.et_password, "newpw333");
		// A mismatched confirmation is refused locally before any request.
		type(u, R.id.et_password_confim, "newpw334");
		u.findViewById(R.id.btn_ok).performClick();
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		type(u, R.id.et_password_confim, "newpw333");
		u.findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), next(u).getComponent().getClassName());
		assertTrue(StandinServer.last("/public3.0/updatepw.php").https);
		assertRelogin(A, "pass111", "newpw333");
		assertEquals(NewMainActivity.class.getName(), next(login(B, "pass222")).getComponent().getClassName());
	}

	@Test
	public void changedPhoneShowsOnNextLogin() {
		String uid = register(A, "pass111");
		UpdatePhone1Activity u1 = Robolectric.buildActivity(UpdatePhone1Activity.class).setup().get();
		// The code goes to the current phone, A, without the phone being typed in.
		u1.findViewById(R.id.tv_send_code).performClick();
		Waits.until(() -> AccountEndpoints.lastCode(A) != null);
		type(u1, R.id.et_code, AccountEndpoints.lastCode(A));
		u1.findViewById(R.id.btn_ok).performClick();
		UpdatePhone2Activity u2 = Robolectric.buildActivity(UpdatePhone2Activity.class, next(u1)).setup().get();
		type(u2, R.id.et_phone, B);
		u2.findViewById(R.id.tv_send_code).performClick();
		Waits.until(() -> AccountEndpoints.lastCode(B) != null);
		type(u2, R.id.et_code, AccountEndpoints.lastCode(B));
		u2.findViewById(R.id.btn_updatePhone).performClick();
		assertEquals(LoginActivity.class.getName(), next(u2).getComponent().getClassName());
		// After the change, A's phone is unknown to the server. B's phone logs in with the old
		// password to the same uid.
		login(A, "pass111");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		assertEquals(NewMainActivity.class.getName(), next(login(B, "pass111")).getComponent().getClassName());
		assertEquals(uid, AppConstants.sUid);
	}

	@Test
	public void boundAndUnboundEmailShowOnNextLogin() {
		register(B, "pass222");
		String uid = register(A, "pass111");
		BindEmailActivity b = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
		// "a@" fails the format check and is refused locally.
		type(b, R.id.et_email, "a@");
		b.findViewById(R.id.tv_ok).performClick();
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
		type(b, R.id.et_email, "a@mail.example");
		b.findViewById(R.id.tv_ok).performClick();
		Waits.until(b::isFinishing);
		// After binding, sEmail holds a pending status rather than the address.
		assertEquals("验证中", AppConstants.sEmail);
		next(login(A, "pass111"));
		// The server stores the address for A only; B's email stays blank.
		assertEquals("a@mail.example", AccountEndpoints.byUid(uid).email);
		assertEquals("", AccountEndpoints.byPhone(B).email);
		// Set by hand so the unbind screen has an address to show and remove.
		AppConstants.sEmail = "a@mail.example";
		UnBindEmailActivity u = Robolectric.buildActivity(UnBindEmailActivity.class).setup().get();
		assertEquals("当前绑定邮箱：a@mail.example", text(u, R.id.et_email));
		u.findViewById(R.id.btn_unbind).performClick();
		Waits.until(u::isFinishing);
		next(login(A, "pass111"));
		assertEquals("", AccountEndpoints.byUid(uid).email);
	}

	/** The three register steps; returns the new uid. */
	private static String register(String phone, String password) {
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity r = c.get();
		type(r, R.id.register_userphone, phone);
		r.findViewById(R.id.submit_register).performClick();
		Waits.until(() -> r.findViewById(R.id.checkcode) != null);
		type(r, R.id.checkcode, SMSSDK.lastCode(phone));
		r.findViewById(R.id.submit_checkcode).performClick();
		Waits.until(() -> r.findViewById(R.id.inputpassword) != null);
		type(r, R.id.inputpassword, password);
		type(r, R.id.repeatpassword, password);
		r.findViewById(R.id.over_register).performClick();
		// After the last step the reward text reads 2.00 and the main screen is started.
		assertEquals("2.00", text(r, R.id.tv_re));
		assertEquals(NewMainActivity.class.getName(), next(r).getComponent().getClassName());
		c.destroy();
		// The uid comes from AppConstants.sUid, which the register flow sets.
		return AppConstants.sUid;
	}

	private static LoginActivity login(String phone, String password) {
		// Clears earlier toasts so an old one cannot end the wait below.
		ShadowToast.reset();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.userphone, phone);
		type(a, R.id.userpassword, password);
		a.findViewById(R.id.login).performClick();
		// Returns once the login either starts a screen or shows a toast. Callers inspect which of
		// the two happened.
		Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	/**
	 * The old password must now be refused and the new one must reach the main screen.
	 */
	private static void assertRelogin(String phone, String oldPassword, String newPassword) {
		login(phone, oldPassword);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(NewMainActivity.class.getName(), next(login(phone, newPassword)).getComponent().getClassName());
	}

	private static Intent next(Activity a) {
		// Waits for the started intent, then pops it, so each call consumes one intent from the
		// activity's queue.
		Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
