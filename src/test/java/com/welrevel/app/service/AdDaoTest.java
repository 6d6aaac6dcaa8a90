/*
 * Round-trips ad records through the DAO that AdDaoProvider hands out. The table is cleared first
 * so rows from earlier runs cannot leak in. Two ads are saved and read back in the same order, one
 * is deleted, and a save after a second clear must succeed on its own.
 */
package com.welrevel.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrevel.app.service.provider.AdDaoProvider;
import com.welrevel.app.vo.ADbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The lock-screen ad table in SQLite through AdDaoProvider. */
@RunWith(RobolectricTestRunner.class)
public class AdDaoTest {

	static ADbean ad(String id, String egg) {
		ADbean ad = new ADbean();
		ad.setId(id);
		ad.setName(id);
		ad.setLeftText(egg);
		ad.setURL("http://web.example/ad/" + id);
		ad.setImageURL("http://api.example/public3.0/img/ad" + id + ".png");
		return ad;
	}

	@Test
	public void savesFindsAndDeletesAds() {
		AdDao dao = AdDaoProvider.getAdDao();
		dao.clearTable();
		ADbean a = ad("1", "0.5"), b = ad("2", "1.0");
		assertTrue(dao.saveAll(Arrays.asList(a, b)));

		List<ADbean> found = dao.findAll();
		assertEquals(Arrays.asList(a, b), found);
		assertEquals("http://web.example/ad/2", found.get(1).getURL());

		// Deleting only a leaves a list holding b alone, so the delete must match the right row.
		dao.deleteAll(Collections.singletonList(a));
		assertEquals(Collections.singletonList(b), dao.findAll());

		// save creates the table again after clearTable dropped it
		dao.clearTable();
		assertTrue(dao.save(a));
		assertEquals(Collections.singletonList(a), dao.findAll());
	}
}
