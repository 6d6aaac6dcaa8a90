/*
 * Opens the system installer for an apk path, using the intent PackageHelper builds for that file.
 */
package com.welrevel.app.util;

import android.content.Context;

import java.io.File;

public class ApkInstallUtil {

    /**
     * 打开系统安装界面安装给定路径的 apk
     */
    public static void install(Context context, String apkPath) {
        context.startActivity(PackageHelper.createInstallIntent(new File(apkPath)));
    }
}
