/* Stand-in for TalkingData's com.tendcloud.tenddata.TalkingDataSDK: records the events sent after init. */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataSDK {
    public static boolean inited, reportUncaughtExceptions;
    public static String appId, channel;
    // Each event: {name, value, map}.
    public static final List<Object[]> events = new ArrayList<>();

    public static void init(Context context, String appId, String channel, String custom) {
        inited = true;
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channel = channel;
    }

    /**
     * Only stores the flag; the real SDK reports uncaught exceptions when it is set.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String name, double value, Map<String, Object> map) {
        if (inited) events.add(new Object[]{name, value, map});
    }
}
