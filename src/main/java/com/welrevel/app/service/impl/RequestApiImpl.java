/*
 * Sends the app's HTTP requests through the HttpUtils from LibraryConfig and hands each response
 * to a small RequestCallBack subclass that forwards it to the caller's BaseResponseHandler. Every
 * request except the token request carries the caller's key/value pairs plus a fixed set of user
 * and device fields. For GET these go in the query string, built by buildGetUrl; for POST and
 * uploads they go in the body, built by buildParams. Those fields read the static DeviceInfo that
 * getInstance sets up, so the instance must come from getInstance before any request is built.
 */
package com.welrevel.app.service.impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.welrevel.app.service.RequestApi;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.LockApplication;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.BitmapUtil;
import com.welrevel.app.util.DeviceInfo;
import com.welrevel.app.util.FileManager;
import com.welrevel.app.util.LibraryConfig;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 *
 * http请求
 */
public class RequestApiImpl implements RequestApi {

    private HttpHandler<String> httpHandler;

    /**
     * 实例
     */
    private static RequestApiImpl instance = null;
    /**
     * Shared by all requests; filled on the first getInstance call from the application context
     * and reused afterwards.
     */
    private static DeviceInfo deviceInfo;

    private RequestApiImpl() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static RequestApi getInstance() {
        if (instance == null) {
            instance = new RequestApiImpl();
        }
        if (deviceInfo == null) {
            deviceInfo = DeviceInfo.getInstance(LockApplication.appContext);
        }
        return instance;
    }

    @Override
    public void post(String[] keys, String[] values, String url, BaseResponseHandler callback) {
        buildGetUrl(url, keys, values);
        // The keys, values and url are also handed to the callback so it can rebuild the body and
        // resend this post after a connection reset.
        LibraryConfig.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, this.buildParams(keys, values), new PostRequestCallback(this, callback, keys, values, url));
    }

    @Override
    public void get(String url, String[] keys, String[] values, final BaseResponseHandler callback) {
        // A GET sends no body, so the caller's parameters and the device fields all travel in the
        // URL.
        LibraryConfig.getHttpUtils().send(HttpRequest.HttpMethod.GET, buildGetUrl(url, keys, values), new GetRequestCallback(this, callback));
    }

    @Override
    public void requestToken(final BaseResponseHandler callback) {
        // Uses buildTokenParams rather than buildParams, so this request carries no uid and an
        // empty token.
        LibraryConfig.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.example/public3.0/token.php", this.buildTokenParams(), new TokenRequestCallback(this, callback));
    }

    /**
     * Returns url with a query string appended. Example: url "/list", keys ["page"] and values
     * ["2"] give "/list?page=2&uid=…&token=…", followed by the remaining device fields. If url
     * already contains '?', the first pair is joined with '&' instead.
     */
    public String buildGetUrl(String url, String[] keys, String[] values) {
        String[] allKeys = new String[]{"uid", "token", "ximei", "xwifimac", "xnettype", "xphonemodel", "xchannel", "xversioncode", "xversionname"};
        String[] allValues = new String[]{AppConstants.sUid, deviceInfo.getToken(), deviceInfo.getDeviceId(),
                deviceInfo.getMacAddress(), deviceInfo.getNetworkType(), deviceInfo.getModel(), deviceInfo.getChannel(),
                deviceInfo.getVersionCode(), deviceInfo.getVersionName()};

        // The caller's parameters come first and the fixed ones after, in the order of allKeys.
        if (keys != null) {
            // values must have an entry for each key, since the two arrays are merged and then
            // paired by position.
            allKeys = mergeArrays(keys, allKeys);
            allValues = mergeArrays(values, allValues);
        }

        StringBuffer sb = new StringBuffer();

        if (url.contains("?"))
            sb.append("&");
        else
            sb.append("?");

        try {
            for (int i = 0; i < allKeys.length; i++) {
                // Only values are URL-encoded; keys are appended as written. Any exception, for
                // example from a null value, ends the loop, and the URL is returned with only the
                // pairs appended so far.
                if (i == 0)
                    sb.append(allKeys[i] + "=" + URLEncoder.encode(allValues[i], "UTF-8"));
                else
                    sb.append("&" + allKeys[i] + "=" + URLEncoder.encode(allValues[i], "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("请求数据：" + url);

        return url + sb.toString();
    }


    /**
     * Returns first's elements followed by second's. Neither input array is changed.
     */
    private String[] mergeArrays(String[] first, String[] second) {
        String[] merged = new String[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * Adds the caller's pairs first, indexed by keys, so values must be at least as long as keys.
     * When either array is null, only the device fields are sent. Called for each post, upload and
     * post retry.
     */
    public RequestParams buildParams(String[] keys, String[] values) {
        RequestParams params = new RequestParams();
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                params.addBodyParameter(keys[i], values[i]);
            }
        }
        params.addBodyParameter("uid", AppConstants.sUid);
        params.addBodyParameter("token", deviceInfo.getToken());
        params.addBodyParameter("ximei", deviceInfo.getDeviceId());
        params.addBodyParameter("xwifimac", deviceInfo.getMacAddress());
        params.addBodyParameter("xnettype", deviceInfo.getNetworkType());
        params.addBodyParameter("xphonemodel", deviceInfo.getModel());
        params.addBodyParameter("xchannel", deviceInfo.getChannel());
        params.addBodyParameter("xversioncode", deviceInfo.getVersionCode());
        params.addBodyParameter("xversionname", deviceInfo.getVersionName());
        LogUtils.i("requst key:" + Arrays.toString(keys));
        LogUtils.i("设备参数:xnettype：" + deviceInfo.getNetworkType());
        LogUtils.i("设备参数:xphonemodel：" + deviceInfo.getModel());
        return params;
    }

    public RequestParams buildTokenParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", "");
        params.addBodyParameter("ximei", deviceInfo.getDeviceId());
        params.addBodyParameter("xwifimac", deviceInfo.getMacAddress());
        params.addBodyParameter("xnettype", deviceInfo.getNetworkType());
        params.addBodyParameter("xphonemodel", deviceInfo.getModel());
        LogUtils.e("走这个接口咯~");
        return params;
    }

    @SuppressLint("NewApi")
    @Override
    public void uploadFile(String url, String filepath, final BaseResponseHandler callback) {
        RequestParams params = this.buildParams(null, null);
        try {
            // The file is scaled with 300 and 250 and re-encoded into temp.jpg in the cache image
            // directory, which each upload overwrites. If saving fails, the original file is sent
            // instead.
            Bitmap bitmap = BitmapUtil.getScaledBitmap(new File(filepath), 300, 250);
            byte[] bytes = BitmapUtil.bitmapToBytes(bitmap);
            boolean saveBytes = FileManager.getInstance().saveBytes(AppConstants.CACHE_IMAGE_DIR,"temp.jpg",bytes);
            if (saveBytes) {
                params.addBodyParameter("upfile", new File(AppConstants.CACHE_IMAGE_DIR + "temp.jpg"), "image/pjpeg");
            } else {
                params.addBodyParameter("upfile", new File(filepath), "image/pjpeg");
            }
            // Recycling here is possible because the request refers to the saved file, not to the
            // bitmap.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while scaling or saving falls back to uploading the original file
            // unscaled.
            params.addBodyParameter("upfile", new File(filepath), "image/pjpeg");
        }

        LibraryConfig.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new UploadRequestCallback(this, callback));
    }

    @Override
    public void uploadImages(String url, String[] filepaths, String[] values, String[] keys, final BaseResponseHandler callback) {
        LogUtils.i("请求地址：" + url);
        RequestParams params = this.buildParams(keys, values);
        // A null path is skipped but its index is still used, so paths [a, null, c] give parts
        // game_profile_picture0 and game_profile_picture2.
        for (int i = 0; i < filepaths.length; i++) {
            if (filepaths[i] == null) {
                continue;
            }
            System.out.println(filepaths[i]);
            params.addBodyParameter("game_profile_picture" + i, new File(filepaths[i]), "image/pjpeg");
        }

        LibraryConfig.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new UploadImagesRequestCallback(this, callback));
    }
}
