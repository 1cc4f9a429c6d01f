/* Stand-in for TopOn's com.anythink.banner.api.ATBannerView: an empty view; reports its show when it becomes visible once loaded. */
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String placementId;
    private boolean loaded, shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Extras are ignored here, while TopOn's banner passes them on to the ad request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        final AdError error = ATSDK.loadError(placementId);
        ATSDK.post(() -> {
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            loaded = true;
            listener.onBannerLoaded();
            report();
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        report();
    }

    private void report() {
        if (!isShown()) {
            shown = false;
        } else if (loaded && !shown) {
            shown = true;
            ATSDK.post(() -> listener.onBannerShow(new ATAdInfo(placementId, 15)));
        }
    }
}
