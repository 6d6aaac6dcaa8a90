/*
 * Handles the ad-list response for LockADService by parsing the JSON body into ADbean objects,
 * appending them to the service's serverAds list, and then asking the service to reconcile them
 * with the stored ads.
 */
package com.welrevel.app.ui.service;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.vo.ADbean;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdListCallback extends BaseResponseHandler {

	final LockADService adService;

	AdListCallback(LockADService srv) {
		adService = srv;
	}

	@Override
	public void onSuccess(Object resp) {
		try {
			LogUtils.i("+++++++++" + resp.toString());

			JSONObject json = new JSONObject(resp.toString());

			// Any status other than "1" leaves serverAds untouched and never calls syncAds, so the
			// service is not stopped from here.
			if ("1".equals(json.getString("status"))) {
				JSONArray jsonArray = json.getJSONArray("data");
				PrefsHelper.getInstance(adService).put("reward",
						json.getString("reward"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject infoObject = new JSONObject(jsonArray.get(i)
							.toString());
					ADbean ad = new ADbean();
					// Both the id and the name come from "ident"; the name later becomes the image
					// file name in syncAds.
					ad.setId(infoObject.getString("ident"));
					ad.setLeftText(infoObject.getString("new_eggall"));
					ad.setRightText("随机哦");
					ad.setName(infoObject.getString("ident"));
					ad.setType(infoObject.getString("adtype"));
					ad.setURL(infoObject.getString("rurl"));
					ad.setImageURL(infoObject.getString("image"));

					// The service nulls its lists in onDestroy, so a late response recreates the
					// list before adding to it.
					if (adService.serverAds == null)
						adService.serverAds = new ArrayList<ADbean>();
					adService.serverAds.add(ad);
				}

				// Reconciliation runs once, after every entry has been parsed; a JSONException
				// thrown part-way skips it.
				adService.syncAds();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
