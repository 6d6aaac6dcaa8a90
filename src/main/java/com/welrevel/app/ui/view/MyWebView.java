/*
 * Provides a WebView with a thin progress bar drawn inside it, JavaScript, DOM storage, databases
 * and cookies turned on, and back-key handling that defers to a host fragment. The constructors
 * build the bar and settings first and only then store the fragment and type. The chrome client
 * reads type later, when page progress arrives, and onKeyDown reads the fragment. The bar is a
 * child view placed by AbsoluteLayout params, which onScrollChanged rewrites on each scroll.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.welrevel.app.R;
import com.welrevel.app.ui.NewLockActivity;
import com.welrevel.app.ui.fragment.FragmentBaseWeb;

public class MyWebView extends WebView {

    private ProgressBar progressBar;
    private FragmentBaseWeb fragment;
    /**
     * Chooses the progress behaviour: 2 shows the bar while a page loads, and any other value
     * hides it with GONE on the first progress callback.
     */
    private int type;

    public MyWebView(Context context, FragmentBaseWeb fragment, int type) {
        super(context);
        initWebView(context);
        this.fragment = fragment;
        this.type = type;
    }


    public MyWebView(Context context, AttributeSet attrs, FragmentBaseWeb fragment, int type) {
        super(context, attrs);
        initWebView(context);
        this.fragment = fragment;
        this.type = type;
    }

    private void initWebView(Context context) {

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, is 5 pixels tall and starts at (0,0) of the content.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0);
        progressBar.setLayoutParams(lp);
        Drawable drawable = getResources().getDrawable(R.drawable.prograssbar_bg);
        progressBar.setProgressDrawable(drawable);

        addView(progressBar);

        // settings and getSettings() are the same object, so every call below configures this
        // view.
        WebSettings settings = getSettings();
        getSettings().setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);//设置适应Html5 重点是这个设置
        setWebChromeClient(new ProgressChromeClient());

        CookieManager.getInstance().setAcceptCookie(true);
    }

    public class ProgressChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            if (type == 2) {
                // At 100 the bar is hidden with INVISIBLE rather than GONE, so the check below can
                // show it again when the next load starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    // This re-shows the bar when a new load begins after a finished one, for
                    // example progress 10 arriving after an earlier 100.
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // The context is cast on every key press, so building this view with a context that is not
        // a NewLockActivity makes this throw. While the refresh menu is open, any key closes it
        // and the key is still passed to the WebView.
        if (((NewLockActivity) getContext()).isRefreshMenuOpen()) {
            ((NewLockActivity) getContext()).closeRefreshMenu();
            result = super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                try {
                    // The fragment sees back before the WebView does. Any exception it throws is
                    // printed and dropped, so the key still reaches super below.
                    fragment.checkBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // keep the progress bar pinned to the visible top edge
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        // l and t are the scroll offsets in content coordinates, so using them as the bar's
        // position puts it at the visible top-left.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
