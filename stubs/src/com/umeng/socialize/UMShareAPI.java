// Stand-in for the Umeng share SDK's entry point: there is no share service; results handed to it
// are only recorded in calls (read by tests).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMShareAPI {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }
}
