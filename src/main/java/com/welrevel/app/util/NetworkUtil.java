/*
 * Static switches and readers for quick-panel toggles. Each goes straight to a system service or
 * Settings.System, plus launchers for related settings screens through open. The only state kept
 * is flashlightOn, which records what setFlashlight last achieved, not the real torch state.
 * Several writes need permissions that this class does not check.
 */
package com.welrevel.app.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welrevel.app.ui.LockApplication;

/**
 * 快捷面板的各个开关（WiFi、数据、静音、自动亮度、蓝牙、手电筒）及相关设置界面
 */
public class NetworkUtil {

    /** 手电筒是否由本应用打开 */
    private static boolean flashlightOn;

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which reads as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    private static WifiManager wifi(Context context) {
        // The wifi service is taken from the application context so it is not tied to an activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifi(context).isWifiEnabled();
    }

    public static void enableWifi(Context context) {
        // The boolean result of setWifiEnabled is ignored, so callers must re-read isWifiEnabled
        // to learn the outcome. On recent Android releases non-system apps cannot toggle wifi this
        // way.
        wifi(context).setWifiEnabled(true);
    }

    public static void disableWifi(Context context) {
        wifi(context).setWifiEnabled(false);
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission the SecurityException is read as data being off.
            return manager.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** 需要系统权限，没有权限时不变 */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            manager.setDataEnabled(enabled);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean isSilentMode(Context context) {
        return audio(context).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    public static void enableSilentMode(Context context) {
        // Switching to silent can throw SecurityException when do-not-disturb access has not been
        // granted; nothing here catches it.
        audio(context).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public static void disableSilentMode(Context context) {
        audio(context).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    public static boolean isAutoBrightness(Context context) {
        // A missing setting defaults to manual, so only an explicit automatic value reads as true.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void startAutoBrightness(Context context) {
        // Writing Settings.System needs the write-settings permission; without it putInt throws,
        // and nothing here catches it.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** 系统亮度 0..255 */
    public static int getScreenBrightness(Context context) {
        // A missing setting reads as 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter is null on devices without Bluetooth, which reads as disabled.
        return adapter != null && adapter.isEnabled();
    }

    public static void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // enable and disable start an asynchronous change and return at once, so
            // isBluetoothEnabled called right after may still show the old state.
            adapter.enable();
        }
    }

    public static void disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.disable();
        }
    }

    public static boolean isFlashlightOn() {
        return flashlightOn;
    }

    /**
     * 打开或关闭手电筒（第一个摄像头的闪光灯）
     *
     * @return 之后手电筒是否亮着
     */
    public static boolean setFlashlight(boolean on) {
        try {
            // Uses the application-wide context from LockApplication, which must already be set.
            CameraManager manager = (CameraManager) LockApplication.appContext.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0) {
                // Only the first camera id is tried. If it has no flash, setTorchMode throws, the
                // catch keeps the old flag, and that old value is returned.
                manager.setTorchMode(ids[0], on);
                flashlightOn = on;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flashlightOn;
    }

    private static void open(Context context, Intent intent) {
        // NEW_TASK lets non-activity contexts, such as services, start these screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Missing handlers, e.g. ActivityNotFoundException, are printed and ignored.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWifiSettings(Context context) {
        open(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openBluetoothSettings(Context context) {
        open(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /** 系统的悬浮窗权限列表 */
    public static void openFloatWindowSettings(Context context) {
        // Unlike FloatWindowUtils.openPermissionSettings, no package: URI is attached here.
        open(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
    }

    public static void openAppDetailSettings(Context context, String packageName) {
        // The package: URI selects which app's details page opens.
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    /** 通知读取权限 */
    public static void openNotificationSettings(Context context) {
        open(context, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public static void openCameraApp(Context context) {
        open(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }
}
