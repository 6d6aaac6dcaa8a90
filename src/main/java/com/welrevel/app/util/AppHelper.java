/*
 * Hands a package name to a new PackageHelper built on the caller's context and calls its
 * launchApp; nothing is kept between calls.
 */
package com.welrevel.app.util;

import android.content.Context;

public class AppHelper {

    /**
     * 按包名启动应用
     */
    public static void openApp(Context context, String packageName) {
        new PackageHelper(context).launchApp(packageName);
    }
}
