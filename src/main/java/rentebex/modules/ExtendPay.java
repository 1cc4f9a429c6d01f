/*
 * A pay module: PayHandler passes every game pay code to each one, and KengSDK starts it with a
 * PayListener.
 */
package rentebex.modules;

import rentebex.listeners.PayListener;

public abstract class ExtendPay {
    public abstract void onInit(PayListener listener);

    public abstract void pay(int code);

    public abstract Boolean onOpenMoreGame();

    public abstract Boolean onLogin();

    public abstract Boolean onExit();
}
