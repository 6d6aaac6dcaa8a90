/*
 * Full-screen guide showing the icon and name of the app held in the stored market model, with an
 * arrow that keeps sliding downward. It stays open until a download-success broadcast reaches
 * CloseReceiver, which finishes it. The receiver is registered in onCreate and unregistered in
 * onDestroy. Back presses are swallowed.
 */
package com.welrevel.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.AppUtil;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.vo.MarketModel;

public class AutoDownAppActivity extends BaseActivity{
	private CloseReceiver closeReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_app_down_guide);
		registerCloseReceiver();
		bindAppInfo();
	}
	
	private void bindAppInfo() {
		MarketModel model=AppUtil.loadMarketModel(AutoDownAppActivity.this);
		ImageView appIcon=(ImageView)findViewById(R.id.bind_down_app_icon);
		TextView appName=(TextView)findViewById(R.id.bind_down_app_name);
		ImageView appDownArrowImg=(ImageView)findViewById(R.id.bind_app_down_arrow);
		
		
		// The icon loads asynchronously from the model's logo address through the shared bitmap
		// loader, while the name is set at once.
		LibraryConfig.getBitmapUtils(AutoDownAppActivity.this).display(appIcon, model.getLogo());
		appName.setText(model.getAppName());
		
		
		// Moves the arrow from 160 px above its place down to its place in 2000 ms, repeating
		// forever; the listener is attached to this same animation object after it starts.
		TranslateAnimation tranAnim=new TranslateAnimation(0, 0, -160, 0);
		tranAnim.setRepeatCount(Animation.INFINITE);
		tranAnim.setDuration(2000);
		appDownArrowImg.startAnimation(tranAnim);
		
		tranAnim.setAnimationListener(new AutoDownAnimationListener(AutoDownAppActivity.this));
	}
	
	private void registerCloseReceiver() {
		closeReceiver=new CloseReceiver();
		IntentFilter filter=new IntentFilter(AppConstants.BIND_APP_DOWN_SUCCESS_ACTION);
		registerReceiver(closeReceiver, filter);
	}
	
	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			back();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(closeReceiver!=null) {
			unregisterReceiver(closeReceiver);
		}
	}

	private void back() {
		finish();
	}
	
	/**
	 * Empty and does not call super, so the back key does nothing; the receiver or some other
	 * finish call has to close the screen.
	 */
	@Override
	public void onBackPressed() {
		// 取消返回键的返回功能
	}
}
