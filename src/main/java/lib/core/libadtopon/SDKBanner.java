/*
 * Runs a banner ad on the ad SDK's ATBannerView through a load, show and close cycle. onInit must
 * run first: it stores the listener and current Activity, resets the state flags, inflates the
 * container layout and starts a load. onLoad puts a fresh banner view in the container and adds
 * the wrapper view, hidden, to the Activity's content. SDK callbacks then set isLoaded, clear
 * isLoading and forward click, show, close and error events to the AdListener. onShow makes the
 * wrapper visible only after a successful load; otherwise, like onClose after a shown banner, it
 * asks for a new load.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.core.libadtopon.R;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.AdListener;
import rentebex.modules.BannerAd;
import rentebex.modules.BannerRefresh;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKBanner extends BannerAd {
    private ATBannerView mBannerView;
    private Activity mActivity;
    private AdListener mAdListener;
    /**
     * These boxed flags stay null until onInit assigns them, so onLoad, onShow, onClose and
     * isLoaded must not be called before onInit, or unboxing throws NullPointerException.
     */
    private Boolean isLoaded;
    private Boolean isLoading;
    private Boolean isShowed;
    private View view;
    private FrameLayout frameLayout;
    private BannerRefresh bannerRefresh;

    @Override
    public void onInit(final AdListener mAdListener) {
        ZLog.log("Topon横幅广告开始初始化");
        this.mAdListener = mAdListener;
        isLoaded = false;
        isShowed = false;
        isLoading = false;
        // The cast throws ClassCastException unless Utils.getContext() returns an Activity.
        mActivity = (Activity) Utils.getContext();
        bannerRefresh = new BannerRefresh();
        view = LayoutInflater.from(mActivity).inflate(R.layout.banner_ad_view, null);
        frameLayout = view.findViewById(R.id.adview_container);

        onLoad();
    }

    @Override
    public void onLoad() {
        // A request still in flight blocks a second load; a load callback clears isLoading.
        if (isLoading) {
            ZLog.log("Topon横幅广告正在加载中");
            return;
        }

        // After a successful load, another load is refused until bannerRefresh.isRefresh() returns
        // true, so repeated onShow calls cannot restart loading at will.
        if (isLoaded && !bannerRefresh.isRefresh()) {
            ZLog.log("横幅广告默认120秒内不可重复加载");
            return;
        }


        ZLog.log("Topon横幅广告开始加载");
        // A view that already has a parent makes addView and addContentView throw
        // IllegalStateException, so the old banner and the container are detached before being
        // reused.
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) (mBannerView.getParent())).removeView(mBannerView);
        }
        if (frameLayout != null && frameLayout.getParent() != null) {
            ((ViewGroup) (frameLayout.getParent())).removeView(frameLayout);
        }

        mBannerView = new ATBannerView(mActivity);
        // The banner takes 13% of the window height, truncated by the int cast: a 2000 px window
        // gives 260 px.
        frameLayout.addView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (Utils.getWindowHeight() * 0.13)));
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                ZLog.log("Topon横幅广告--加载成功回调");
                isLoaded = true;
                isLoading = false;

            }

            @Override
            public void onBannerFailed(AdError adError) {
                // A failed load is reported to the listener as code 404 with the SDK's error text,
                // and the flags are reset so the next onLoad is allowed.
                ZLog.log("Topon横幅广告--加载失败回调，错误参数" + adError.printStackTrace());
                mAdListener.onError(404, adError.printStackTrace());
                isLoaded = false;
                isLoading = false;
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--广告点击，输出参数" + entity);
                mAdListener.onClick();

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--展示回调，输出参数" + entity);
                mAdListener.onShow();

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--广告关闭回调，输出参数" + entity);
                mAdListener.onClose();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                ZLog.log("Topon横幅广告--广告自动刷新回调，输出参数" + entity);

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                ZLog.log("Topon横幅广告--广告自动刷新失败回调，输出参数" + adError.printStackTrace());
            }
        });
        // The placement key is the channel prefix plus "BANNERID", for example "TOPON_BANNERID" or
        // "TX_TOPON_BANNERID".
        mBannerView.setPlacementId(Utils.getMetaDataKey(SDKInit.getChannelKey() +"BANNERID"));

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("ad_click_confirm_status", true);
        mBannerView.setLocalExtra(objectMap);

        mBannerView.loadAd();
        mAdListener.onDataRequest();
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The wrapper is anchored bottom-centre over the Activity content and stays GONE until
        // onShow.
        mActivity.addContentView(view, adLayoutParams);
        view.setVisibility(View.GONE);
        // isLoading is set only after loadAd is called, and the load callbacks set it back to
        // false.
        isLoading = true;

    }

    @Override
    public Boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void onClose() {
        ZLog.log("Topon横幅广告主动关闭");
        view.setVisibility(View.GONE);
        // A reload is requested only if a banner was actually on screen, so closing an unshown
        // banner just hides it.
        if (isShowed) {
            isShowed = false;
            onLoad();
        }
    }

    @Override
    public void onShow() {
        ZLog.log("Topon横幅广告主动展示");
        if (isLoaded() && !isShowed) {
            isShowed = true;
            ZLog.log("Topon横幅广告--展示中");
            view.setVisibility(View.VISIBLE);
        } else {
            // When nothing is loaded, or a banner is already showing, the flag is cleared and a
            // load is requested; onLoad's own guards may still skip it.
            isShowed = false;
            onLoad();
        }
    }
}
