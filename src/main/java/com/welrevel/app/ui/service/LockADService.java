/*
 * Refreshes the locally stored lock-screen ads on every start: it loads the saved ads, posts the
 * user id to the ad-list endpoint, and lets AdListCallback fill serverAds and call syncAds.
 * syncAds diffs the two lists, deletes removed ads and their images, saves new ads, starts image
 * downloads for them, and stops the service.
 */
package com.welrevel.app.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welrevel.app.service.RequestApi;
import com.welrevel.app.service.provider.AdDaoProvider;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.FileManager;
import com.welrevel.app.util.AdImageDownloadThread;
import com.welrevel.app.vo.ADbean;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LockADService extends Service {

	public List<ADbean> localAds = new ArrayList<ADbean>();
	public List<ADbean> serverAds = new ArrayList<ADbean>();
	public List<ADbean> adsToRemove = new ArrayList<ADbean>();
	public List<ADbean> adsToAdd = new ArrayList<ADbean>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		System.out.println("***************onCreate****************");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("***************onStartCommand****************");
		refreshAds();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		System.out.println("***************onDestroy****************");
		// Nulling the lists makes a response arriving after destruction start from a fresh
		// serverAds list in the callback.
		adsToAdd = null;
		adsToRemove = null;
		localAds = null;
		serverAds = null;
		super.onDestroy();
	}

	private void refreshAds() {
		loadLocalAds();
		requestAdList();
	}

	private void loadLocalAds() {
		localAds = AdDaoProvider.getAdDao().findAll();
	}

	private void requestAdList() {
		String[] keys = { "uid" };
		String[] values = { AppConstants.sUid };
		RequestApi sender = RequestApiProvider.getRequestApi();
		sender.post(keys, values,
				"https://lockscreen.example/public3.0/home/lockadlist.php",
				new AdListCallback(this));
	}

	final void syncAds() {
		// With no stored ads, every server ad counts as new and nothing is removed.
		if (localAds == null) {
			AdDaoProvider.getAdDao().saveAll(serverAds);
			adsToAdd = serverAds;
		} else {
			for (int j = 0; j < localAds.size(); j++) {
				// contains relies on ADbean.equals; for example local {A, B} and server {B, C}
				// give adsToRemove {A} and adsToAdd {C}.
				if (serverAds.contains(localAds.get(j)))
					continue;
				adsToRemove.add(localAds.get(j));
				LogUtils.i("本地应该去掉 ：" + localAds.get(j).getName());
			}
			for (int i = 0; i < serverAds.size(); i++) {
				if (localAds.contains(serverAds.get(i)))
					continue;
				adsToAdd.add(serverAds.get(i));
				LogUtils.i("本地应该添加 ：" + serverAds.get(i).getName());
			}
		}
		if (adsToRemove != null) {
			AdDaoProvider.getAdDao().deleteAll(adsToRemove);
			for (int i = 0; i < adsToRemove.size(); i++) {
				// The path DOWN_IMAGE_BG_DIR + name + ".jpg" matches the file name given to the
				// download threads below.
				FileManager.getInstance().deleteFile(
						AppConstants.DOWN_IMAGE_BG_DIR
								+ adsToRemove.get(i).getName() + ".jpg");
			}
		}
		if (adsToAdd != null) {
			AdDaoProvider.getAdDao().saveAll(adsToAdd);
			for (int i = 0; i < adsToAdd.size(); i++) {
				new AdImageDownloadThread(this, adsToAdd.get(i).getImageURL(),
						adsToAdd.get(i).Name + ".jpg").start();
			}
		}
		// The download threads were started independently and keep running after the service
		// stops.
		stopSelf();
	}
}
