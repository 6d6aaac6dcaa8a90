/*
 * Lazily loads the device token from PrefsHelper and, while it is empty, starts one background
 * request at a time. The reply is saved under TOKEN_KEY and cached in the field. getToken never
 * waits, so early callers get an empty string and must ask again later.
 */
package com.welrevel.app.util;

import android.content.Context;

import com.welrevel.app.callback.JsonResponseHandler;
import com.welrevel.app.service.provider.RequestApiProvider;

/**
 * 设备token（请求参数token）：保存在本地，没有时向服务器申请一次
 */
public class TokenManager {

    private static final String TOKEN_KEY = "TOKEN_KEY";

    private static TokenManager instance;

    private String token;
    private boolean requesting = false;

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * 申请回来之前返回""
     */
    public String getToken(Context context) {
        if (token == null) {
            token = PrefsHelper.getInstance(context).getString(TOKEN_KEY, "");
        }
        // requesting stops repeated calls from firing parallel requests; onFail clears it so the
        // next getToken retries.
        if (token.equals("") && !requesting) {
            requesting = true;
            // The callback keeps only the application context, not the caller's activity.
            final Context appContext = context.getApplicationContext();
            RequestApiProvider.getRequestApi().requestToken(new JsonResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    requesting = false;
                    token = message;
                    PrefsHelper.getInstance(appContext).put(TOKEN_KEY, message);
                }

                @Override
                public void onFail(Object message) {
                    requesting = false;
                    super.onFail(message);
                }
            });
        }
        return token;
    }
}
