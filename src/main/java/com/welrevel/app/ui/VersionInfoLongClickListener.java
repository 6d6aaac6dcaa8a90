/*
 * Builds one line from the activity's DeviceInfo (version code, version name, channel and app key)
 * and shows it as a toast.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.util.ToastUtil;

// 长按时提示版本信息
class VersionInfoLongClickListener implements View.OnLongClickListener {

    final AboutActivity activity;

    VersionInfoLongClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(
                "版本号：" + activity.deviceInfo.getVersionCode() +
                " 版本名称：" + activity.deviceInfo.getVersionName() +
                " 渠道号：" + activity.deviceInfo.getChannel() +
                " CODE:" + activity.deviceInfo.getAppKey());

        ToastUtil.show(activity, buffer.toString());
        // Returning false leaves the long press unconsumed, so the framework may still handle it
        // further.
        return false;
    }
}
