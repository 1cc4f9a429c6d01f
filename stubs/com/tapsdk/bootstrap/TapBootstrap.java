// Stand-in for TapTap SDK 3.x TapBootstrap: keeps the config it is started with.
package com.tapsdk.bootstrap;

import android.content.Context;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static TapConfig config;

    public static void init(Context context, TapConfig tapConfig) {
        config = tapConfig;
    }
}
