/*
 * KengSDK.init starts every Plugin with a listener that only logs the outcome.
 */
package rentebex.modules;

import rentebex.listeners.CommonCallListener;

/** A module the game reaches by method name through PluginHandler.call. */
public abstract class Plugin {
    public abstract void onInit(CommonCallListener call);
}
