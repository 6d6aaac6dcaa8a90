/*
 * On creation, seeds the lock-screen quick panel preference with default package names if nothing
 * is stored yet. The finish button opens SplashActivity, broadcasts
 * AppConstants.REQUEST_LOCATION_CHANGE_ACTION and closes this screen.
 */
package com.welrevel.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.ComponentResolver;
import com.welrevel.app.util.PackageHelper;
import com.welrevel.app.util.PrefUtils;

public class OpenPermissonFinishActivity extends BaseActivity implements
		OnClickListener {

	private TextView runningAppName;
	private Button finishButton;
	private String wechatPackage = "com.tencent.mm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_permisson_finish);
		finishButton = (Button) findViewById(R.id.bt_open_permission_finish);
		runningAppName = (TextView) findViewById(R.id.open_permission_running_name);
		finishButton.setOnClickListener(this);
		saveQuickPanelApps();
	}

	// stores the default quick panel apps as package names joined by "######"
	private void saveQuickPanelApps() {
		String savedApps = PrefUtils.getString(this,
				"lock_screen_quick_panel_common_app", "");
		// Writes only when the preference is empty, so a stored list is never overwritten here.
		if (TextUtils.isEmpty(savedApps)) {
			PackageHelper packageHelper = new PackageHelper(this);
			// The order is always the dial app's package, then the SMS app's, then wechatPackage
			// only if it is installed. With it installed, the value has the form
			// dialPkg######smsPkg######wechatPackage, and without it the form dialPkg######smsPkg.
			if (packageHelper.isPackageInstalled(wechatPackage)) {
				PrefUtils.putString(
						this,
						"lock_screen_quick_panel_common_app",
						ComponentResolver.getDialComponent(this)
								.getPackageName()
								+ "######"
								+ ComponentResolver.getSmsComponent(this)
										.getPackageName()
								+ "######"
								+ wechatPackage);
			} else {
				PrefUtils
						.putString(this,
								"lock_screen_quick_panel_common_app",
								ComponentResolver.getDialComponent(this)
										.getPackageName()
										+ "######"
										+ ComponentResolver
												.getSmsComponent(this)
												.getPackageName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_open_permission_finish:
			// Starts SplashActivity and sends the broadcast before finishing, so the next screen
			// is already launched when this one closes.
			startActivity(new Intent(OpenPermissonFinishActivity.this,
					SplashActivity.class));
			sendBroadcast(new Intent(
					AppConstants.REQUEST_LOCATION_CHANGE_ACTION));
			finish();
			break;
		default:
			break;
		}
	}
}
