/*
 * Key listener for a dialog that consumes Back key events with no repeats, so Back does not
 * dismiss the dialog.
 */
package com.welrevel.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ImgSubmitBackKeyListener implements DialogInterface.OnKeyListener {
    final ImgSubmitActivity activity;

    ImgSubmitBackKeyListener(ImgSubmitActivity imgSubmitActivity) {
        this.activity = imgSubmitActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the down and up events of a single Back press have repeat count 0 and are consumed.
        // Held-key repeats and all other keys return false and pass through.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
}
