/*
 * Runs the app-start hook of every AntiApplictionInit module. Reaching the plugin list here loads
 * the KENG_PLUGINS modules if nothing has loaded them yet.
 */
package rentebex.factorys;

import android.app.Activity;

import rentebex.core.KengSDK;
import rentebex.modules.AntiApplictionInit;

public class ApplicationInitFactory {
    /** Runs every app-init module of KENG_PLUGINS while the app starts. */
    public static void initAddictionApplictionInit(Activity activity) {
        for (AntiApplictionInit module : KengSDK.getInstance().getPlugin().get(AntiApplictionInit.class)) {
            module.onAddictionApplictionInit(activity);
        }
    }
}
