/*
 * Back button click handler that hands the tap to the web activity's own back handling.
 */
package com.welrevel.app.ui;

import android.view.View;

class DuiBaBackClickListener implements View.OnClickListener {
    final DuiBaActivity activity;

    DuiBaBackClickListener(DuiBaActivity duiBaActivity) {
        this.activity = duiBaActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackClick();
    }
}
