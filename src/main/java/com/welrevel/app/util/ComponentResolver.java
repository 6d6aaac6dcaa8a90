/*
 * Finds the activity that would handle a dial intent or an empty smsto: send intent and returns it
 * as a ComponentName. When nothing resolves, the name has an empty package and class.
 */
package com.welrevel.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * 系统默认的拨号和短信应用；没有时包名为 ""
 */
public class ComponentResolver {

    public static ComponentName getDialComponent(Context context) {
        return resolve(context, new Intent(Intent.ACTION_DIAL));
    }

    public static ComponentName getSmsComponent(Context context) {
        return resolve(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
    }

    private static ComponentName resolve(Context context, Intent intent) {
        // With flags 0, several candidates and no default, the system may answer with its chooser
        // activity instead of an app, and that component is returned as is.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return new ComponentName("", "");
        }
        ActivityInfo activity = info.activityInfo;
        return new ComponentName(activity.packageName, activity.name);
    }
}
