// Stand-in for the Alibaba feedback SDK: keeps the extra info and contact the app sets and counts the requests to open its page (it has no page of its own).
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {
    public static JSONObject appExtInfo;
    public static String userContactInfo;
    /** How many times openFeedbackActivity was called. */
    public static int openCount;

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
        userContactInfo = contactInfo;
    }

    public static void setUserNick(String nick) {
    }

    public static void setBackIcon(int iconResId) {
    }

    public static void openFeedbackActivity() {
        openCount++;
    }

    /** No feedback service: nothing is ever unread. */
    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
