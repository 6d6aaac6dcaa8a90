/*
 * Checks where the splash screen routes across three launches in one test. The first launch goes
 * to the lock screen, the next to login while no uid is stored, and the last to the main screen
 * once a uid is saved. freshPrefs in setUp drops the cached preference helper so the run starts
 * from empty preferences. open builds the splash, checks the two services it starts, gives it
 * three seconds and reports the last activity started with a component.
 */
package com.welrevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welrevel.app.Waits;
import com.welrevel.app.coreServer.NotificationService;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import standin.StandinServer;

/** The first open shows the lock, later ones login without a uid and main with one; activation is sent once. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandinServer.start();
		StandinServer.reset();
		LockScreenTest.freshPrefs();
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	@Test
	public void laterOpensGoToLoginThenMainAndActivateOnce() {
		assertEquals(NewLockActivity.class.getName(), open());
		// The test waits until the activation answer has stored the verify code "install" before
		// the second launch. The final count of one activation request then covers all three
		// launches.
		Waits.until(() -> "install".equals(app.getSharedPreferences("installVerify", 0).getString("verifyCode", "")));
		assertEquals(LoginActivity.class.getName(), open());
		PrefsHelper.getInstance(app).put(AppConstants.UID_KEY, "u9");
		assertEquals(NewMainActivity.class.getName(), open());
		assertEquals("u9", AppConstants.sUid);
		assertEquals(1, StandinServer.requests("/public3.0/install_activates.php").size());
	}

	/** Opens the splash, lets its delay pass and returns the screen it started; checks the services it started. */
	private String open() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Set<String> services = new HashSet<>();
		// Drains the whole queue of started services, so starts from one launch cannot spill into
		// the next.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
			services.add(s.getComponent().getClassName());
		}
		assertEquals(Set.of(NotificationService.class.getName(), LockService.class.getName()), services);
		// Three seconds of looper time let the splash's delay pass before the started screens are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String screen = null;
		// Intents without a component, such as starts by action alone, are skipped. The last start
		// that has a component is the one returned.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null) {
				screen = i.getComponent().getClassName();
			}
		}
		return screen;
	}
}
