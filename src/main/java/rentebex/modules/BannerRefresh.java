/*
 * Limits banner reloads using monotonic elapsed time, which changes to the wall clock do not
 * affect.
 */
package rentebex.modules;

import android.os.SystemClock;

/** Allows a banner reload once 120 s have passed since the last allowed load. */
public class BannerRefresh {
    private static final long REFRESH_TIME = 120 * 1000;
    /**
     * Counted from construction, so isRefresh returns false for the first 120 s.
     */
    private long lastTime = SystemClock.elapsedRealtime();

    public boolean isRefresh() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < REFRESH_TIME) {
            return false;
        }
        // Only an allowed call resets the timer; refused calls leave it unchanged.
        lastTime = now;
        return true;
    }
}
