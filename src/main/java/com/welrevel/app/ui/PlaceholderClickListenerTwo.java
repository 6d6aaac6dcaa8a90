package com.welrevel.app.ui;

import android.view.View;

class PlaceholderClickListenerTwo implements View.OnClickListener {

    final NewLockActivity activity;

    PlaceholderClickListenerTwo(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //空白点击处理
    }
    
}
