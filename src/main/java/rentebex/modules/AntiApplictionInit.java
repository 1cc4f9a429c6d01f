/*
 * A Plugin whose onInit succeeds immediately, so subclasses only supply the app-start hook and,
 * optionally, the activity hook, which does nothing by default.
 */
package rentebex.modules;

import android.app.Activity;

import rentebex.listeners.CommonCallListener;

/** A module set up while the app starts, and again when the game activity starts. */
public abstract class AntiApplictionInit extends Plugin {
    @Override
    public void onInit(CommonCallListener call) {
        call.onSuccess();
    }

    public abstract void onAddictionApplictionInit(Activity activity);

    public void onActivitysInit(Activity activity) {
    }
}
