/*
 * Side-menu web page that loads a fixed news address into mWebView.
 */
package com.welrevel.app.ui.fragment;

public class FragmentRightMenuNews extends FragmentBaseWeb {
	
	@Override
	public void initWebView() {
		if(mWebView != null){
			mWebView.loadUrl("http://zx.provider.example/");
		}
	}

}
