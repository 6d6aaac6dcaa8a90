/*
 * Wraps a feedback agent. getInstance builds a new helper and agent on every call, so nothing is
 * shared between callers.
 */
package com.welrevel.app.util;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

/**
 * 用户反馈，交给友盟反馈
 */
public class FeedbackHelper {

    private final FeedbackAgent agent;

    private FeedbackHelper(Context context) {
        agent = new FeedbackAgent(context);
    }

    public static FeedbackHelper getInstance(Context context) {
        return new FeedbackHelper(context);
    }

    public void startFeedbackActivity() {
        agent.startFeedbackActivity();
    }
}
