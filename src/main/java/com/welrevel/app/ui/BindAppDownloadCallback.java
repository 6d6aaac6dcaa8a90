/*
 * Handles the end of the bound app's download started by OpenPermissonOneActivity. Both outcomes
 * send BIND_APP_DOWN_SUCCESS_ACTION, which that activity's receiver listens for, and both set the
 * "down_bing_app_end" flag. Only success installs the saved APK, and only failure shows a toast
 * naming the app.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.util.ApkInstallUtil;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.MarketModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class BindAppDownloadCallback extends RequestCallBack<File> {

    final OpenPermissonOneActivity activity;
    final String savePath;
    final MarketModel app;

    BindAppDownloadCallback(OpenPermissonOneActivity activity, String savePath, MarketModel app) {
        this.activity = activity;
        this.savePath = savePath;
        this.app = app;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.sendBroadcast(new Intent(AppConstants.BIND_APP_DOWN_SUCCESS_ACTION));
        ApkInstallUtil.install(activity, savePath);
        PrefUtils.putBoolean(activity, "down_bing_app_end", true);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The broadcast is sent on failure too, so the guide screen still moves on when the
        // download fails.
        activity.sendBroadcast(new Intent(AppConstants.BIND_APP_DOWN_SUCCESS_ACTION));
        PrefUtils.putBoolean(activity, "down_bing_app_end", true);
        ToastUtil.showMessage(activity, "下载" + app.getAppName() + "失败");
    }

}
