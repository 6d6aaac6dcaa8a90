/*
 * Methods exposed to page JavaScript in the web view. One accepts share data packed into a single
 * string and reveals the share button. The other asks the static credits listener to reload the
 * current page.
 */
package com.welrevel.app.ui;

import android.view.View;
import android.webkit.JavascriptInterface;

class DuiBaJsBridge {
    final DuiBaActivity activity;

    DuiBaJsBridge(DuiBaActivity duiBaActivity) {
        this.activity = duiBaActivity;
    }

    // Expects four '|'-separated share parameters
    @JavascriptInterface
    public void handleJsParams(String str) {
        if (str != null) {
            // split takes a regex, so the pipe is escaped. "u|t|s|d" yields four parts, but
            // "u|t|s|" yields three, because trailing empty parts are dropped, and is ignored.
            String[] params = str.split("\\|");
            if (params.length == 4) {
                this.activity.setShareInfo(params[0], params[1], params[2], params[3]);
                // JavaScript interface calls arrive off the UI thread, so the view change is
                // posted to it.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.shareButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void reloadWebView() {
        if (DuiBaActivity.creditsListener != null) {
            // The reload is posted to the WebView's thread, and it is skipped entirely when no
            // credits listener is set.
            this.activity.webView.post(new DuiBaJsReloadRunnable(this));
        }
    }
}
