/*
 * Robolectric tests of DownService used through its binder, with downloads served by
 * StandinServer, which records each request's host, path, headers and params. setUp binds the
 * service and sets a ListenerDispatcher that turns each callback into an "event id [args]" string,
 * and the tests compare those sequences. tearDown pauses every task and waits for the active count
 * to reach zero, so no download outlives its test. The tests cover queueing, segments, the
 * three-task limit, cancelling, md5 checks, retries and the scheduler thread.
 */
package com.zalvabex.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welrevel.app.Waits;
import com.welrevel.app.util.AppConstants;
import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.DownloadRequest;
import com.zalvabex.down.data.DownloadDatabase;
import com.zalvabex.down.listener.ListenerDispatcher;
import com.zalvabex.down.net.FormatUtils;
import com.zalvabex.down.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DownloadEndpoints;
import standin.Request;
import standin.StandinServer;

/** DownService as WebActivity binds it, against the stand-in mirrors. */
@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {
	/**
	 * Only the first file request goes to this host; the other segment requests go to 127.0.0.1.
	 */
	static final String APK_URL = "http://down.mirror.example" + DownloadEndpoints.APK_PATH;
	/**
	 * Callbacks arrive on download threads while the test thread reads, so the list is a
	 * CopyOnWriteArrayList.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();
	ServiceController<DownService> controller;
	DownService service;

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
		controller = Robolectric.buildService(DownService.class).create();
		service = ((DownService.DownBinder) controller.get().onBind(new Intent())).getService();
		service.setPrimaryListener(new ListenerDispatcher() {
			@Override public void onTaskCreated(DownloadController d) { add("created", d); }
			@Override public void onTaskStarted(DownloadController d) { add("started", d); }
			@Override public void onTaskStopped(DownloadController d, DownloadRequest e) { add("stopped", d); }
			@Override public void onVerifySucceeded(DownloadController d) { add("md5ok", d); }
			@Override public void onVerifyFailed(DownloadController d) { add("md5bad", d); }
			@Override public void onTaskFailed(DownloadController d, int retry, int code) { add("error", d, retry, code); }
		});
	}

	void add(String event, DownloadController d, Object... args) {
		// For example onTaskFailed for task 7 with retry 2 and code 208 records "error 7 2 208".
		StringBuilder sb = new StringBuilder(event).append(' ').append(d.getTask().getId());
		for (Object a : args) sb.append(' ').append(a);
		events.add(sb.toString());
	}

	@After
	public void tearDown() {
		service.pauseAll();
		// Pausing is asynchronous, so teardown polls until no task is active.
		Waits.until(() -> service.getActiveCount() == 0);
	}

	/**
	 * Every field derives from the id: "5" gives name app5, task id t5, app id a5 and file path
	 * app5.
	 */
	static DownBean bean(String id, String url) {
		DownBean b = new DownBean();
		b.setId(id);
		b.setName("app" + id);
		b.setTaskId("t" + id);
		b.setAppId("a" + id);
		b.setDataType("1");
		b.setFilePath("app" + id);
		b.setSourceUrl(url);
		return b;
	}

	/**
	 * Keeps the APK_PATH requests from one host, in the order they arrived.
	 */
	static List<Request> fileRequests(String host) {
		List<Request> out = new ArrayList<>();
		for (Request r : StandinServer.requests(DownloadEndpoints.APK_PATH)) if (r.host.equals(host)) out.add(r);
		return out;
	}

	@Test
	public void taskQueuedTwiceRunsOnceWithSegmentsFromTheIpList() {
		DownBean b = bean("1", APK_URL);
		service.startTask(b);
		// The same bean is queued twice; only one created and one started event may follow.
		service.startTask(b);
		Waits.until(() -> !fileRequests("127.0.0.1").isEmpty() && StandinServer.last("/md5.php") != null);

		assertEquals(Arrays.asList("created 1", "started 1"), events);
		assertEquals(1, fileRequests("down.mirror.example").size());
		int all = StandinServer.requests(DownloadEndpoints.APK_PATH).size();
		assertEquals(all, 1 + fileRequests("127.0.0.1").size());
		assertEquals("bytes=0-20000", fileRequests("127.0.0.1").get(0).header("Range"));
		Request md5 = StandinServer.last("/md5.php");
		// The md5 request carries the task id, the app id and the source url.
		assertEquals(Arrays.asList("1", "a1", APK_URL), Arrays.asList(md5.param("id"), md5.param("appid"), md5.param("url")));
	}

	@Test
	public void runningWhileATaskRunsAndDestroyEndsTheScheduler() throws Exception {
		assertFalse(service.isRunning());
		service.startTask(bean("8", APK_URL));
		Waits.until(() -> events.contains("started 8"));
		assertTrue(service.isRunning());
		// The private scheduler thread is read by reflection so the test can check destroy() ends
		// it within 5 s.
		Field f = DownService.class.getDeclaredField("scheduler");
		f.setAccessible(true);
		Thread scheduler = (Thread) f.get(service);
		controller.destroy();
		scheduler.join(5000);
		assertFalse(scheduler.isAlive());
		Waits.until(() -> service.getActiveCount() == 0);
	}

	@Test
	public void atMostThreeRunAndACancelStopsAWaitingTask() throws Exception {
		DownBean[] b = {bean("1", APK_URL), bean("2", APK_URL), bean("3", APK_URL), bean("4", APK_URL)};
		for (DownBean x : b) service.startTask(x);
		// Four tasks are queued, but only three may start.
		Waits.until(() -> events.stream().filter(e -> e.startsWith("started")).count() == 3);
		assertEquals(3, service.getActiveCount());
		// The fourth waits in the queue; contains relies on DownloadRequest.equals with the bean
		// and 1.
		assertTrue(service.getQueue().contains(new DownloadRequest(b[3], 1)));

		service.cancelTask(b[3]);
		// Cancelling a waiting task empties the queue.
		Waits.until(() -> service.getQueue().isEmpty());
		service.cancelTask(b[0]);
		Waits.until(() -> events.contains("stopped 1"));
		// Cancelling task 1 frees a slot; the pause gives the scheduler time, and task 4 must
		// still not start, leaving two active.
		Thread.sleep(1500);
		assertFalse(events.contains("started 4"));
		assertEquals(2, service.getActiveCount());
	}

	@Test
	public void md5CheckAcceptsTheServedFileAndRejectsAWrongOne() throws Exception {
		byte[] apk = DownloadEndpoints.apk();
		byte[] wrong = apk.clone();
		// The wrong copy differs from the served file by one bit in byte 100.
		wrong[100] ^= 1;
		StringBuilder md5 = new StringBuilder();
		// The md5 is lowercase hex; masking with 0xff keeps negative bytes to two digits, so -1
		// becomes "ff".
		for (byte x : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", x & 0xff));
		// Both downloads finished in an earlier run: file in place, segments marked complete.
		DownloadDatabase db = new DownloadDatabase(service);
		db.open();
		DownBean good = bean("5", APK_URL), bad = bean("6", APK_URL);
		for (DownBean x : new DownBean[]{good, bad}) {
			x.setPredictFileMd5(md5.toString());
			// Status 2 recorded under the name and task id marks the task finished, so starting it
			// goes to the md5 check.
			db.setStatus(2, x.getName(), x.getTaskId());
			new File(AppConstants.DOWNLOAD_DIR).mkdirs();
			// The file goes to DOWNLOAD_DIR/<filePath>.apk, for example app5.apk.
			try (FileOutputStream out = new FileOutputStream(new File(AppConstants.DOWNLOAD_DIR, x.getFilePath() + ".apk"))) {
				out.write(x == good ? apk : wrong);
			}
			service.startTask(x);
		}
		// Waits until both tasks are idle and both md5 results have arrived.
		Waits.until(() -> service.getActiveCount() == 0 && events.stream().filter(e -> e.startsWith("md5")).count() == 2);
		assertTrue(events.toString(), events.contains("md5ok 5") && events.contains("md5bad 6"));
	}

	@Test
	public void failedTaskIsRetriedFiveTimesWithItsErrorCode() throws Exception {
		service.startTask(bean("7", "http://down.mirror.example/apk/missing.apk"));
		// The missing file fails with code 208; the sleep catches any event that would come after
		// the last retry.
		Waits.until(() -> events.contains("error 7 5 208") && service.getActiveCount() == 0);
		Thread.sleep(300);
		List<String> expected = new ArrayList<>(Arrays.asList("created 7"));
		// The expected sequence is created, then six started/error pairs with retry counts 0
		// through 5, so one first try plus five retries.
		for (int i = 0; i <= 5; i++) expected.addAll(Arrays.asList("started 7", "error 7 " + i + " 208"));
		assertEquals(expected, events);
		// formatSpeedBits(512) gives "512 bit/S".
		assertEquals("512 bit/S", FormatUtils.formatSpeedBits(512));
	}
}
