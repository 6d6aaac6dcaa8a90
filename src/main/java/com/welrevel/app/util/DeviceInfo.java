/*
 * Collects device, network and app identifiers and packs them into query strings or a map for
 * network requests. getInstance must run first: it creates the single shared instance, keeps the
 * first Context it is given for all later lookups, and fills the static TokenManager and
 * LockApplication references. Getters read system services, Build fields or AppConstants.
 * getFullParams, getLoginParams and getNetParamMap gather those values, and buildFullQuery and
 * buildLoginQuery pair them with fixed names through joinParams. Several getters swallow failures
 * and return a fallback such as null, "Null" or "-1" instead of throwing.
 */
package com.welrevel.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welrevel.app.ui.LockApplication;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * These are the codes returned by getNetworkTypeCode. They are instance fields, so they are
     * read through the instance.
     */
    public final int NET_NONE = 0;
    public final int NET_MOBILE = 1;
    public final int NET_WIFI = 2;

    /**
     * getInstance creates this once. The context passed on that first call is the one every later
     * call uses.
     */
    private static DeviceInfo instance = null;

    private static Context context = null;
    private static LockApplication application = null;
    private static TokenManager tokenManager = null;

    private DeviceInfo(Context context) {
        DeviceInfo.context = context;
    }

    /**
     * Later calls do not change the stored context, because the static context is set only in the
     * constructor. application is cast from the context while it is still null, so that context
     * must be a LockApplication or a ClassCastException is thrown.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        if (tokenManager == null) {
            tokenManager = TokenManager.getInstance();
        }
        if(application == null){
            application = (LockApplication) context;
        }
        return instance;
    }

    /**
     * 查询DeviceId
     */
    public String getDeviceId() {
        // Returns null when context is null, the string "Null" when any check fails or the service
        // throws, and the real ID otherwise.
        String lv_deviceID = null;
        try {
            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Each rejection below throws so that the single catch maps it to "Null". A null
                // TelephonyManager also ends up there through a NullPointerException.
                if (telephonyManager.getDeviceId() == null) {
                    throw new NullPointerException("getDeviceID is null");
                }
                if (telephonyManager.getDeviceId().length() == 0) {
                    throw new Exception("getDeviceID length is 0");
                }
                if (telephonyManager.getDeviceId().toLowerCase()
                        .equals("000000000000000")) {
                    throw new Exception(
                            "getDeviceID length is 000000000000000");
                } else {
                    lv_deviceID = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            lv_deviceID = "Null";
        }
        return lv_deviceID;
    }

    /**
     * @description:用于获取MAC地址
     */
    public String getMacAddress() {
        // Stays null when context is null or any lookup throws, because the catch is empty.
        String macport = null;
        try {
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wiInfo = wifiManager.getConnectionInfo();
                macport = wiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return macport;
    }

    /**
     * @description:获取SDK版本
     */
    public String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * 查询网络类型（移动网络或无网络时返回-1）
     */
    public String getNetworkType() {
        // Only non-mobile connections report a name. No active network and a mobile network both
        // give "-1", while an active Wi-Fi network returns its type name, such as "WIFI".
        String lv_networkType = "-1";
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    lv_networkType = "-1";
                } else if (activeNetInfo.getTypeName().toLowerCase()
                        .equals("mobile")) {
                    lv_networkType = "-1";
                } else {
                    lv_networkType = activeNetInfo.getTypeName();
                }
            }
        } catch (Exception e) {
        }
        // An empty type name is also reported as "-1", so callers get "-1" instead of an empty
        // string.
        if (lv_networkType.equals("")) {
            lv_networkType = "-1";
        }

        return lv_networkType;
    }

    // 获取当前网络运营商
    public String getOperatorName() {
        // Needs the static context set by getInstance. The name is URL-encoded as UTF-8 so it can
        // go into a query. If encoding throws, for example on a null name, null is returned.
        TelephonyManager teleManager = (TelephonyManager) context
                .getSystemService(context.TELEPHONY_SERVICE);
        String fpNetworkOperatorName = teleManager.getNetworkOperatorName();
        try {
            fpNetworkOperatorName = URLEncoder.encode(fpNetworkOperatorName,
                    "UTF-8");
        } catch (Exception e) {
            fpNetworkOperatorName = null;
        }
        return fpNetworkOperatorName;
    }

    public String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The pattern removes every whitespace run and each tab, CR or LF, so "Pixel 4 XL"
            // becomes "Pixel4XL". A null model becomes an empty string.
            Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(
                    model);
            model = m.replaceAll("");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * Delegates to the TokenManager cached by getInstance, passing the stored context.
     */
    public String getToken() {
        return tokenManager.getToken(context);
    }

    /**
     * 获取当前包的渠道id
     *
     * @return String
     */
    public String getChannel() {
        return AnalyticsConfig.getChannel(context);
    }

    /**
     * 获取当前包的version code
     *
     * @return String
     */
    public String getVersionCode() {
        String versionCode = null;
        try {
            // Returns null if the package lookup fails; the exception is only printed.
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前包的version name
     *
     * @return String
     */
    public String getVersionName() {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getAppKey() {
        return AppConstants.appKey;
    }

    /**
     * Unlike getNetworkType, this reports mobile separately. A connected Wi-Fi network gives
     * NET_WIFI (2) and a connected mobile network gives NET_MOBILE (1). Anything else, including
     * no network or one still connecting, gives NET_NONE (0).
     */
    public int getNetworkTypeCode() {
        int networkType = NET_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager
                .getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String type = activeNetInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                networkType = NET_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                networkType = NET_MOBILE;
            } else {
                networkType = NET_NONE;
            }
        }
        return networkType;
    }

    /**
     * @description:将设备的信息拼凑成get请求所需的字符
     */
    public String buildFullQuery() {// 全部参数的拼凑
        // The names must stay in the same order as the indexes filled by getFullParams, because
        // joinParams pairs them by position.
        return joinParams(new String[]{"uid", "ximei", "xwifimac",
                "xchannel", "xversioncode", "token", "xphone"}, getFullParams());
    }

    /**
     * Pairs with getLoginParams by position, so both arrays must change together.
     */
    public String buildLoginQuery() {// 登录参数的拼凑
        // 不包含渠道，sdk版本号！
        return joinParams(new String[]{"uid", "xphone", "ximei",
                "xwifimac", "token"}, getLoginParams());
    }

    public String[] getLoginParams() {
        String xphone = AppConstants.sPhone;
        String ximei = getDeviceId();
        String xwifimac = getMacAddress();
        String token = getToken();
        return new String[]{AppConstants.sUid, xphone, ximei,
                xwifimac, token};
    }

    /**
     * The index order is uid, device ID, MAC, channel, version code, token, phone.
     * buildFullQuery's names follow this order.
     */
    public String[] getFullParams() {
        String xphone = AppConstants.sPhone;
        String ximei = getDeviceId();
        String xwifimac = getMacAddress();
        String xchannel = getChannel();
        String xversioncode = getVersionCode();
        String token = getToken();
        String[] params = new String[12];
        params[0] = AppConstants.sUid;
        params[1] = ximei;
        params[2] = xwifimac;
        params[3] = xchannel;
        params[4] = xversioncode;
        params[5] = token;
        params[6] = xphone;
        return params;
    }

    /**
     * Unlike the query builders, this uses getNetworkType, so a mobile connection is sent as
     * netType "-1". Values that are unavailable, such as a missing MAC, are stored as null.
     */
    public HashMap<String, String> getNetParamMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        String _uid = AppConstants.sUid;
        String _ximei = getDeviceId();
        String _xwifimac = getMacAddress();
        String _token = getToken();
        String _netType = getNetworkType();
        map.put("uid", _uid);
        map.put("ximei", _ximei);
        map.put("xwifimac", _xwifimac);
        map.put("token", _token);
        map.put("netType", _netType);
        return map;
    }

    /**
     * Values are joined without URL encoding, and null values appear as the text "null". For
     * example, names {"uid","token"} with params {"7", null} give "uid=7&token=null". params must
     * be at least as long as names or an ArrayIndexOutOfBoundsException is thrown; extra params
     * are ignored.
     */
    public String joinParams(String names[], String params[]) {
        String reString = "";
        for (int i = 0; i < names.length; i++) {
            reString += names[i];
            reString += "=";
            reString += params[i];
            // The separator is added only between pairs, so there is no trailing "&". An empty
            // names array yields an empty string.
            if (i + 1 != names.length) {
                reString += "&";
            }
        }
        return reString;
    }

}
