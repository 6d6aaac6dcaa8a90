/*
 * Converts dp to pixels with the display density; dpToPx is an alias.
 */
package com.welrevel.app.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }
}
