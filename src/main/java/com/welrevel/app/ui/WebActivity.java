/*
 * Shows the page given in the "URL" extra inside a JavaScript-enabled WebView, and exposes to the
 * page a JSinterface whose dialog and context the listener classes share. onCreate injects views,
 * reads the URL, sets up the WebView, checks login, registers a broadcast receiver and binds the
 * download service; onDestroy unbinds the service and unregisters the receiver. Broadcasts either
 * reload the page or call page JavaScript with an escaped bbt_id.
 */
package com.welrevel.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.view.LoadingView;
import com.welrevel.app.ui.view.MyDownProgressBar;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.DeviceInfo;
import com.welrevel.app.util.DownServiceManager;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalvabex.down.service.DownService;

@SuppressLint("NewApi")
public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.content)
	TextView contentView;
	@ViewInject(R.id.myweb)
	WebView webView;
	@ViewInject(R.id.swip)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.loadView)
	LoadingView loadingView;
	@ViewInject(R.id.pbar)
	MyDownProgressBar progressBar;
	@ViewInject(R.id.ll_common_title_content)
	private RelativeLayout titleContainer;

	String title = "";
	Boolean showContent = false;
	private String url = null;
	private WebViewClient pageClient = new WebPageClient(this);
	DownServiceManager serviceManager;
	private boolean serviceBound = false;
	/**
	 * Holds the "options" extra; SubmitClickListener sends it as xisleft and onDestroy checks it
	 * for "1".
	 */
	public String options;
	public ActionReceiver listener;

	class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("广播来了~");
			// Dispatches on the action: DIALOG shows the message and reloads, the three success
			// actions call a page function with the bbt_id, and REFRESH only reloads. SUBSUCC is
			// sent by SubmitCallback.
			if (intent.getAction().equals("com.welrevel.app.ui.WebActivity.DIALOG")) {
				showDialog(intent.getExtras().getString("message"));
				webView.reload();
			} else if (intent.getAction().equals("com.welrevel.app.ui.WebActivity.SUBSUCC")) {
				webView.loadUrl("javascript:setdetailcolor('" + escapeJs(intent.getExtras().getString("bbt_id")) + "')");
			} else if (intent.getAction().equals("com.welrevel.app.ui.WebActivity.SIGNSUBSUCC")) {
				webView.loadUrl("javascript:setsignbbtcolor('" + escapeJs(intent.getExtras().getString("bbt_id")) + "')");
			} else if (intent.getAction().equals("com.welrevel.app.ui.WebActivity.GETTASK_SUCCESS")) {
				System.out.println("+++++++++++++++++");
				webView.loadUrl("javascript:ettaskbbtcolor('" + escapeJs(intent.getExtras().getString("bbt_id")) + "')");
			} else if (intent.getAction().equals("com.welrevel.app.ui.WebActivity.REFRESH")) {
				webView.reload();
			}
		}

	}

	// 转义后再拼进 javascript: 字符串，防止注入脚本
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped, so a'b becomes a\'b; in the other
		// order the added backslash would itself be doubled and reopen the quote. A null value
		// becomes the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ViewUtils.inject(this);
		serviceManager = DownServiceManager.getInstance();
		// readUrlArgs must run before setupWebView, which loads url; finish() does not return
		// early, so the remaining steps still run after a missing URL or login.
		readUrlArgs();
		setupWebView();
		checkLogin();

		registerActionReceiver();

		bindDownService();
	}

	private void bindDownService() {
		Intent i = new Intent(this, DownService.class);
		// The connection listener is set before bindService so it is in place when the binding
		// connects; serviceBound keeps bindService's result.
		serviceManager.setConnectionListener(new DownServiceConnection(this));
		serviceBound = bindService(i, serviceManager.getConnection(),
				Context.BIND_AUTO_CREATE);
	}

	private void checkLogin() {
		// A missing or empty stored uid sends the user to LoginActivity and finishes this screen.
		if (PrefsHelper.getInstance(this).getString(AppConstants.UID_KEY, "")
				.equals("")) {
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
			finish();
		}
	}

	private void readUrlArgs() {
		url = getIntent().getExtras().getString("URL");
		if (url == null) {
			ToastUtil.showLong(this, "网址不能为空");
			finish();
		} else
			url = url.replaceFirst("^http://", "https://");

		// A URL that contains the text uid anywhere is kept as it is. Otherwise the device query
		// is appended with the right joiner: p? gets the query directly, p?a=1 gets &query, and p
		// gets ?query.
		if (url != null && !url.contains("uid")) {
			if (url.endsWith("?")) {
				url += DeviceInfo.getInstance(LockApplication.appContext)
						.buildFullQuery();
			} else if (url.contains("?") && !url.endsWith("?")) {
				url += "&"
						+ DeviceInfo.getInstance(LockApplication.appContext)
								.buildFullQuery();
			} else
				url += "?" + DeviceInfo
						.getInstance(LockApplication.appContext)
						.buildFullQuery();
		}

		LogUtils.i("这边加载的数据" + url);
		options = getIntent().getExtras().getString("options", "0");
	}

	private void setupWebView() {
		titleView.setText(title);

		if (showContent)
			contentView.setVisibility(View.VISIBLE);
		else
			contentView.setVisibility(View.GONE);

		webView.setWebViewClient(pageClient);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSaveFormData(true);
		webSetting.setSavePassword(false);
		webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置支持自动屏幕缩放
		webSetting.setSupportZoom(true);
		// 设置是否开启缓存
		webSetting.setAppCacheEnabled(true);
		// 设置是否开启数据库
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		// 设置是否保存Cookie
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);
		webView.loadUrl(url);
		webView.setWebViewClient(pageClient);
		webView.clearCache(true);
		webView.clearHistory();
		// These later calls override the earlier settings, so zoom ends up off and the built-in
		// zoom controls are disabled.
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page JavaScript reaches the JSinterface under the name dyk.
		webView.addJavascriptInterface(new JSinterface(this), "dyk");
		refreshLayout.setOnRefreshListener(this);

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads whatever URL the WebView currently shows.
		webView.loadUrl(webView.getUrl());
	}

	@OnClick(R.id.iv_common_title_back)
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen instead of stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			// unbindService throws if the connection is not bound, so the call is wrapped and the
			// exception is only printed.
			serviceBound = true;
			unbindService(serviceManager.getConnection());
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingView.cancelAnimations();
		webView = null;
		unregisterReceiver(listener);
		// With options "1", NewMainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which clears
		// any activities above an existing instance of it.
		if (options.equals("1")) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, NewMainActivity.class);
			startActivity(intent);
		}

		super.onDestroy();
	}

	public String getOptions() {
		return options;
	}

	public void registerActionReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welrevel.app.ui.WebActivity.DIALOG");
		intentFilter.addAction("com.welrevel.app.ui.WebActivity.SUBSUCC");
		intentFilter.addAction("com.welrevel.app.ui.WebActivity.SIGNSUBSUCC");
		intentFilter.addAction("com.welrevel.app.ui.WebActivity.GETTASK_SUCCESS");
		intentFilter.addAction("com.welrevel.app.ui.WebActivity.REFRESH");
		// The receiver is kept in listener so that onDestroy can unregister the same instance.
		listener = new ActionReceiver();
		registerReceiver(listener, intentFilter);
	}

	public void showDialog(String message) {
		// Builds a full-width, content-height dialog from dialog_webactiviy that shows the
		// message; tv_ok closes it through WebDialogDismissListener.
		final Dialog dialog = new Dialog(this, R.style.paycenter_dialogstyle);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(this, R.layout.dialog_webactiviy, null);
		dialog.setContentView(view, params);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_content = (TextView) view.findViewById(R.id.message);
		tv_content.setText(message);
		tv_ok.setOnClickListener(new WebDialogDismissListener(this, dialog));
		dialog.show();
	}

	public void registerDownloadCallback() {
		// Relies on serviceManager already holding the service bound in bindDownService, and makes
		// WebDownloadListener that service's primary listener.
		serviceManager.getService().setPrimaryListener(
				new WebDownloadListener(this));
	}

}
