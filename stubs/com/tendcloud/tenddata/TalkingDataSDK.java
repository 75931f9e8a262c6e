// Plain stand-in for TalkingData's analytics SDK: nothing is recorded or sent.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataSDK {
    public static void init(Context context, String appId, String channel, String custom) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
