/*
 * Steers WebActivity's WebView. Link loads stay in the same view and are upgraded from http to
 * https. Each page start sets the title and content view from the URL, and each page finish stops
 * the refresh spinner and hides the loading view. A load error swaps in a page bundled in the
 * app's assets.
 */
package com.welrevel.app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.util.LogUtils;

class WebPageClient extends WebViewClient {

	final WebActivity activity;
	
	WebPageClient(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url.replaceFirst("^http://", "https://"));
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LogUtils.i(url);
		// 按页面地址设置标题及内容视图的显示

		if (url.contains("appid")) {
			// The "appid" test runs first, so a URL containing both strings gets an empty title.
			activity.titleView.setText("");
			activity.contentView.setVisibility(View.GONE);
		} else if (url.contains("auditmessage_controller.php")) {
			activity.titleView.setText("审核通知");
			activity.contentView.setVisibility(View.GONE);
		} else {
			activity.titleView.setText(activity.title);
			if (activity.showContent) {
				activity.contentView.setVisibility(View.VISIBLE);
			}
		}

		// The loading view is shown only when the starting URL differs from the WebView's current
		// URL.
		if (!url.equals(activity.webView.getUrl())) {
			activity.loadingView.show();
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.refreshLayout.setRefreshing(false);
		activity.loadingView.hide();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.webView.loadUrl("file:///android_asset/" + "index.html");
	}
}
