/*
 * Builds a settings screen whose switch rows read and write boolean preferences, whose text rows
 * show the saved unlock mode and weather city, and whose grid lists common questions fetched from
 * a server. onCreateView inflates and injects the view once and caches it in rootView, then
 * registers a broadcast receiver and fills in the rows; later calls return the same view without
 * repeating that setup. The receiver refreshes the unlock mode or city label when either change is
 * broadcast, and onDestroy unregisters it. One annotated onClick flips each switch's stored value
 * and icon, or opens another screen.
 */
package com.welrevel.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.LocationSettingActivity;
import com.welrevel.app.ui.NewMainActivity;
import com.welrevel.app.ui.UnlockModeSettingActivity;
import com.welrevel.app.ui.WebActivity;
import com.welrevel.app.ui.base.BaseListAdapter;
import com.welrevel.app.ui.view.ListItemRelativeLayout;
import com.welrevel.app.ui.view.RevealLayout;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.Question;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>Description: 其他设置</li>
 */
public class SettingFragment extends Fragment
{
	@ViewInject(R.id.lirl_lock)
	private ListItemRelativeLayout lirl_lock;
	@ViewInject(R.id.lirl_open_notify_setting)
	private ListItemRelativeLayout lirl_open_notify_setting;
	@ViewInject(R.id.lirl_private_safe_setting)
	private ListItemRelativeLayout lirl_private_safe_setting;
	@ViewInject(R.id.lirl_auto_light_screen_setting)
	private ListItemRelativeLayout lirl_auto_light_screen_setting;
	@ResInject(id = R.dimen.setting_gridview_button_padding, type = ResType.Dimension)
	private float setting_gridview_button_padding;

	@ViewInject(R.id.lirl_select_unlock_mode_setting)
	private ListItemRelativeLayout lirl_select_unlock_mode_setting;
	/**
	 * Filled by the network callback in initQuestionList; the grid adapter and each button's click
	 * listener read it by position.
	 */
	List<Question> questionList;
	@ViewInject(R.id.lirl_weather_location_setting)
	private ListItemRelativeLayout lirl_weather_location_setting;
	@ViewInject(R.id.rl_reveallayout)
	RevealLayout rl_reveallayout;
	BaseAdapter gridviewAdapter;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Cached so that a repeated onCreateView on the same fragment instance reuses the already
	 * populated view instead of building it again.
	 */
	private View rootView;
	@ViewInject(R.id.gv_girdview)
	GridView gv_girdview;
	private WeatherLocationChangeListener receiver; // 改变天气的广播接收者

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The null check keeps injection, receiver registration and the question request to one
		// run per instance; otherwise a second receiver would be registered while the field tracks
		// only one.
		if (rootView == null)
		{
			// With a null root, the layout parameters declared on the layout's root element are
			// not applied from the container.
			rootView = inflater.inflate(R.layout.activity_setting, null);
			// Must run before initBroadcast and initData, because both use the injected fields,
			// which stay null until this call.
			ViewUtils.inject(this, rootView);
			initBroadcast();
			initData();
		}
		return rootView;
	}

	private void initBroadcast()
	{
		IntentFilter filter = new IntentFilter();
		// Both actions go to the same receiver, which tells them apart by comparing the intent's
		// action.
		filter.addAction(AppConstants.LOCATION_CHANGE_ACTION);
		filter.addAction(AppConstants.UNLOCK_MODE_CHANGE_ACTION);
		receiver = new WeatherLocationChangeListener();
		// This registration is undone in onDestroy, so it lasts as long as the cached rootView whose
		// labels it updates; the receiver field being non-null is the only marker that it is still
		// registered.
		getActivity().registerReceiver(receiver, filter);
	}

	private void initData()
	{
		tv_title.setText("设置");
		// Runs before the switch rows are filled; it only hides the content and defers the reveal
		// until the first layout pass.
		initRevealLayout();
		initQuestionList();
		if (AppConstants.sIsLockEnabled)
		{
			lirl_lock.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else
		{
			lirl_lock.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}
		// The defaults here (true for notifications, false for the other two switches) must match
		// those used in onClick, so the icon shown and the first toggle agree when nothing has
		// been stored yet.
		if (PrefUtils.getBoolean(getActivity(), "is_open_message_notify", true))
		{
			lirl_open_notify_setting.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else
		{
			lirl_open_notify_setting.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}
		if (PrefUtils.getBoolean(getActivity(), "is_open_private_safe", false))
		{
			lirl_private_safe_setting.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else
		{
			lirl_private_safe_setting.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}

		if (PrefUtils.getBoolean(getActivity(), "is_open_auto_light_screent", false))
		{
			lirl_auto_light_screen_setting.getRightImageView()
					.setImageResource(R.drawable.btn_setting_switch_on);
		} else
		{
			lirl_auto_light_screen_setting.getRightImageView()
					.setImageResource(R.drawable.btn_setting_switch_off);
		}
		updateUnlockMode();
		updateWeatherLocation();
	}

	/**
	 * 更新解锁模式
	 */
	private void updateUnlockMode()
	{
		// When nothing has been saved, the default label "右滑" is shown.
		String type = PrefUtils.getString(getActivity(), "unlock_mode", "右滑");
		lirl_select_unlock_mode_setting.setDownText(type);
	}

	/**
	 * 更新选择城市
	 */
	private void updateWeatherLocation()
	{
		String city = PrefUtils.getString(getActivity(), "weather_location_city", "成都");
		lirl_weather_location_setting.setDownText(city);
	}

	/**
	 * 初始化问题列表
	 */
	private void initQuestionList()
	{
		questionList = new ArrayList<Question>();
		// The question list starts empty and is only filled when this asynchronous response
		// arrives, so the grid has no adapter until then.
		RequestApiProvider.getRequestApi().get(
				"http://app.example/public3.0/common_problem.php", null, null,
				new BaseResponseHandler()
				{
					@Override
					public void onSuccess(Object response)
					{
						try
						{
							LogUtils.i("服务器返回的数据：" + response);
							JSONObject result = new JSONObject(response
									.toString());
							// Only a "status" of "1" counts as success; any other value shows the
							// server's "message" as a toast.
							if ("1".equals(result.getString("status")))
							{
								JSONArray array = result.getJSONArray("data");
								// A missing "name" or "url" in any entry throws JSONException,
								// which skips setAdapter, so the grid stays empty although earlier
								// entries remain in questionList.
								for (int i = 0; i < array.length(); i++)
								{
									JSONObject obj = new JSONObject(array
											.get(i).toString());
									questionList.add(new Question(obj
											.getString("name"), obj
											.getString("url")));
								}
								// Created only after the loop, so the adapter sees the complete
								// list.
								gridviewAdapter = new BaseListAdapter(
										questionList)
								{
									@Override
									public View getView(final int position,
											View convertView, ViewGroup parent)
									{
										// A new button is inflated on every getView call;
										// convertView is not reused.
										Button button = (Button) View
												.inflate(
														getActivity(),
														R.layout.layout_setting_gridview_button,
														null);

										button.setText(questionList
												.get(position).getName());
										// The listener captures the final position, so each button
										// opens the URL of its own question.
										button.setOnClickListener(new View.OnClickListener()
										{

											@Override
											public void onClick(View v)
											{
												Intent intent = new Intent(
														getActivity(),
														WebActivity.class);
												intent.putExtra("URL",
														questionList.get(
																position)
																.getUrl());
												intent.putExtra("ISMAIN",false);
												startActivity(intent);
											}
										});
										return button;
									}
								};
								gv_girdview.setAdapter(gridviewAdapter);
							} else
							{
								// The fragment may already be detached when the response arrives,
								// so the toast is skipped if there is no activity.
								if (getActivity() != null)
								{
									ToastUtil.show(getActivity(),
											result.getString("message"));
								}
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					};
				});
	}

	/**
	 * 初始化展开动画
	 */
	private void initRevealLayout()
	{
		// Hiding the content first keeps it from appearing before the reveal animation starts.
		rl_reveallayout.setContentShown(false);
		rl_reveallayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// The global layout callback fires on every layout pass, so removing it
						// first makes the reveal run only once.
						rl_reveallayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// The fragment must be created with an arguments Bundle, or getArguments
						// returns null here; a missing "x" or "y" reads as 0, so the reveal then
						// starts from (0, 0).
						int x = getArguments().getInt("x");
						int y = getArguments().getInt("y");
						// 开启动画效果
						rl_reveallayout.startReveal(x, y, 1000);
					}
				});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Setting the field to null keeps a second call from unregistering the receiver again,
		// which would throw IllegalArgumentException.
		if (receiver != null)
		{
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@OnClick({ R.id.iv_left_icon, R.id.lirl_lock,
			R.id.lirl_open_notify_setting, R.id.lirl_private_safe_setting,
			R.id.lirl_auto_light_screen_setting, R.id.lirl_phone,
			R.id.lirl_select_unlock_mode_setting, R.id.lirl_weather_location_setting })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.lirl_phone:
			Intent intent =new Intent(getActivity(), WebActivity.class);
			intent.putExtra("URL", "http://app.example/help/");
			intent.putExtra("TITLE", "360白名单");
			intent.putExtra("ISMAIN", false);
			startActivity(intent);
			break;
		// The cast below requires the fragment to be hosted in NewMainActivity; any other host
		// throws ClassCastException on this tap.
		case R.id.lirl_lock:
			ImageView rightImageView = lirl_lock.getRightImageView();
			// sIsLockEnabled is static, so it is shared by the whole process. It is also saved under
			// "islock" once either branch finishes.
			if (AppConstants.sIsLockEnabled)
			{
				// The analytics event is sent only when the lock is turned off.
				MobclickAgent.onEvent(getActivity(), "close_me");
				ToastUtil.show(getActivity(), "开开已关闭");
				AppConstants.sIsLockEnabled = false;
				rightImageView
						.setImageResource(R.drawable.btn_setting_switch_off);
				((NewMainActivity) getActivity()).stopLockService();
			} else
			{
				ToastUtil.show(getActivity(), "开开已开启");
				AppConstants.sIsLockEnabled = true;
				rightImageView
						.setImageResource(R.drawable.btn_setting_switch_on);
				((NewMainActivity) getActivity()).startLockService();
			}
			PrefsHelper.getInstance(getActivity()).putBoolean("islock", AppConstants.sIsLockEnabled);
			break;
		case R.id.lirl_open_notify_setting:
			// Each switch follows the same pattern: read the stored value with the same default as
			// initData, store its inverse, and show the icon for the new value. For example, with
			// nothing stored, this reads true, stores false and shows the off icon.
			boolean is_open_message_notify = PrefUtils.getBoolean(getActivity(),
					"is_open_message_notify", true);
			PrefUtils.putBoolean(getActivity(), "is_open_message_notify",
					!is_open_message_notify);
			if (!is_open_message_notify)
			{
				lirl_open_notify_setting
						.getRightImageView()
						.setImageResource(R.drawable.btn_setting_switch_on);
			} else
			{
				// As with the lock switch, the analytics event is recorded only when notifications
				// are switched off.
				MobclickAgent.onEvent(getActivity(), "close_notify_message");
				lirl_open_notify_setting
						.getRightImageView()
						.setImageResource(R.drawable.btn_setting_switch_off);
			}
			break;
		case R.id.lirl_private_safe_setting:
			// Uses the same key and false default as initData, so the first tap with nothing
			// stored turns the switch on.
			boolean is_open_private_safe = PrefUtils.getBoolean(getActivity(),
					"is_open_private_safe", false);
			PrefUtils.putBoolean(getActivity(), "is_open_private_safe",
					!is_open_private_safe);
			if (!is_open_private_safe)
			{
				lirl_private_safe_setting.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_on);
			} else
			{
				lirl_private_safe_setting.getRightImageView().setImageResource(
						R.drawable.btn_setting_switch_off);
			}
			break;
		case R.id.lirl_auto_light_screen_setting:
			// The key string must match the one read in initData exactly, or the icon and stored
			// value drift apart.
			boolean is_open_auto_light_screent = PrefUtils.getBoolean(getActivity(),
					"is_open_auto_light_screent", false);
			PrefUtils.putBoolean(getActivity(), "is_open_auto_light_screent",
					!is_open_auto_light_screent);
			if (!is_open_auto_light_screent)
			{
				lirl_auto_light_screen_setting.getRightImageView()
						.setImageResource(R.drawable.btn_setting_switch_on);
			} else
			{
				lirl_auto_light_screen_setting.getRightImageView()
						.setImageResource(R.drawable.btn_setting_switch_off);
			}
			break;
		case R.id.lirl_select_unlock_mode_setting:
			// This label is not refreshed on return; it only changes when the receiver gets
			// UNLOCK_MODE_CHANGE_ACTION and rereads "unlock_mode".
			startActivity(new Intent(getActivity(),
					UnlockModeSettingActivity.class));
			break;
		case R.id.lirl_weather_location_setting:
			// The city label is likewise updated only through LOCATION_CHANGE_ACTION reaching the
			// receiver.
			startActivity(new Intent(getActivity(), LocationSettingActivity.class));
			break;
		case R.id.iv_left_icon:
			// The back icon pops this fragment's transaction from the back stack instead of
			// finishing the activity.
			getFragmentManager().popBackStack();
			break;

		}
	}

	/**
	 * <li>Description: 天气位置改变广播接收者</li>
	 */
	class WeatherLocationChangeListener extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the two actions added in initBroadcast can arrive here, and each one rereads
			// its preference, so a broadcast carries no data of its own.
			if (intent.getAction().equals(AppConstants.LOCATION_CHANGE_ACTION))
			{
				updateWeatherLocation();
			} else if (intent.getAction().equals(
					AppConstants.UNLOCK_MODE_CHANGE_ACTION))
			{
				updateUnlockMode();
			}
		}
	}
}
