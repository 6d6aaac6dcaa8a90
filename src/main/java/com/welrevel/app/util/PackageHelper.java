/*
 * Wraps PackageManager lookups and install intents for other apps: checking whether a package is
 * installed, launching it, installing or deleting an APK kept in AppConstants.DOWNLOAD_DIR as name
 * plus ".apk", and listing installed packages as AppInfo records. Instance methods use the context
 * given at construction, while the static ones take a context or need none.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welrevel.app.vo.AppInfo;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageHelper {

    private Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * 判断应用程序的某个包名是否安装
     *
     * @param packageName
     *            待检测包名
     * @return true为已安装, false为未安装
     */
    public boolean isPackageInstalled(String packageName) {
        boolean bRet = false;

        // Null or empty names return false without querying PackageManager.
        if ((packageName == null) || ("".equals(packageName))) {
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, so those
            // count as installed here.
            context.getPackageManager().getApplicationInfo(
                    packageName,
                    context.getPackageManager().GET_UNINSTALLED_PACKAGES);
            bRet = true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and reported as false.
            LogUtils.e(e.toString());
        }

        return bRet;
    }

    public boolean isPackageSupported(String packageName) {
        // Accepts every name, null included.
        return true;
    }

    /**
     * 根据包名启动第三方程序
     *
     * @param packageName
     *            包名
     */
    public void launchApp(String packageName) {
        try {
            // getLaunchIntentForPackage returns null for an app with no launcher activity;
            // startActivity then throws, and the catch shows a toast instead.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);// 通过包名获取一个Intent对象
            context.startActivity(intent);// 启动
        } catch (Exception e) {
            ToastUtil.show(context, "");
        }
    }

    /**
     * 通过intent，进行安装应用
     */
    public static void installApk(Context context, String apkName) {
        // For example apkName "game" resolves to DOWNLOAD_DIR/game.apk; the name must not already
        // end in ".apk".
        File file = new File(AppConstants.DOWNLOAD_DIR + "/" + apkName + ".apk");
        if (!file.exists()) {
            ToastUtil.show(context, "文件不存在请重新下载");
        } else {
            Intent installIntent = createInstallIntent(file);

            context.startActivity(installIntent);
        }
    }

    public static Intent createInstallIntent(File file) {
        // ACTION_VIEW with the package-archive MIME type routes the file to the system installer,
        // and NEW_TASK allows starting it from a non-activity context.
        Uri uri = Uri.fromFile(file);
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");

        return localIntent;
    }

    /**
     * 删除安装包
     *
     * @param apkName
     */
    public static void deleteApk(String apkName) {
        File file = new File(AppConstants.DOWNLOAD_DIR + "/" + apkName
                + ".apk");
        // The result of delete is ignored, so a missing file is passed over silently.
        file.delete();
    }

    /**
     * 已安装应用程序列表
     */
    public ArrayList<AppInfo> getInstalledApps() {

        ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
        // 获取到安装的应用程序的信息
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            // 获取到应用程序的信息
            PackageInfo packageInfo = packageInfos.get(i);
            AppInfo appInfo = new AppInfo();
            // loadLabel falls back to the package name when the app has no label.
            appInfo.appName = packageInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();// 应用名称
            appInfo.packageName = packageInfo.packageName;// 包名
            appInfo.versionName = packageInfo.versionName;// 版本名称
            appInfo.versionCode = packageInfo.versionCode;// 版本号
            appInfos.add(appInfo);
        }
        return appInfos;
    }

}
