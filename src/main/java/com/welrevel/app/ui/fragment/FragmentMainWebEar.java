/*
 * Hosts a web page inside a fragment: it reads a URL and title from the fragment arguments,
 * appends the device query string and an index parameter, and loads the result into a WebView.
 * JavaScript is enabled and a JSinterface bridge is exposed to page scripts under the name "dyk".
 * A WebViewClient keeps the starting URL in place, sends other links to WebActivity, and updates
 * the title, the content label and the loading view as pages start and finish. A broadcast
 * receiver registered on the hosting activity reloads the page on five WebActivity actions and is
 * unregistered in onDestroy.
 */
package com.welrevel.app.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * @category 赚字数界面
 */
public class FragmentMainWebEar extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	@ViewInject(R.id.layout_title)
	private RelativeLayout rl_title;
	
	@ViewInject(R.id.loadView)
	LoadingView loadingView;
	
	@ViewInject(R.id.content)
	TextView contentTextView;
	
	@ViewInject(R.id.swip)
	SwipeRefreshLayout swip;
	
	private View contentView;
	public WebCallBack callBack;
	@ViewInject(R.id.tv_title)
	TextView titleTextView;
	public String options;
	public String isleft;
	@ViewInject(R.id.myweb)
	WebView myWebView;
	String titleText = "";
	/**
	 * Starts false; onPageStarted shows the content label for ordinary pages only when this is
	 * true.
	 */
	Boolean isMain = false;
	/**
	 * Full address built by init; shouldOverrideUrlByMyWeb compares each navigation against it,
	 * and setIndex appends to it.
	 */
	private String URL = null;
	private String index = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载主页面布局
		contentView = inflater.inflate(R.layout.fragment_main_web, null);
		ViewUtils.inject(this, contentView);
		setImmerseLayout(rl_title);
		// Order matters: init builds URL and titleText, initView then loads them, and the receiver
		// is registered last, once myWebView exists for it to reload.
		init();
		initView();
		initBroadcastReceiver();
		return contentView;
	}
	
	private void init(){
		URL = getArguments().getString("URL");
		index = getArguments().getString("index");
		// With no URL the method returns after a toast, leaving URL null and titleText at its
		// empty default, and initView still runs afterwards.
		if(URL == null){
			ToastUtil.showToast(getActivity(), "网址不能为空");
			return;
		}
		
		// Three cases: "a.php?" gets the query appended directly, "a.php" gets "?" plus the query,
		// and "a.php?x=1" gets "&" plus the query.
		if(URL.endsWith("?")){
			URL = URL + DeviceInfo.getInstance(LockApplication.appContext).buildFullQuery();
        }else{
        	if ( !URL.contains("?") ||  URL.endsWith("?")) {
				URL = URL + "?"+DeviceInfo.getInstance(LockApplication.appContext).buildFullQuery();
			}else{
		     	URL = URL + "&"+DeviceInfo.getInstance(LockApplication.appContext).buildFullQuery();
			}
        	
        }
		
		// Appended after the device query, so "p.php" with index "0" becomes
		// "p.php?<query>&index=0".
		URL += "&index=" + index;
		LogUtils.i(URL);
		titleText = getArguments().getString("TITLE");

		// 版本 2.3.3
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			isleft = "0";
		}
	}
	
	private void initView(){
		titleTextView.setText(titleText);
		myWebView.loadUrl(URL);
		myWebView.setWebViewClient(webview_client);
		
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 可用JS
		webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		webSettings.setUseWideViewPort(true);// 缩放至屏幕的大小
		webSettings.setSaveFormData(true);// 保存表单数据
		webSettings.setSavePassword(false);// 不保存密码
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 中等像素
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setAppCacheEnabled(true);// 支持缓存
		webSettings.setDatabaseEnabled(true);// 支持数据库的应用
		webSettings.setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);

		// Only the plugin-state call is guarded by this version check; the indented lines below
		// run on every version.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); 

		    webSettings.setSupportMultipleWindows(true); 
		    
		    myWebView.setLongClickable(true); 
		    myWebView.setScrollbarFadingEnabled(true); 
		    myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		    myWebView.setDrawingCacheEnabled(true);
		    myWebView.getSettings().setJavaScriptEnabled(true);
		    myWebView.addJavascriptInterface(new JSinterface(getActivity()), "dyk");
		    
		    swip.setOnRefreshListener(this);
		    
		    // The refresh listener is set but the swipe gesture is disabled, so swiping does not
		    // reach onRefresh in this fragment.
		    swip.setEnabled(false);

	}
	
	@Override
	public void onRefresh() {
		// Reloads whatever page is currently shown, not the start address in URL.
		myWebView.loadUrl(myWebView.getUrl());
	}

	@Override
	public void onDestroy() {
		loadingView.cancelAnimations();
		myWebView = null;
		// Pairs with registerReceiver in initBroadcastReceiver; both go through the hosting
		// activity, so the same context unregisters it.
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
	
	// 注册广播
		public void initBroadcastReceiver() {
			// All five actions lead to the same reload; the receiver does not tell them apart.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welrevel.app.ui.WebActivity.DIALOG");
			filter.addAction("com.welrevel.app.ui.WebActivity.SUBSUCC");
			filter.addAction("com.welrevel.app.ui.WebActivity.SIGNSUBSUCC");
			filter.addAction("com.welrevel.app.ui.WebActivity.GETTASK_SUCCESS");
			filter.addAction("com.welrevel.app.ui.WebActivity.REFRESH");
			callBack = new WebCallBack();
			getActivity().registerReceiver(callBack, filter);
		}
		
		// 广播接收器
		class WebCallBack extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads the current page for every matched broadcast, ignoring the intent's
				// action and extras.
				myWebView.reload();
				
			}
			
		}
		
		/**
		 * Returns true for every URL, so the WebView never follows a link on its own. The starting
		 * URL is loaded again in place. Links containing either of the two auto-login/home
		 * prefixes load here with the scheme rewritten to https. Anything else opens a new
		 * WebActivity with the link as its "URL" extra.
		 */
		protected boolean shouldOverrideUrlByMyWeb(WebView view,String url) {
			if (URL.equals(url) && view != null) {
				view.loadUrl(url);
			} else {
				if(!url.contains("http://www.duiba.com.cn/autoLogin/")&&!url.contains("http://www.duiba.com.cn/chome/")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("URL", url);
					startActivity(intent);
					
				}
				else{
					view.loadUrl(url.replaceFirst("^http://", "https://"));
				}
			}
			return true;
		}
		
		/**
		 * Shows a full-width dialog, as tall as its content, with msg and an OK button that
		 * dismisses it.
		 */
		public void OpenDialog(String msg) {
			ViewGroup.LayoutParams lp;
			final Dialog dialogtop = new Dialog(getActivity(),
					R.style.paycenter_dialogstyle);
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			View view = View.inflate(getActivity(), R.layout.dialog_webactiviy, null);
			dialogtop.setContentView(view, lp);
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			TextView message = (TextView) view.findViewById(R.id.message);
			message.setText(msg);
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogtop.dismiss();
				}
			});
			dialogtop.show();
		}
		
		private WebViewClient webview_client = new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrlByMyWeb(view, url);
			}
			
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtils.i(url);
				// Title rules by URL: pages containing "appid" get an empty title and the
				// audit-message page gets a fixed notice title. Both hide the content label. Every
				// other page gets the argument title.
				if(url.contains("appid")){
					titleTextView.setText("");
					contentTextView.setVisibility(View.GONE);
				}else if(url.contains("auditmessage_controller.php")){
					// 通知页
					titleTextView.setText("审核通知");
					contentTextView.setVisibility(View.GONE);
				}
				else{
					titleTextView.setText(titleText);					
					if(isMain)
						contentTextView.setVisibility(View.VISIBLE);
				}
				
				// When the WebView already reports this URL, as during a reload, no spinner is
				// shown; otherwise the loading view appears until onPageFinished.
				if(myWebView!=null){
					if(url.equals(myWebView.getUrl()))
						;
					else
						loadingView.show();
				}
				
			}
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clears both indicators, whether the load came from a swipe, a broadcast reload
				// or a navigation.
				swip.setRefreshing(false);
				loadingView.hide();  
			}

			// Any reported load error replaces the page with the bundled asset index.html.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if(myWebView!=null){
					myWebView.loadUrl("file:///android_asset/index.html");
				}
			}

		};
		
		/**
		 * The null check skips the reload after onDestroy has cleared myWebView.
		 */
		public void refresh(){
			if(myWebView!=null)
				myWebView.reload();
		}

		public void setIndex(String index){
			if(myWebView!=null){
				// Each call appends another index parameter, so calls with 1 then 2 turn
				// "...&index=0" into "...&index=0&index=1&index=2". The new URL also becomes the
				// one shouldOverrideUrlByMyWeb treats as the start page.
				URL += "&index=" + index;
				myWebView.loadUrl(URL);
			}
				
		}
}
