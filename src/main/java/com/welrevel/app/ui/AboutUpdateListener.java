/*
 * Receives the result of an update check from the about screen. When the update service reports no
 * newer version, it shows a toast, sets the agent back to Wi-Fi-only checks and removes itself as
 * the listener. Any other status does nothing here.
 */
package com.welrevel.app.ui;

import com.welrevel.app.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class AboutUpdateListener implements UmengUpdateListener {
    final AboutActivity activity;

    AboutUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (UpdateStatus.No == updateStatus) {
            ToastUtil.showMessage(activity, "已经是最新版本了");
            UmengUpdateAgent.setUpdateOnlyWifi(true);
            UmengUpdateAgent.setUpdateListener(null);
        }
    }

}
