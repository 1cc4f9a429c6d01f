/*
 * Manages one interstitial ad for a Plugin. onInit creates the ATInterstitial with a
 * channel-specific placement, wires its listener and starts the first load. The only local state
 * is isLoading, which the load callbacks clear. Closing an ad triggers the next load, so another
 * one is prepared. showExtendsAd shows the ad when the SDK reports it ready. Otherwise it only
 * requests a load, and the caller must call it again later.
 */
package lib.core.libadtopon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKExtends extends Plugin {
    private ATInterstitial mInterstitialAd;
    private Boolean isLoading = false;

    @Override
    public void onInit(CommonCallListener listener) {
        // The placement key is the channel prefix plus "INTERID2", for example
        // "TX_TOPON_INTERID2".
        mInterstitialAd = new ATInterstitial((Activity)Utils.getContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() +  "INTERID2"));
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("ad_click_confirm_status", true);
        mInterstitialAd.setLocalExtra(localExtras);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--开始播放回调，输出参数：" + entity);
            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {
                ZLog.log("Topon插屏广告--播放失败回调，错误信息：" + error.printStackTrace());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--播放结束回调，输出参数：" + entity);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--展示回调，输出参数：" + entity);
            }

            @Override
            public void onInterstitialAdLoaded() {
                ZLog.log("Topon插屏广告--加载成功回调");
                isLoading = false;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                ZLog.log("Topon插屏广告--加载失败回调，错误信息：" + error.printStackTrace());
                isLoading = false;
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--关闭回调，输出参数：" + entity);
                // Starting the next load as soon as an ad closes means a later showExtendsAd call
                // can usually find one ready.
                onLoad();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                ZLog.log("Topon插屏广告--广告点击，输出参数：" + entity);
            }
        });

        onLoad();
    }

    /**
     * mInterstitialAd is created in onInit, so this method and showExtendsAd need onInit to have
     * run first.
     */
    public void onLoad() {
        if (isLoading) {
            ZLog.log("Topon插屏广告正在加载");
            return;
        }
        ZLog.log("Topon插屏广告开始加载");
        mInterstitialAd.load();
        // The flag is raised after load() is called and lowered by either load callback.
        isLoading = true;
    }

    public Boolean isLoaded() {
        // Readiness comes from the SDK itself, not from isLoading.
        return mInterstitialAd.isAdReady();
    }

    public void showExtendsAd() {
        ZLog.log("Topon插屏广告主动展示");
        if (isLoaded()) {
            mInterstitialAd.show((Activity)Utils.getContext());
        } else {
            onLoad();
        }

    }
}
