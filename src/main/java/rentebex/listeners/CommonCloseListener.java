/*
 * Told when a window closes; KengSDKv2 reports this to the game as "edittextclose".
 */
package rentebex.listeners;

public interface CommonCloseListener {
    void onClose();
}
