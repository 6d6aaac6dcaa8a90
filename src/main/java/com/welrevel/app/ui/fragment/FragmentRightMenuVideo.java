/*
 * Side-menu web page that loads a fixed video address into inherited mWebView.
 */
package com.welrevel.app.ui.fragment;

public class FragmentRightMenuVideo extends FragmentBaseWeb {
	
	@Override
	public void initWebView() {
		if (mWebView != null) {
			mWebView.loadUrl("http://zx.provider.example/home/miaopai/index");
		}
	}

}
