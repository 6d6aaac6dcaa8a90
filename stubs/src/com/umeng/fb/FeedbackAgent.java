// Stand-in for the Umeng feedback SDK: there is no feedback service; each call is only recorded
// in calls (read by tests) and nothing is opened.
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackAgent {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public FeedbackAgent(Context context) {
    }

    public void sync() {
        calls.add("sync");
    }

    public void openFeedbackPush() {
        calls.add("openFeedbackPush");
    }

    public void startFeedbackActivity() {
        calls.add("startFeedbackActivity");
    }
}
