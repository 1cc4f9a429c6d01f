/*
 * KengSDKv2 passes the typed text to the game as the event "edittext".
 */
package rentebex.listeners;

/** Receives the text of the input window. */
public interface EditTextListener {
    void getText(String text);
}
