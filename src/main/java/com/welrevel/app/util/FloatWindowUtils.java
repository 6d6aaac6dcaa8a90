/*
 * Opens the overlay permission screen for this package. A failure to start it, such as no matching
 * activity, is printed and ignored; the Activity context needs no new-task flag.
 */
package com.welrevel.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class FloatWindowUtils {

    /**
     * 本应用的悬浮窗权限页
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
