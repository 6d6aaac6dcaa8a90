/*
 * Stacks two full-size web views in a FrameLayout that is built once and kept across view
 * recreation: the main view, and an overlay that starts hidden. Link taps in the main view load in
 * the overlay, which slides in. checkBack slides the overlay out or, if it is already hidden, asks
 * the host activity to exit its quick menu.
 */
package com.welrevel.app.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.welrevel.app.R;
import com.welrevel.app.ui.NewLockActivity;
import com.welrevel.app.ui.view.MyWebView;

public class FragmentBaseWeb extends Fragment {
    @Nullable
    private FrameLayout RootView;
    public MyWebView mWebView;
    public MyWebView secondWebView;
    private String url1 = "http://web.example/Home/Miaopai/index/channel";
    private String url2 = "http://web.example/Home/Index/index/channel";

    /**
     * Set only on the main view. Returning true keeps the main page in place while the tapped link
     * opens in the overlay.
     */
    private WebViewClient webview_client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if(webView !=null ){
                secondWebView.loadUrl(s);
                secondWebView.setVisibility(View.VISIBLE);
                secondWebView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.web_anim_in));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // A failed load shows the bundled local page in the same view.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //本地网页
            view.loadUrl("file:///android_asset/index.html");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built on the first call only; later calls return the same root, so pages already loaded
        // survive.
        if (RootView == null) {
            RootView = new FrameLayout(getActivity());
            mWebView = new MyWebView(getActivity(), this,1);
            mWebView.setWebViewClient(webview_client);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RootView.addView(mWebView, layoutParams);
            // Added second, so it draws over the main view; it stays hidden until a link is
            // tapped.
            secondWebView = new MyWebView(getActivity(), this,2);
            RootView.addView(secondWebView, layoutParams);
            secondWebView.setVisibility(View.GONE);
        }
        return RootView;
    }

    /**
     * 设置本帧背景的显示状态
     */
    public void setRootViewVisibility(int visibility) {
        if (RootView != null) {
            RootView.setVisibility(visibility);
        }
    }

    /**
     * Does nothing until onCreateView has built the main view.
     */
    public void initWebView() {
        if (mWebView != null) {
            mWebView.loadUrl("http://web.example/");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The main view is detached before stopLoading and destroy, as WebView expects; any
            // exception is printed and ignored.
            if(RootView !=null){
                RootView.removeView(mWebView);
                RootView.removeAllViews();
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            RootView =null;
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * 返回键辨别当前的界面是不是主页面，如果不是直接加载webview的返回方法，如果是就不加载
     */
    public boolean webCanGoBack() {
        // Steps back one page and returns true only if the main view has history and its URL
        // contains neither url1 nor url2. On a page under url2 it returns false, leaving the key
        // to the caller.
        boolean wentBack = false;
        if (mWebView.canGoBack() && !mWebView.getUrl().contains(url1) && !mWebView.getUrl().contains(url2)) {
            mWebView.goBack();
            wentBack = true;
        }
        return wentBack;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }
    /**
     * Pauses and then resumes each existing web view, so both are running again when it returns.
     */
    public void stopWebViewPlayerVideo(){
        if (mWebView != null){
            mWebView.onPause();
            mWebView.onResume();
        }
        if (secondWebView != null){
            secondWebView.onPause();
            secondWebView.onResume();
        }
    }

    public void checkBack(){
        try{
            // The host is reached only when the overlay is already hidden. If the host is not a
            // NewLockActivity the cast throws, and the catch prints it.
            if(secondWebView.getVisibility() == View.VISIBLE){
                secondWebView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.web_anim_out));
                secondWebView.setVisibility(View.GONE);
                stopWebViewPlayerVideo();
            } else if(getContext() !=null){
                ((NewLockActivity) getContext()).exitQuickMenu();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }
}
