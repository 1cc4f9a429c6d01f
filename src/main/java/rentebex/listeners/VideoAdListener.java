/*
 * AdStatisticsListener implements this, so the banner listeners also carry the reward method.
 */
package rentebex.listeners;

/** An ad listener that also hears the video reward. */
public interface VideoAdListener extends AdListener {
    void onReward();
}
