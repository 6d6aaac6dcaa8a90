/*
 * Share button click handler that hands the web view and the activity's current share URL,
 * thumbnail, title and subtitle to the static credits listener.
 */
package com.welrevel.app.ui;

import android.view.View;

class DuiBaCreditsClickListener implements View.OnClickListener {
    final DuiBaActivity activity;

    DuiBaCreditsClickListener(DuiBaActivity duiBaActivity) {
        this.activity = duiBaActivity;
    }

    @Override
    public void onClick(View v) {
        // The share fields are read when the click happens, not when the listener was created.
        DuiBaActivity.creditsListener.onShareClick(this.activity.webView, this.activity.shareUrl,
                this.activity.shareThumbnail, this.activity.shareTitle, this.activity.shareSubtitle);
    }
}
