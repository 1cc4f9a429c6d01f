/*
 * Connects the Haxe game to the SDK modules. Static methods called by the game reach the modules
 * through the KengSDK singleton's PluginHandler. Events go back to the game through the one
 * HaxeObject stored by init. The Extension lifecycle overrides pass the game activity's callbacks
 * on to every module that implements ActivityLifeCycle. onCreate hands the game activity to
 * KengSDK.init, which starts the modules.
 */
package org.haxe.extension;

import android.content.Intent;
import android.os.Bundle;

import org.haxe.lime.HaxeObject;

import java.util.List;

import rentebex.core.KengSDK;
import rentebex.handler.PayHandler;
import rentebex.interfaces.ActivityLifeCycle;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.EditTextListener;
import rentebex.modules.BannerAd;
import rentebex.modules.VideoAd;
import rentebex.utils.ZLog;

/**
 * The Lime extension the game loads: the game's calls into the SDK, the SDK's events to the game,
 * and the game activity's lifecycle for the modules.
 */
public class KengSDKv2 extends Extension {
    /**
     * Static, so there is one receiver for the whole process, and a later init replaces the
     * earlier one.
     */
    private static HaxeObject callback;

    /** The game hands in the object that hears the SDK's events. */
    public static void init(HaxeObject haxeObject) {
        callback = haxeObject;
    }

    /** An event to the game: kind names the module ("banner", "video", ...). */
    public static void callEvent(String kind, String value) {
        ZLog.log("callEvent", kind, value);
        // Events sent before init are only logged; they are not queued for later.
        if (callback != null) {
            callback.call2("onEvent", kind, value);
        }
    }

    /** Calls a module method by name; see PluginHandler.call. */
    public static Object call(String name, Object... args) {
        // Returns null when no module has a matching method. When several modules match, it
        // returns the last module's result.
        return KengSDK.getInstance().getPlugin().call(name, args);
    }

    public static void showBanner() {
        // Every BannerAd listed in KENG_PLUGINS is shown, not only the first one; with no banner
        // module the call does nothing.
        for (BannerAd module : KengSDK.getInstance().getPlugin().get(BannerAd.class)) {
            module.onShow();
        }
    }

    public static void closeBanner() {
        for (BannerAd module : KengSDK.getInstance().getPlugin().get(BannerAd.class)) {
            module.onClose();
        }
    }

    public static void showVideo() {
        // Results come back as "video" events through the AdStatisticsListener that KengSDK.init
        // attached.
        for (VideoAd module : KengSDK.getInstance().getPlugin().get(VideoAd.class)) {
            module.onShow();
        }
    }

    public static void pay(int code) {
        // The code is passed on unchecked to every ExtendPay module.
        PayHandler.getInstance().pay(code);
    }

    /** Opens the text input; the text comes back as event "edittext", the close as "edittextclose". */
    public static void openEditText(String hint, int wordNumber) {
        // These anonymous listeners turn the input window's callbacks into events on the same
        // channel that the ad events use.
        KengSDK.getInstance().openEditText(hint, wordNumber, new EditTextListener() {
            @Override
            public void getText(String text) {
                callEvent("edittext", text);
            }
        }, new CommonCloseListener() {
            @Override
            public void onClose() {
                callEvent("edittextclose", "close");
            }
        });
    }

    /**
     * The list is built afresh on each call, but the set of modules is fixed once PluginHandler
     * has been created.
     */
    private static List<ActivityLifeCycle> lifeCycles() {
        return KengSDK.getInstance().getPlugin().get(ActivityLifeCycle.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If no earlier call has loaded the modules, this loads them from KENG_PLUGINS before
        // starting them.
        KengSDK.getInstance().init(mainActivity);
    }

    @Override
    public void onStart() {
        // Modules receive each lifecycle callback in KENG_PLUGINS order.
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onStart();
        }
    }

    @Override
    public void onResume() {
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onResume();
        }
    }

    @Override
    public void onPause() {
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onPause();
        }
    }

    @Override
    public void onStop() {
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onStop();
        }
    }

    @Override
    public void onRestart() {
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (ActivityLifeCycle module : lifeCycles()) {
            module.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifeCycle module : lifeCycles()) {
            // Every module sees every result, so each one must filter by its own request code.
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifeCycle module : lifeCycles()) {
            // As with activity results, every module gets every permission result and must check
            // the request code itself.
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
