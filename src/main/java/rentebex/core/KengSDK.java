/*
 * Central singleton of the SDK. It owns the lazily created PluginHandler and starts every loaded
 * module with the game activity, giving each kind of module its own listener. It also keeps the
 * text-input parameters in static fields for EditActivity to pick up. Ad events reach the game
 * through AdStatisticsListener, while Plugin init results are only logged.
 */
package rentebex.core;

import android.app.Activity;
import android.content.Intent;

import rentebex.activitys.EditActivity;
import rentebex.handler.PluginHandler;
import rentebex.listeners.AdStatisticsListener;
import rentebex.listeners.CommonCallListener;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.EditTextListener;
import rentebex.listeners.PayListener;
import rentebex.modules.AntiApplictionInit;
import rentebex.modules.BannerAd;
import rentebex.modules.ExtendPay;
import rentebex.modules.Plugin;
import rentebex.modules.VideoAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/** The SDK: its modules, and their start with the game activity. */
public class KengSDK {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static KengSDK instance;

    /** Read by EditActivity when it opens. */
    public static String mHintText;
    public static int mWordNumber;
    public static CommonCloseListener mCommonCloseListener;
    public static EditTextListener mEditTextListener;

    /**
     * Created on first use; creating it reads KENG_PLUGINS and instantiates every module once.
     */
    private PluginHandler plugin;

    public static KengSDK getInstance() {
        if (instance == null) {
            instance = new KengSDK();
        }
        return instance;
    }

    public PluginHandler getPlugin() {
        if (plugin == null) {
            plugin = new PluginHandler();
        }
        return plugin;
    }

    public boolean isTestPay() {
        // True only when the meta-data KENG_TEST_PAY is exactly "use"; a missing key defaults to
        // "unuse".
        return Utils.getMetaDataKey("KENG_TEST_PAY", "unuse").equals("use");
    }

    /** Starts every module with the game activity; the splash module is left to StartAdHandler. */
    public void init(Activity activity) {
        // Utils receives the game activity first, so the modules started below can reach it.
        Utils.init(activity);
        PluginHandler handler = getPlugin();
        // Modules are started kind by kind: Plugin, BannerAd, VideoAd, ExtendPay, then
        // AntiApplictionInit. AntiApplictionInit extends Plugin, so such a module gets onInit in
        // this loop and onActivitysInit in the last one.
        for (final Plugin module : handler.get(Plugin.class)) {
            module.onInit(new CommonCallListener() {
                @Override
                public void onSuccess() {
                    ZLog.log("模块初始化成功：", module.getClass().getName());
                }

                @Override
                public void onError(int code, String msg) {
                    ZLog.error("模块初始化失败：", module.getClass().getName(), msg);
                }
            });
        }
        for (BannerAd module : handler.get(BannerAd.class)) {
            // Each banner gets its own listener tagged "banner", and its events reach the game
            // under that kind.
            module.onInit(new AdStatisticsListener("banner"));
        }
        for (VideoAd module : handler.get(VideoAd.class)) {
            module.onInit(new AdStatisticsListener("video"));
        }
        for (ExtendPay module : handler.get(ExtendPay.class)) {
            // The pay listener declares no methods, so nothing comes back through it.
            module.onInit(new PayListener() {
            });
        }
        for (AntiApplictionInit module : handler.get(AntiApplictionInit.class)) {
            module.onActivitysInit(activity);
        }
    }

    /** Opens the text input; the text and the close reach the listeners. */
    public void openEditText(String hint, int wordNumber, EditTextListener textListener,
                             CommonCloseListener closeListener) {
        // These are static fields, so a second call made before EditActivity reads them replaces
        // the first call's hint and listeners.
        mHintText = hint;
        mWordNumber = wordNumber;
        mEditTextListener = textListener;
        mCommonCloseListener = closeListener;
        Utils.getContext().startActivity(new Intent(Utils.getContext(), EditActivity.class));
    }
}
