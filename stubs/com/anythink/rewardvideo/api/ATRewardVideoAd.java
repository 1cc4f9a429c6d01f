/* Stand-in for TopOn's com.anythink.rewardvideo.api.ATRewardVideoAd: no video, show runs play start, reward, play end, close. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Extras are ignored here, while TopOn's rewarded video passes them on to its ad request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void load() {
        final AdError error = ATSDK.loadError(placementId);
        ATSDK.post(() -> {
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
            } else {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, 15);
        ATSDK.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            // The rest runs in a later post, as the video would take a while.
            ATSDK.post(() -> {
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onRewardedVideoAdClosed(info);
            });
        });
    }
}
