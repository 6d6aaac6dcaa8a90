/*
 * Side-menu web page that loads a fixed live-capture address into the inherited mWebView.
 */
package com.welrevel.app.ui.fragment;

public class FragmentRightMenuRecommend extends FragmentBaseWeb {

	@Override
	public void initWebView() {
		if(mWebView!=null){
			mWebView.loadUrl("http://zx.provider.example/Home/index/indexlivecapture");
		}
	}

}
