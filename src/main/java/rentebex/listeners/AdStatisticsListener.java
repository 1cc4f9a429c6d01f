/*
 * Turns ad module callbacks into game events tagged with the module kind. KengSDK creates one of
 * these for each banner and video module.
 */
package rentebex.listeners;

import org.haxe.extension.KengSDKv2;

/** Passes every event of an ad module to the game as KengSDKv2.callEvent(kind, event). */
public class AdStatisticsListener implements VideoAdListener {
    /**
     * The event kind: "banner" or "video", as KengSDK passes it.
     */
    private final String kind;

    public AdStatisticsListener(String kind) {
        this.kind = kind;
    }

    @Override
    public void onDataRequest() {
        KengSDKv2.callEvent(kind, "request");
    }

    @Override
    public void onShow() {
        KengSDKv2.callEvent(kind, "show");
    }

    @Override
    public void onClick() {
        KengSDKv2.callEvent(kind, "click");
    }

    @Override
    public void onClose() {
        KengSDKv2.callEvent(kind, "close");
    }

    @Override
    public void onError(int code, String msg) {
        // Only "error" reaches the game; the code and message are dropped.
        KengSDKv2.callEvent(kind, "error");
    }

    @Override
    public void onReward() {
        KengSDKv2.callEvent(kind, "reward");
    }
}
