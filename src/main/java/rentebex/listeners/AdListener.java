/*
 * The callbacks an ad module fires for a single ad; AdStatisticsListener and StartAdHandler
 * implement them.
 */
package rentebex.listeners;

/** Hears the stages of one ad: request, show, click, close and failure. */
public interface AdListener {
    void onDataRequest();

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
