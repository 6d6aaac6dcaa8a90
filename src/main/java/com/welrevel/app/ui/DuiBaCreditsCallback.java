/*
 * Value callback that casts the received value to String and passes it to a method that only
 * writes a fixed log line.
 */
package com.welrevel.app.ui;

import android.util.Log;
import android.webkit.ValueCallback;

class DuiBaCreditsCallback implements ValueCallback {
    final DuiBaActivity activity;

    DuiBaCreditsCallback(DuiBaActivity duiBaActivity) {
        this.activity = duiBaActivity;
    }

    @Override
    public void onReceiveValue(Object object) {
        // A null value casts without error; a non-String value throws ClassCastException.
        refreshPoints((String) object);
    }

    public void refreshPoints(String value) {
        Log.e("credits", "刷新积分");
    }
}
