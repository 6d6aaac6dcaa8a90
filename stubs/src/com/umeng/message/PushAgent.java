// Stand-in for the Umeng push SDK: there is no push service; each call is only recorded in calls
// (read by tests).
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {
        calls.add("enable");
    }

    public void setDebugMode(boolean debug) {
        calls.add("setDebugMode " + debug);
    }
}
