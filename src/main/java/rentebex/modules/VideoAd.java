/*
 * Abstract video-ad contract: the caller initializes it with a listener, then loads it, checks
 * whether it is ready and shows it.
 */
package rentebex.modules;

import rentebex.listeners.VideoAdListener;

public abstract class VideoAd {
    public abstract void onInit(VideoAdListener listener);

    public abstract void onLoad();

    public abstract Boolean isLoaded();

    public abstract void onShow();
}
