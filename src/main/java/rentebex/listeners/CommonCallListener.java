/*
 * Reports either a success or a failure with a code and message, as for module init and the splash
 * ad.
 */
package rentebex.listeners;

public interface CommonCallListener {
    void onSuccess();

    void onError(int code, String msg);
}
