/*
 * Robolectric tests for CrashHandler. Each test clears the CrashHandler singleton, installs a
 * recording default handler, and fires the TESTIN_INIT broadcast so that CrashHandler takes over.
 * It then crashes a background thread and checks both the report StandinServer received on
 * /cpi/crash and the exception passed on to the earlier handler. tearDown restores the JVM's own
 * handler so later tests are unaffected.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.testin.agent.data.ReportStore;
import com.welrevel.app.util.AppConstants;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Request;
import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/**
	 * Copy-on-write because the crashing thread appends to the list while the test thread reads
	 * it.
	 */
	final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
	final Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();
	Application app;

	@Before
	public void setUp() throws Exception {
		StandinServer.start();
		StandinServer.reset();
		app = RuntimeEnvironment.getApplication();
		startProcess();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
	}

	/** A new app process: no CrashHandler yet, a previous default handler, then SplashActivity's TESTIN_INIT. */
	void startProcess() throws Exception {
		Field single = CrashHandler.class.getDeclaredField("crashHandler");
		single.setAccessible(true);
		// Clearing the private static crashHandler field makes the next broadcast behave as it
		// would in a fresh process.
		single.set(null, null);
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		app.sendBroadcast(new Intent(AppConstants.TESTIN_INIT_ACTION));
		// Broadcast receivers run on the main looper, so the looper is idled before checking that
		// the handler was installed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// Waits up to 20 s for the thread; its uncaught exception runs the handler on that thread
		// before the thread ends.
		thread.join(20000);
	}

	@Test
	public void uncaughtExceptionIsReportedThenPassedToPreviousHandler() throws Exception {
		crash("boom");

		Request req = StandinServer.last("/cpi/crash");
		assertEquals("submore", req.param("kind"));
		JSONArray batch = new JSONArray(req.text());
		assertEquals(1, batch.length());
		assertEquals("submit", batch.getJSONObject(0).getString("action"));
		String trace = batch.getJSONObject(0).getJSONObject("data").getString("et");
		assertTrue(trace, trace.contains("IllegalStateException: boom") && trace.contains("CrashHandlerTest"));
		// The handler must still hand the exception on to the handler that was installed before
		// it.
		assertEquals(1, passedOn.size());
		assertEquals("boom", passedOn.get(0).getMessage());
	}

	@Test
	public void reportKeptWhileNotAllowedGoesWithTheNextOne() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, sending is not allowed, so the first report must be stored
		// instead of posted.
		shadowOf(cm).setActiveNetworkInfo(null);
		crash("offline");
		assertNull(StandinServer.last("/cpi/crash"));
		assertEquals(1, passedOn.size());

		shadowOf(cm).setActiveNetworkInfo(network);
		startProcess();
		crash("online");

		JSONArray batch = new JSONArray(StandinServer.last("/cpi/crash").text());
		// The second upload carries the new crash first and the stored crash after it, inside a
		// nested data array; afterwards the store is empty.
		assertEquals(2, batch.length());
		assertTrue(batch.getJSONObject(0).getJSONObject("data").getString("et").contains("online"));
		assertTrue(batch.getJSONObject(1).getJSONArray("data").getJSONObject(0).getString("et").contains("offline"));
		assertNull(new ReportStore(app).getPayload());
		assertEquals(2, passedOn.size());
	}
}
