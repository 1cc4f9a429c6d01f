/*
 * The contract for a banner module: the game drives show and close through KengSDKv2, and KengSDK
 * supplies the listener.
 */
package rentebex.modules;

import rentebex.listeners.AdListener;

public abstract class BannerAd {
    public abstract void onInit(AdListener listener);

    public abstract void onLoad();

    public abstract Boolean isLoaded();

    public abstract void onShow();

    public abstract void onClose();
}
