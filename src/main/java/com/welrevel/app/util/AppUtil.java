/*
 * Delegates to AppInfoHelper.loadMarketModel and StreamUtils.readStream with no added behavior, so
 * both paths give identical results.
 */
package com.welrevel.app.util;

import android.content.Context;

import com.welrevel.app.vo.MarketModel;

import java.io.IOException;
import java.io.InputStream;

public class AppUtil {

    public static MarketModel loadMarketModel(Context context) {
        return AppInfoHelper.loadMarketModel(context);
    }

    public static String readStream(InputStream in) throws IOException {
        return StreamUtils.readStream(in);
    }
}
