/*
 * Robolectric test of the lock-screen ad path, with StandinServer recording requests and
 * LockAdEndpoints setting which ads lockadlist.php offers. LockService is created once to obtain
 * the alarm it schedules; the Intent inside that alarm's PendingIntent then starts LockADService
 * for each run. After each run the test polls the ad table, read through AdDaoProvider.getAdDao(),
 * and the image files under DOWN_IMAGE_BG_DIR until they match the offer.
 */
package com.welrevel.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.welrevel.app.Waits;
import com.welrevel.app.service.provider.AdDaoProvider;
import com.welrevel.app.util.AdAlarmScheduler;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.vo.ADbean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeSet;

import standin.LockAdEndpoints;
import standin.StandinServer;

/** LockService schedules the ad alarm, which starts LockADService, which keeps the ad table and its images in step with lockadlist.php. */
@RunWith(RobolectricTestRunner.class)
public class LockADServiceTest {

	@Before
	public void setUp() {
		StandinServer.start();
		// reset clears what a previous test left in the server, and the static sUid is set so each
		// ad request carries "u35".
		StandinServer.reset();
		AppConstants.sUid = "u35";
	}

	@After
	public void tearDown() {
		Waits.answered();
	}

	@Test
	public void alarmRunSavesNewAdsWithImagesAndDropsStaleOnes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The scheduler is a singleton: a fresh process holds none, so LockService schedules on this application.
		Field instance = AdAlarmScheduler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Robolectric.buildService(LockService.class).create();
		// The alarm must be an ELAPSED_REALTIME_WAKEUP one.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The saved Intent is reused for every LockADService start below, as the alarm would
		// deliver it.
		Intent start = shadowOf(alarm.operation).getSavedIntent();

		run(start, "[ad1, ad2]");
		// The uid goes out as a request parameter, and the request must use https.
		assertEquals("u35", StandinServer.last("/public3.0/home/lockadlist.php").param("uid"));
		assertTrue(StandinServer.last("/public3.0/home/lockadlist.php").https);
		// Images are written after the rows, so the test polls until both files have content.
		Waits.until(() -> image("ad1").length() > 0 && image("ad2").length() > 0);

		LockAdEndpoints.offer("ad2", "ad3");
		run(start, "[ad2, ad3]");
		Waits.until(() -> image("ad3").length() > 0);
		// Once ad1 is no longer offered, its row and its image file are both removed while ad3's
		// image appears.
		assertFalse(image("ad1").exists());

		// a new egg for an ad on offer replaces its row
		LockAdEndpoints.egg("ad3", "0.5");
		Robolectric.buildService(LockADService.class, start).create().startCommand(0, 1);
		// contains relies on ADbean.equals, and ad() fills only the id and the left text; the set
		// of ids must stay the same.
		Waits.until(() -> AdDaoProvider.getAdDao().findAll().contains(ad("ad3", "0.5")));
		assertEquals("[ad2, ad3]", ids().toString());
	}

	private static void run(Intent start, String expectedIds) {
		// startCommand(0, 1) passes flags 0 and start id 1; the wait compares the sorted ids as
		// text, for example "[ad2, ad3]".
		Robolectric.buildService(LockADService.class, start).create().startCommand(0, 1);
		Waits.until(() -> expectedIds.equals(ids().toString()));
	}

	private static ADbean ad(String ident, String egg) {
		ADbean ad = new ADbean();
		ad.setId(ident);
		ad.setLeftText(egg);
		return ad;
	}

	/**
	 * A TreeSet makes the comparison ignore row order, and a null from findAll gives "[]".
	 */
	private static TreeSet<String> ids() {
		TreeSet<String> ids = new TreeSet<String>();
		List<ADbean> all = AdDaoProvider.getAdDao().findAll();
		if (all != null) {
			for (ADbean ad : all) {
				ids.add(ad.getId());
			}
		}
		return ids;
	}

	private static File image(String ident) {
		// The id is appended straight to DOWN_IMAGE_BG_DIR, so "ad3" maps to DOWN_IMAGE_BG_DIR +
		// "ad3.jpg".
		return new File(AppConstants.DOWN_IMAGE_BG_DIR + ident + ".jpg");
	}
}
