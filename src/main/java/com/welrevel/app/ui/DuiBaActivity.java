/*
 * Builds its navigation bar and WebView in code, not from a layout, then loads the url extra. Back
 * navigation walks the WebView history before closing the screen. onPageTitleReceived puts page
 * titles into the centre label, and setShareInfo stores share details for the share button's
 * listener. The static creditsListener is replaced with a ShareCreditsListener on every onCreate.
 */
package com.welrevel.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.DensityUtil;

/**
 * 积分商城页：导航栏（返回、页面标题、分享）+ WebView。导航栏颜色和地址来自 extras navColor、titleColor、url。
 * 页面通过 JS 桥 duiba 提供分享信息或请求重新加载。
 */
@SuppressLint("SetJavaScriptEnabled")
public class DuiBaActivity extends BaseActivity {

	/** 分享按钮与页面重新加载的处理者 */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
				String shareSubtitle);

		void onReloadRequest(WebView webView, String currentUrl);
	}

	/**
	 * Static and reassigned at each onCreate, so the listener in effect is the one set by the most
	 * recently created page.
	 */
	public static CreditsListener creditsListener;

	WebView webView;
	View shareButton;
	String shareUrl;
	String shareThumbnail;
	String shareTitle;
	String shareSubtitle;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to stay before setContentView, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		creditsListener = new ShareCreditsListener();
		Intent intent = getIntent();
		// Color.parseColor throws if the extra is missing or is not a color string such as
		// "#ffffff"; the same holds for navColor.
		int titleColor = Color.parseColor(intent.getStringExtra("titleColor"));

		RelativeLayout navBar = new RelativeLayout(this);
		navBar.setBackgroundColor(Color.parseColor(intent.getStringExtra("navColor")));
		TextView backButton = navText("返回", titleColor, RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setOnClickListener(new DuiBaBackClickListener(this));
		titleView = navText("", titleColor, RelativeLayout.CENTER_IN_PARENT);
		TextView share = navText("分享", titleColor, RelativeLayout.ALIGN_PARENT_RIGHT);
		// Starts hidden and is kept in shareButton so it can be shown later.
		share.setVisibility(View.GONE);
		share.setOnClickListener(new DuiBaCreditsClickListener(this));
		shareButton = share;
		navBar.addView(backButton);
		navBar.addView(titleView);
		navBar.addView(share);

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Page scripts reach DuiBaJsBridge as window.duiba.
		webView.addJavascriptInterface(new DuiBaJsBridge(this), "duiba");
		webView.setWebChromeClient(new DuiBaChromeClient(this));
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(navBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 50)));
		// Height 0 with weight 1 lets the WebView take all the height that the 50dp bar leaves.
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		webView.loadUrl(intent.getStringExtra("url"));
	}

	/**
	 * Makes a full-height 18sp label with 12dp side padding, placed in the bar by a single
	 * RelativeLayout rule such as ALIGN_PARENT_LEFT.
	 */
	private TextView navText(String text, int color, int rule) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(this, 12);
		view.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Goes back one page when the WebView has history and closes the screen only from the first
	 * page; the back key follows the same path.
	 */
	void onBackClick() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}

	void onPageTitleReceived(WebView view, String title) {
		titleView.setText(title);
	}

	/**
	 * Only stores the values; it does not change the share button's visibility.
	 */
	void setShareInfo(String url, String thumbnail, String title, String subtitle) {
		shareUrl = url;
		shareThumbnail = thumbnail;
		shareTitle = title;
		shareSubtitle = subtitle;
	}

	/** 分享打开分享页，重新加载时载入页面当前地址 */
	static class ShareCreditsListener implements CreditsListener {
		@Override
		public void onShareClick(WebView webView, String shareUrl, String shareThumbnail,
				String shareTitle, String shareSubtitle) {
			// Uses the WebView's context, so the share page starts from the activity that owns the
			// view; the subtitle travels under the "ShareString" key.
			Intent intent = new Intent(webView.getContext(), ShareActivity.class);
			intent.putExtra("url", shareUrl);
			intent.putExtra("imgurl", shareThumbnail);
			intent.putExtra("title", shareTitle);
			intent.putExtra("ShareString", shareSubtitle);
			webView.getContext().startActivity(intent);
		}

		@Override
		public void onReloadRequest(WebView webView, String currentUrl) {
			// Loads the given URL again in the same WebView.
			webView.loadUrl(currentUrl);
		}
	}
}
