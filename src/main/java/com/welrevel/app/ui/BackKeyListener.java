/*
 * Consumes the back key on a dialog so a single back press does not close it; every other key is
 * left to the dialog's default handling.
 */
package com.welrevel.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 小窗口的返回按钮监听
//如果点击的是返回键，且没有重复，就OnKey返回true
class BackKeyListener implements DialogInterface.OnKeyListener {

    final JSinterface jsinte;

    BackKeyListener(JSinterface jsinterface) {
        jsinte = jsinterface;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return false;
    }
}
