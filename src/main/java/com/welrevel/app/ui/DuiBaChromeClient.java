/*
 * Chrome client that forwards each page title reported by the WebView to the activity, along with
 * the WebView that produced it.
 */
package com.welrevel.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DuiBaChromeClient extends WebChromeClient {
    final DuiBaActivity activity;

    DuiBaChromeClient(DuiBaActivity duiBaActivity) {
        this.activity = duiBaActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.activity.onPageTitleReceived(view, title);
    }
}
