/*
 * Abstract hook that receives a close listener when the start page is shown.
 */
package rentebex.modules;

import rentebex.listeners.CommonCloseListener;

/** Decides when the start page ends. */
public abstract class StartInit {
    public abstract void onStartShow(CommonCloseListener listener);
}
