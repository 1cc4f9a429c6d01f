/*
 * Keeps a TopOn rewarded video ready to show and reports its life cycle to the host's statistics
 * listener and plugin calls. onInit resets state and starts the first load through onLoad, which
 * builds an ad for the configured slot and hands it to onVideoLoad to attach callbacks and request
 * it. When an ad starts playing, a second ad is requested at once; once it loads it is parked in
 * mRewardVideoAd2, and the close callback moves it into mRewardVideoAd. The isLoading flag keeps
 * onLoad, and the reload in isLoaded, from starting a request while one is running.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

import rentebex.core.KengSDK;
import rentebex.listeners.AdStatisticsListener;
import rentebex.listeners.VideoAdListener;
import rentebex.modules.VideoAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKVideo extends VideoAd {

    /**
     * The ad that isLoaded checks and onShow shows. It is null until onInit has run onLoad, so
     * those methods need onInit first.
     */
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Holds an ad preloaded during playback until the close callback promotes it; null when
     * nothing is waiting.
     */
    private ATRewardVideoAd mRewardVideoAd2;
    private AdStatisticsListener mVideoAdListener;
    /**
     * True from the start of a request until its load or fail callback; onLoad returns early while
     * it is set.
     */
    private Boolean isLoading;
    /**
     * Counts delayed retries after load failures since the last successful load. The count rises
     * before the check, so failures 1 to 9 reload and the tenth and later ones don't.
     */
    private int tryTimes;

    @Override
    public void onInit(VideoAdListener mListener) {
        ZLog.log("Topon视频广告开始初始化");
        // The cast means the listener passed in must also implement AdStatisticsListener, or this
        // throws ClassCastException.
        mVideoAdListener = (AdStatisticsListener) mListener;
        mRewardVideoAd = null;
        mRewardVideoAd2 = null;
        isLoading = false;
        onLoad();
    }

    /**
     * Also called directly from the play start callback, which skips onLoad's isLoading check and
     * leaves mRewardVideoAd pointing at the ad being shown.
     */
    public void onVideoLoad(final ATRewardVideoAd rewardVideoAd) {
        isLoading = true;

        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ZLog.log("Topon视频广告--广告加载成功回调");
                // Only the ad created at play start differs from the current one; an ad created by
                // onLoad is already stored in mRewardVideoAd and needs no parking.
                if (mRewardVideoAd != rewardVideoAd) {  //新的广告
                    mRewardVideoAd2 = rewardVideoAd;
                }
                isLoading = false;
                tryTimes = 0;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                ZLog.log("Topon视频广告--广告加载失败回调，错误信息：" + adError.printStackTrace());
                mVideoAdListener.onError(404, adError.printStackTrace());
                //重新请求
                ZLog.log("Topon视频广告重载中");
                // new Handler() binds to the calling thread's looper. The retry runs 2000 ms later
                // and goes through onLoad, which creates a fresh ad in mRewardVideoAd.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryTimes++;
                        if (tryTimes < 10) {
                            onLoad();
                        }
                    }
                }, 2000);
                // Cleared right away rather than in the Runnable, so during the 2 s wait isLoaded
                // may start its own reload; the delayed onLoad then returns early if that request
                // is still running.
                isLoading = false;
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                ZLog.log("Topon视频广告--广告开始播放回调，输出参数：" + atAdInfo);
                mVideoAdListener.onShow();

                KengSDK.getInstance().getPlugin().call("videoShowEvent", getPlatformName(atAdInfo), atAdInfo.getAdsourceId(), "1");
                KengSDK.getInstance().getPlugin().call("cc_watchAd", atAdInfo.getAdsourceId());

                //请求准备下一个广告
                onVideoLoad(new ATRewardVideoAd((Activity) Utils.getContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() + "VIDEOID")));
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                ZLog.log("Topon视频广告--广告播放结束回调，输出参数：" + atAdInfo);
                KengSDK.getInstance().getPlugin().call("cc_adPlayCompleted", atAdInfo.getAdsourceId());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                ZLog.log("Topon视频广告--广告播放失败回调，错误信息：" + adError.printStackTrace() + "，输出参数：" + atAdInfo);
                mVideoAdListener.onError(404, adError.printStackTrace());
                isLoading = false;
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                //广告关闭回调
                ZLog.log("Topon视频广告--广告关闭回调，输出参数：" + atAdInfo);

                //秒更新预加载广告
                if (mRewardVideoAd2 != null && mRewardVideoAd != mRewardVideoAd2) {
                    // Promoting only on close keeps the ad on screen referenced until it ends; the
                    // next isLoaded then checks the preloaded ad.
                    mRewardVideoAd = mRewardVideoAd2;
                    mRewardVideoAd2 = null;
                    ZLog.log("Topon视频广告--秒同步新视频");
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                ZLog.log("Topon视频广告--广告点击，输出参数：" + atAdInfo);
                KengSDK.getInstance().getPlugin().call("videoClickEvent", getPlatformName(atAdInfo), atAdInfo.getAdsourceId());
                KengSDK.getInstance().getPlugin().call("cc_adClickedAd", atAdInfo.getAdsourceId());
                mVideoAdListener.onClick();
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                //视频广告激励到账回调，在此下发视频广告激励
                ZLog.log("Topon视频广告--下发激励，输出参数：" + atAdInfo);
                mVideoAdListener.onReward();
            }
        });

        Map<String, Object> map = new HashMap<>();
        // isLoading was set true at the top of this method, so this extra always carries true.
        map.put("ad_click_confirm_status", isLoading);
        rewardVideoAd.setLocalExtra(map);
        rewardVideoAd.load(); // start to load ad
        mVideoAdListener.onDataRequest();
        KengSDK.getInstance().getPlugin().call("cc_loadAd");
    }

    @Override
    public Boolean isLoaded() {
        if (mRewardVideoAd.isAdReady()) {
            return true;
        } else {
            // When no ad is ready and none is loading, a load starts, but the method still returns
            // false, so callers see the new ad only on a later check.
            if (!isLoading) {
                ZLog.log("视频广告检测无广告，并未加载，请求重载。");
                onLoad();
            }
            return false;
        }
    }

    @Override
    public void onLoad() {
        ZLog.log("Topon视频广告开始加载");
        if (isLoading) {
            return;
        } else {
            mRewardVideoAd = new ATRewardVideoAd((Activity) Utils.getContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() + "VIDEOID")); //广告动态获取id
            onVideoLoad(mRewardVideoAd);
        }

    }

    @Override
    public void onShow() {
        ZLog.log("Topon视频广告主动展示");
        KengSDK.getInstance().getPlugin().call("cc_clickAd");
        if (isLoaded()) {
            // isLoaded has just confirmed that mRewardVideoAd is ready. The cast requires
            // Utils.getContext() to return an Activity.
            mRewardVideoAd.show((Activity) Utils.getContext());
        } else {
            // isLoaded has already started a load when none was running, so this call returns
            // early once isLoading is set.
            onLoad();
        }

    }

    /**
     * Maps the network id from the ad info to the short name sent with show and click events. Any
     * id not listed gives the string "null", not a null reference.
     */
    public String getPlatformName(ATAdInfo atAdInfo) {
        String name = "null";
        switch (atAdInfo.getNetworkFirmId()) {
            case 6:
                name = "mintegral";
                break;
            case 8:
                name = "gdt";
                break;
            case 13:
                name = "vungle";
                break;
            case 15:
                name = "csj";
                break;
            case 17:
                name = "oneway";
                break;
            case 22:
                name = "bqt";
                break;
            case 28:
                name = "ks";
                break;
            case 29:
                name = "sigmob";
                break;
        }
        return name;
    }
}
