/*
 * Shows a web page in a WebView, using an address from the fragment arguments with a device query
 * string appended. onCreateView injects the views, builds the URL, configures the WebView and
 * registers a broadcast receiver, in that order. The WebView client sets the title from the URL,
 * shows a loading view while pages load and swaps in a bundled asset page on errors. Clicked links
 * never load in place except the start URL; other links either load over https or open in
 * WebActivity. Any of five broadcast actions, and pull-to-refresh, reload the page until onDestroy
 * unregisters the receiver.
 */
package com.welrevel.app.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.JSinterface;
import com.welrevel.app.ui.LockApplication;
import com.welrevel.app.ui.WebActivity;
import com.welrevel.app.ui.base.BaseFragment;
import com.welrevel.app.ui.view.LoadingView;
import com.welrevel.app.util.DeviceInfo;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FragmentMainWebWelfare extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * These view fields are null until ViewUtils.inject runs in onCreateView.
	 */
	@ViewInject(R.id.myweb)
	WebView myWebView;

	@ViewInject(R.id.tv_title)
	TextView titleTextView;

	@ViewInject(R.id.content)
	TextView contentTextView;

	@ViewInject(R.id.swip)
	SwipeRefreshLayout swip;

	@ViewInject(R.id.layout_title)
	private RelativeLayout rl_title;

	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	private View contentView;

	String titleText = "";
	/**
	 * contentTextView is made visible on page start only while this is true.
	 */
	Boolean isMain = false;
	/**
	 * Holds the argument address plus the device query, and is compared against clicked links to
	 * detect the start page.
	 */
	private String URL = null;
	public String options;

	/**
	 * Kept as a field so onDestroy unregisters the same receiver instance that
	 * initBroadcastReceiver registered.
	 */
	public WebCallBack callBack;
    public String isleft;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_main_web, null);
		// Injection must come before init and initView, because both read the injected views.
		ViewUtils.inject(this, contentView);
		setImmerseLayout(rl_title);
		init();
		initView();
        initBroadcastReceiver();
		return contentView;
	}


	private void init() {
		URL = getArguments().getString("URL");
        if(URL == null){
            ToastUtil.show(getActivity(), "网址不能为空");
        }
		/**
		 * 添加参数
		 */
		if (URL == null) {
		} else if (URL.endsWith("?")) {
			URL += DeviceInfo.getInstance(LockApplication.appContext).buildFullQuery();
		} else if (URL.contains("?") && !URL.endsWith("?")) {
			URL += "&" + DeviceInfo.getInstance(LockApplication.appContext).buildFullQuery();
		} else {
			URL += "?" + DeviceInfo.getInstance(LockApplication.appContext).buildFullQuery();
		}
		LogUtils.i(URL);
		titleText = getArguments().getString("TITLE");
		// On API 10 and below isleft becomes "0"; on newer versions init leaves it null.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			isleft = "0";
		}
	}

	private void initView() {
		titleTextView.setText(titleText);
		myWebView.loadUrl(URL);

		myWebView.setWebViewClient(webview_client);


		WebSettings webSettings = myWebView.getSettings();
		//支持 javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setSaveFormData(true); // save form data
		webSettings.setSavePassword(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}

		webSettings.setSupportMultipleWindows(true);
		myWebView.setLongClickable(true);
		myWebView.setScrollbarFadingEnabled(true);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setDrawingCacheEnabled(true);

		myWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts can call the JSinterface methods through the global name "dyk".
		myWebView.addJavascriptInterface(new JSinterface(getActivity()),
				"dyk");
		swip.setOnRefreshListener(this);

	}

	@Override
	public void onRefresh() {
		// Reloads the current address; the refresh spinner is cleared in onPageFinished.
		myWebView.loadUrl(myWebView.getUrl());
	}

	private WebViewClient webview_client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return shouldOverrideUrlByMyWeb(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			LogUtils.i(url);
			
			// The "appid" check comes first, so a URL containing both markers clears the title
			// instead of showing the audit heading.
			if(url.contains("appid")){
				titleTextView.setText("");
				contentTextView.setVisibility(View.GONE);
			}else if(url.contains("auditmessage_controller.php")){
				titleTextView.setText("审核通知");
				contentTextView.setVisibility(View.GONE);
			}else{
				titleTextView.setText(titleText);
				if (isMain) {
					contentTextView.setVisibility(View.VISIBLE);
				}
			}
			if(myWebView!=null){
				// The loading view appears only when the starting URL differs from the WebView's
				// current URL; onPageFinished hides it.
				if(!url.equals(myWebView.getUrl())){
					loadingView.show();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			swip.setRefreshing(false);
			loadingView.hide();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error replaces the page with the bundled index.html asset.
			if (myWebView != null)
				myWebView.loadUrl("file:///android_asset/index.html");
		}

	};

	/**
	 * 在这里做点击事件的处理，控制页面的打开方式
	 */
	protected boolean shouldOverrideUrlByMyWeb(WebView view, String url) {
		if (URL.equals(url) && view != null) {
			view.loadUrl(url);
		} else if (url.contains("http://www.duiba.com.cn/autoLogin/") || url.contains("http://www.duiba.com.cn/chome/")) {
			view.loadUrl(url.replaceFirst("^http://", "https://"));
		} else{

            Intent intent = new Intent();
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		loadingView.cancelAnimations();
		// Clearing the reference makes the client's null checks skip later callbacks.
		myWebView = null;
		getActivity().unregisterReceiver(callBack);
		super.onDestroy();
		LogUtils.i("+++++++++++onDestroy");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getSupportFragmentManager().beginTransaction().remove(this);
		LogUtils.i("+++++++++++onDestroyView");

	}

    /**
     * A broadcast with any of these five actions reloads the page, whatever the action.
     */
    public void initBroadcastReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrevel.app.ui.WebActivity.DIALOG");
        filter.addAction("com.welrevel.app.ui.WebActivity.SUBSUCC");
        filter.addAction("com.welrevel.app.ui.WebActivity.SIGNSUBSUCC");
        filter.addAction("com.welrevel.app.ui.WebActivity.GETTASK_SUCCESS");
        filter.addAction("com.welrevel.app.ui.WebActivity.REFRESH");
        callBack = new WebCallBack();
        getActivity().registerReceiver(callBack, filter);
    }

    class WebCallBack extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            myWebView.reload();
        }
    }

    /**
     * Shows a dialog containing the given message, with an OK button that dismisses it.
     */
    public void OpenDialog(final String message){
        final android.app.Dialog dialog = new android.app.Dialog(getActivity(),R.style.paycenter_dialogstyle);
        ViewGroup.LayoutParams
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(getActivity(), R.layout.dialog_webactiviy, null);
        dialog.setContentView(view, params);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_couponstime = (TextView) view.findViewById(R.id.message);
        tv_couponstime.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



}
