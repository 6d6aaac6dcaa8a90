/*
 * Holds app-wide constants and mutable static state: login and lock flags, the map of running ad
 * download tasks, storage directories, preference keys and broadcast action names. The static
 * fields are plain shared fields that any code in the process can read and write.
 */
package com.welrevel.app.util;

import android.content.Intent;
import android.os.Environment;

import com.welrevel.app.vo.AdDownBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量与运行时状态
 */
public class AppConstants {

    /** 用户uid，未登录时为"" */
    public static String sUid = "";
    /** 手机号 */
    public static String sPhone = "";
    /** 邮箱，验证中时为"验证中" */
    public static String sEmail = "";
    /** 头像地址 */
    public static String sAvatarUrl = null;
    /** 是否首次打开 */
    public static boolean sIsFirstOpen = true;
    /** 锁屏是否开启 */
    public static boolean sIsLockEnabled = true;
    /** 是否已退出登录 */
    public static boolean sIsLoggedOut = false;
    /** 最后看到的消息id */
    public static int lastMessageId = 0;
    /** 应用key */
    public static String appKey = "";

    /** 包名 -> 正在进行的广告任务 */
    public static Map<String, AdDownBean> adDownloadTasks = new HashMap<String, AdDownBean>();

    /**
     * Directories are computed once when the class loads, and each ends with a slash so a file
     * name can be appended directly: DOWNLOAD_DIR plus a.apk gives the storage root followed by
     * welrevel/download/a.apk.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/welrevel/";
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";
    public static final String DOWN_IMAGE_BG_DIR = ROOT_DIR + "lockbg/";
    public static final String CACHE_IMAGE_DIR = ROOT_DIR + "cache/";

    /**
     * Keys for stored values; each string matches its constant's name.
     */
    public static final String UID_KEY = "UID_KEY";
    public static final String PHONE_KEY = "PHONE_KEY";
    public static final String IS_FIRST_OPEN_KEY = "IS_FIRST_OPEN_KEY";

    /**
     * Each custom action is this prefix plus a name. For example,
     * QUICK_PANNEL_COMMON_APP_CHANGE_ACTION is
     * com.welrevel.app.action.QUICK_PANNEL_COMMON_APP_CHANGE, which AllAppGridAdapter broadcasts
     * after the common-app list changes.
     */
    private static final String ACTION = "com.welrevel.app.action.";
    public static final String NOTIFICATION_OPEN_ACTION = ACTION + "NOTIFICATION_OPEN";
    public static final String NOTIFICATION_CLOSE_ACTION = ACTION + "NOTIFICATION_CLOSE";
    public static final String NOTIFICATION_CHANGE_ACTION = ACTION + "NOTIFICATION_CHANGE";
    public static final String NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION = ACTION + "NOTIFICATION_CLOSE_WINDOW_LOCK";
    public static final String NOTIFICATION_GET_ALL_MESSAGE_ACTION = ACTION + "NOTIFICATION_GET_ALL_MESSAGE";
    public static final String ADD_NOTIFICATION_MESSAGE_ACTION = ACTION + "ADD_NOTIFICATION_MESSAGE";
    public static final String DEL_NOTIFICATION_MESSAGE_ACTION = ACTION + "DEL_NOTIFICATION_MESSAGE";
    /**
     * The battery action is the platform's own rather than one built from the prefix, so it
     * matches the broadcasts the system sends.
     */
    public static final String BATTERY_CHANGED_ACTION = Intent.ACTION_BATTERY_CHANGED;
    public static final String BIND_APP_DOWN_SUCCESS_ACTION = ACTION + "BIND_APP_DOWN_SUCCESS";
    public static final String LOCATION_CHANGE_ACTION = ACTION + "LOCATION_CHANGE";
    public static final String REQUEST_LOCATION_CHANGE_ACTION = ACTION + "REQUEST_LOCATION_CHANGE";
    public static final String UNLOCK_MODE_CHANGE_ACTION = ACTION + "UNLOCK_MODE_CHANGE";
    public static final String UPDATE_NOTIFY_WEATHER_ACTION = ACTION + "UPDATE_NOTIFY_WEATHER";
    public static final String START_LOCK_SERVICE_ACTION = ACTION + "START_LOCK_SERVICE";
    public static final String STOP_LOCK_SERVICE_ACTION = ACTION + "STOP_LOCK_SERVICE";
    public static final String QUICKPANEL_STATUS_CHANGE_ACTION = ACTION + "QUICKPANEL_STATUS_CHANGE";
    public static final String QUICK_PANNEL_ALL_APP_VIEW_CLOSE_ACTION = ACTION + "QUICK_PANNEL_ALL_APP_VIEW_CLOSE";
    public static final String QUICK_PANNEL_COMMON_APP_CHANGE_ACTION = ACTION + "QUICK_PANNEL_COMMON_APP_CHANGE";
    public static final String QUICK_PANNEL_DATA_FLOW_SETTING_ACTION = ACTION + "QUICK_PANNEL_DATA_FLOW_SETTING";
    public static final String TESTIN_INIT_ACTION = ACTION + "TESTIN_INIT";
}
