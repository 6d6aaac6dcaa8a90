/*
 * Lets the user pick a weather city from a fixed common list or from a search. Each search attempt
 * runs a WeatherFetchRunnable on a new thread; retryCount is reset to 0 for each new search and
 * checked against MAX_RETRY, and at the limit the screen falls back to the common list. The
 * current city label is read from preferences at start and again on each LOCATION_CHANGE_ACTION,
 * through a receiver registered in onCreate and removed in onDestroy.
 */
package com.welrevel.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.location.CityAdapter;
import com.welrevel.app.ui.location.SearchResultAdapter;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;

import java.util.List;

/**
 * 天气城市设置：常用城市列表 + 城市搜索，点选的城市由列表项保存并广播
 */
public class LocationSettingActivity extends BaseActivity implements View.OnClickListener {

	/** 搜索请求连续失败的次数 */
	int retryCount = 0;
	/**
	 * With 3, loadCitySearch starts threads while retryCount is 0, 1 or 2; at 3 it posts
	 * LocationRefreshRunnable instead.
	 */
	private static final int MAX_RETRY = 3;

	private EditText searchKeyEdit;
	private TextView currentCityView;
	private RecyclerView cityList;
	private SearchResultAdapter searchResultAdapter;
	private CityChangeReceiver cityChangeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_setting);
		searchKeyEdit = (EditText) findViewById(R.id.et_setting_location_setting_search_key);
		currentCityView = (TextView) findViewById(R.id.tv_setting_location_setting_location);
		cityList = (RecyclerView) findViewById(R.id.rv_city_list);
		cityList.setLayoutManager(new LinearLayoutManager(this));
		findViewById(R.id.ib_setting_location_setting_search).setOnClickListener(this);
		findViewById(R.id.tv_setting_location_setting_auto_location).setOnClickListener(this);

		showCurrentCity();
		showCommonCities();
		cityChangeReceiver = new CityChangeReceiver();
		registerReceiver(cityChangeReceiver, new IntentFilter(AppConstants.LOCATION_CHANGE_ACTION));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_setting_location_setting_search:
			// Trimmed, so a key of only spaces counts as empty and shows the common list without
			// searching.
			String key = searchKeyEdit.getText().toString().trim();
			if ("".equals(key)) {
				showCommonCities();
			} else {
				// Reset so each new search gets all its attempts, whatever an earlier search used.
				retryCount = 0;
				loadCitySearch(key);
			}
			break;
		case R.id.tv_setting_location_setting_auto_location:
			// 请求重新定位当前城市
			sendBroadcast(new Intent(AppConstants.REQUEST_LOCATION_CHANGE_ACTION));
			break;
		}
	}

	/** 在后台线程搜索城市；失败达到上限后改为显示常用城市 */
	void loadCitySearch(String key) {
		// Each call below the limit starts a fresh thread with the same key; at the limit the
		// fallback runs on the UI thread.
		if (retryCount < MAX_RETRY) {
			new Thread(new WeatherFetchRunnable(this, key)).start();
		} else {
			runOnUiThread(new LocationRefreshRunnable(this));
		}
	}

	/**
	 * Touches the RecyclerView, so callers on the search thread must post to the UI thread first.
	 * The adapter is made on the first results and reused afterwards, and it is set on the list
	 * each time because showCommonCities may have put a CityAdapter there.
	 */
	void showSearchResults(List<String> cities) {
		if (searchResultAdapter == null) {
			searchResultAdapter = new SearchResultAdapter(this, cities);
		} else {
			searchResultAdapter.setData(cities);
			searchResultAdapter.notifyDataSetChanged();
		}
		cityList.setAdapter(searchResultAdapter);
	}

	void showCommonCities() {
		// A new CityAdapter on each call, built from the common_city_list array.
		cityList.setAdapter(new CityAdapter(this, getResources().getStringArray(R.array.common_city_list)));
	}

	private void showCurrentCity() {
		// Falls back to the default name when "weather_location_city" is not set.
		currentCityView.setText(PrefUtils.getString(this, "weather_location_city", "成都"));
	}

	class CityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCurrentCity();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(cityChangeReceiver);
		super.onDestroy();
	}
}
