/* Stand-in for TopOn's com.anythink.core.api.ATSDK: keeps what init gets; no network. */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    public static boolean inited, networkLogDebug;
    public static String appId, appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /**
     * Returns a fixed text here, while the real ATSDK gives its own version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
        inited = true;
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    // Stand-in helpers for the ad classes: post to the main thread; why a load fails (null if it doesn't).
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static AdError loadError(String placementId) {
        if (!inited) return new AdError("ATSDK.init has not run");
        return placementId == null || placementId.isEmpty() ? new AdError("placement id is empty") : null;
    }
}
