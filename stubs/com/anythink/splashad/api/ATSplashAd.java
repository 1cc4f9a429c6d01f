/* Stand-in for TopOn's com.anythink.splashad.api.ATSplashAd: shows a plain placeholder, dismissed after 3 s. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        final AdError error = ATSDK.loadError(placementId);
        ATSDK.post(() -> {
            if (error != null) {
                listener.onNoAdError(error);
            } else {
                // Always reports the load as timed out (true), while TopOn passes false when the
                // ad arrives within its timeout.
                listener.onAdLoaded(true);
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        final View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.DKGRAY);
        container.addView(placeholder, new ViewGroup.LayoutParams(-1, -1));
        final ATAdInfo info = new ATAdInfo(placementId, 15);
        ATSDK.post(() -> listener.onAdShow(info));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(placeholder);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, 3000);
    }
}
