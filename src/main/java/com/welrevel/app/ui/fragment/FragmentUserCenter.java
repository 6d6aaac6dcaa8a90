/*
 * Runs the user-center screen. It first shows the phone, email and avatar cached in AppConstants,
 * then posts the uid to the ucenter endpoint and replaces them with the server's values, writing
 * those back to AppConstants and preferences. Row clicks open the matching activities. Tapping the
 * avatar opens the gallery; the picked image's file path is resolved through MediaStore in
 * onActivityResult and uploaded. Logout posts the phone number and, on success, clears the stored
 * uid and starts LoginActivity. The lock service can be started or stopped with an intent that
 * initData builds, so both calls depend on the view having been created.
 */
package com.welrevel.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrevel.app.R;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.AboutActivity;
import com.welrevel.app.ui.BindEmailActivity;
import com.welrevel.app.ui.LockApplication;
import com.welrevel.app.ui.LoginActivity;
import com.welrevel.app.ui.SettingActivity;
import com.welrevel.app.ui.UnBindEmailActivity;
import com.welrevel.app.ui.UpdatePasswordActivity;
import com.welrevel.app.ui.UpdatePhone1Activity;
import com.welrevel.app.ui.base.BaseFragment;
import com.welrevel.app.ui.service.LockService;
import com.welrevel.app.ui.view.CircleImageView;
import com.welrevel.app.ui.view.ListItemRelativeLayout;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.util.VersionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe(侧边栏/个人中心页面)
 */
public class FragmentUserCenter extends BaseFragment {

	private View contentView;
	/**
	 * Built in initData, so startLockService and stopLockService need onCreateView to have run.
	 */
	private Intent lockServiceIntent;

	@ViewInject(R.id.ll_common_title_content)
	private View ll_common_title_content;

	@ViewInject(R.id.iv_left_icon)
	private ImageView iv_left_icon;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_set)
	private TextView tv_set;

	@ViewInject(R.id.iv_user_icon)
	CircleImageView iv_user_icon;

	@ViewInject(R.id.lirl_phone)
	ListItemRelativeLayout lirl_phone;

	@ViewInject(R.id.lirl_email)
	ListItemRelativeLayout lirl_email;

	@ViewInject(R.id.lirl_about)
	private ListItemRelativeLayout lirl_about;

	@ViewInject(R.id.lirl_password)
	private ListItemRelativeLayout lirl_password;

	/**
	 * Request code passed to the gallery picker and checked in onActivityResult.
	 */
	private final static int RESULT_LOAD_IMAGE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.activity_usercenter, null);
		ViewUtils.inject(this, contentView);
		initData();
		return contentView;
	}
	
	/** 一开始初始化界面内容 **/
	private void initData() {
		lockServiceIntent = new Intent(getActivity(), LockService.class);
		tv_title.setText("个人中心");
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		ll_common_title_content.setBackgroundResource(android.R.color.transparent);

		// Cached values are shown at once and then overwritten when the ucenter response arrives.
		lirl_phone.setRightText(AppConstants.sPhone);

		if(AppConstants.sEmail != null && !"".equals(AppConstants.sEmail)){
			lirl_email.setRightText(AppConstants.sEmail);
		}
		
		lirl_about.setRightText("v"+VersionUtil.getVersionName(getActivity()));

		if(!TextUtils.isEmpty(AppConstants.sAvatarUrl)){
			LibraryConfig.getBitmapUtils(getActivity()).display(iv_user_icon, AppConstants.sAvatarUrl,
					LibraryConfig.createDisplayConfig(getActivity()));
		}
		
		/** 默认的回调函数 **/
		BaseResponseHandler defaultHandler = new BaseResponseHandler() {
			// Status "1" means success, and any other status only shows the server's message. For
			// email_status, "1" shows the email if it is non-empty, "-1" shows the verifying
			// label, and anything else shows the unbound label. The labels are also stored in
			// AppConstants.sEmail, so the next initData displays a label rather than an address.
			@Override
			public void onSuccess(Object response) {
				LogUtils.i("服务返回的是：" + response);
				try {
					JSONObject resultObject = new JSONObject(response.toString());
					String status = resultObject.getString("status");
					if ("1".equals(status)) {
						JSONObject object = resultObject.getJSONObject("data");
						String phone = object.getString("phone");
						String email = object.getString("email");
						String emailStatus = object.getString("email_status");
						
						String avatar = object.getString("avatar");

						lirl_phone.setRightText(phone);
						AppConstants.sPhone = phone;
						AppConstants.sEmail = email;
						if("1".equals(emailStatus)){
							if(email != null && !"".equals(email)){
								lirl_email.setRightText(email);
							}
						}else if("-1".equals(emailStatus)){
							lirl_email.setRightText("验证中");
							AppConstants.sEmail = "验证中";
						}else{
							lirl_email.setRightText("未绑定");
							AppConstants.sEmail = "未绑定";
						}

						// A non-empty avatar is saved under the preference key "avatar" and
						// displayed. An empty one restores the default drawable and clears all
						// three caches for the old URL before nulling it, since the clearing needs
						// that URL.
						if(avatar != null && !"".equals(avatar)){
							AppConstants.sAvatarUrl = avatar;
							PrefsHelper.getInstance(getActivity()).put(
									"avatar", AppConstants.sAvatarUrl);
							LibraryConfig.getBitmapUtils(getActivity()).display(iv_user_icon, AppConstants.sAvatarUrl);
						}else{
							iv_user_icon.setImageResource(R.drawable.avatar);
							LibraryConfig.getBitmapUtils(getActivity()).clearCache(AppConstants.sAvatarUrl);
							LibraryConfig.getBitmapUtils(getActivity()).clearDiskCache(AppConstants.sAvatarUrl);
							LibraryConfig.getBitmapUtils(getActivity()).clearMemoryCache(AppConstants.sAvatarUrl);
							AppConstants.sAvatarUrl = null;
						}
					} else {
						ToastUtil.show(LockApplication.appContext, resultObject.getString("message"));
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};
		RequestApiProvider.getRequestApi().post(new String[]{ "uid" },
				new String[]{ AppConstants.sUid }, "http://lockscreen.provider.example/public3.0/ucenter.php", defaultHandler);
	}

	/**
	 * ViewUtils binds these ids to this method during inject; only ids listed here reach the
	 * switch.
	 */
	@OnClick({ R.id.iv_left_icon, R.id.iv_user_icon, R.id.lirl_email, R.id.lirl_about, R.id.lirl_phone, R.id.lirl_password,
			R.id.btn_loginout, R.id.tv_user_icon_title, R.id.tv_set })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_icon:
		case R.id.tv_user_icon_title:
			// If no app can handle the pick intent, startActivityForResult throws, and the user
			// sees a toast.
			try {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
			} catch (Exception e) {
				Toast.makeText(LockApplication.appContext, "找不到能够打开[图像]的系统程序", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		case R.id.lirl_phone:
			startActivity(new Intent(getActivity(), UpdatePhone1Activity.class));
			break;
		case R.id.tv_set:
			LogUtils.i("这里这里");
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.lirl_password:
			startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
			break;
		case R.id.lirl_email:
			// Chooses a screen by the text shown: the unbound or verifying label opens the bind
			// screen, and anything else opens the unbind screen.
			if ("未绑定".equals(lirl_email.getRightText()) || "验证中".equals(lirl_email.getRightText()))
				startActivity(new Intent(getActivity(), BindEmailActivity.class));
			else
				startActivity(new Intent(getActivity(), UnBindEmailActivity.class));
			break;
		case R.id.lirl_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.btn_loginout:
			loginOut();
			break;
		default:
			break;
		}
	}

	/** 打开设置页面，并传入设置按钮的中心坐标 **/
	public void gotoSettingFragment() {
		SettingFragment fragment = new SettingFragment();
		if (tv_set != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("x", tv_set.getLeft() + tv_set.getWidth() / 2);
			bundle.putInt("y", tv_set.getTop() + tv_set.getHeight() / 2);
			fragment.setArguments(bundle);
		}
		FragmentActivity activity = getActivity();
		Context context = getContext();
		String tag = "setting";
		System.out.println("  不知道Activity是不是空的：" + activity + "  context:" + context);
		if (activity != null) {
			activity.getSupportFragmentManager().beginTransaction().addToBackStack(null)
					.add(R.id.drawerLayout, fragment, tag).commit();
		}
	}

	private void loginOut() {
		/** 默认的回调函数 **/
		BaseResponseHandler defaultHandler = new BaseResponseHandler() {
			@Override
			public void onSuccess(Object response) {
				try {
					LogUtils.i("服务器返回数据:" + response.toString());
					JSONObject resultObject = new JSONObject(response.toString());
					String status = resultObject.getString("status");
					// Only a "1" status clears the uid preference and sets the logged-out flag;
					// the server message is toasted whatever the status.
					if ("1".equals(status)) {
						PrefsHelper.getInstance(getActivity()).put(AppConstants.UID_KEY, "");
						AppConstants.sIsLoggedOut = true;
						// 页面可能在回复到达之前已关闭
						if (getActivity() != null) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					}
					ToastUtil.show(LockApplication.appContext, resultObject.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The current phone number is sent under the parameter name "xphone".
		RequestApiProvider.getRequestApi().post(new String[]{ "xphone" },
				new String[]{ AppConstants.sPhone }, "http://lockscreen.provider.example/public3.0/xlogout.php", defaultHandler);
	}

	private void uploadAvatar(String path) {
		ToastUtil.show(getActivity(), "正在上传...");
		BaseResponseHandler defaultHandler = new BaseResponseHandler() {
			@Override
			public void onSuccess(Object response) {
				try {
					LogUtils.i("服务器返回：" + response);
					JSONObject resultObject = new JSONObject(response.toString());
					String status = resultObject.getString("status");
					if ("1".equals(status)) {
						// Clearing every cache for the returned URL before displaying it makes the
						// image for that URL load again instead of coming from earlier cache
						// entries.
						String avatarUrl=resultObject.getString("avatar");
						LibraryConfig.getBitmapUtils(getActivity()).clearCache(avatarUrl);
						LibraryConfig.getBitmapUtils(getActivity()).clearDiskCache(avatarUrl);
						LibraryConfig.getBitmapUtils(getActivity()).clearMemoryCache(avatarUrl);
						LibraryConfig.getBitmapUtils(getActivity())
								.display(iv_user_icon, resultObject.getString("avatar"));
					}
					ToastUtil.show(LockApplication.appContext, resultObject.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		RequestApiProvider.getRequestApi().uploadFile("http://lockscreen.provider.example/public3.0/avatar.php", path, defaultHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for the gallery request, a RESULT_OK result and non-null data; a cancelled
		// pick does nothing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == getActivity().RESULT_OK && null != data) {
			try {
				Uri selectedImage = data.getData();
				// Reads the DATA column of the first row to turn the content URI into a file path
				// for uploading.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				LogUtils.i("filePath:" + picturePath);
				
				uploadAvatar(picturePath);// 上传头像至服务器
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopLockService() {
		getActivity().stopService(lockServiceIntent);
	}

	public void startLockService() {
		getActivity().startService(lockServiceIntent);
	}
}
