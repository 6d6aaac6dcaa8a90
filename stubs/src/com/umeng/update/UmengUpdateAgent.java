// Stand-in for the Umeng update SDK: there is no update service, so every check answers "no update"
// (UpdateStatus.No) to the listener set at answer time, on the main looper. The wifi and check
// settings change nothing, as nothing is ever downloaded.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UmengUpdateListener l = listener;
            if (l != null)
                l.onUpdateReturned(UpdateStatus.No, new UpdateResponse());
        });
    }
}
