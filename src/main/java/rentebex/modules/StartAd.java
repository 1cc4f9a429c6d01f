/*
 * A splash-ad module; StartAdHandler starts only the first one it finds.
 */
package rentebex.modules;

import rentebex.listeners.AdListener;

public abstract class StartAd {
    public abstract void onInit(AdListener listener);
}
