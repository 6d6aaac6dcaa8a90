package com.welrevel.app.ui;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {

    final NewLockActivity activity;

    PlaceholderClickListener(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //do nothing.
    }

}
