// Stand-in for TapTap SDK 3.x AntiAddictionUIKit: no UI; startup with a user id passes (code 500).
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.Config;

public class AntiAddictionUIKit {
    public static Config config;
    public static AntiAddictionUICallback callback;
    public static String userId;
    public static boolean inGame;

    public static void init(Activity activity, Config c, AntiAddictionUICallback cb) {
        config = c;
        callback = cb;
    }

    public static void startup(Activity activity, String id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        userId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(500, null);
            }
        });
    }

    public static int getAgeRange() {
        // Always 18 here, while TapTap's kit returns the age range of the signed-in player.
        return 18;
    }

    public static void enterGame() {
        inGame = true;
    }

    public static void leaveGame() {
        inGame = false;
    }

    public static void exit() {
        inGame = false;
        userId = null;
    }
}
