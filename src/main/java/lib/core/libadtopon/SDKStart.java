/*
 * Shows a splash ad at startup. onInit repeats the SDK setup that SDKInit performs and adds an
 * integration check, then calls showStart directly. showStart lays a full-screen FrameLayout over
 * the current Activity's content and loads an ATSplashAd into it. The listener forwards show,
 * click, error and dismiss events to the AdListener. It also reports close on a load timeout, or
 * when onAdLoaded arrives with a false flag, so the caller learns the splash ended through onClose
 * or onError.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.AdListener;
import rentebex.modules.StartAd;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKStart extends StartAd {
    private Activity mActivity;
    private ATSplashAd splashAd;
    private FrameLayout mSplashContainer; //splash Container

    @Override
    public void onInit(final AdListener listener) {
        ZLog.log("Topon Application初始化", Utils.getMetaDataKey(SDKInit.getChannelKey() + "APPID"));
        ZLog.error("imei", Utils.getDeviceId());
        //Topon 关闭sdk直接下载
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Utils.getProcessName(Utils.getContext().getApplicationContext(),android.os.Process.myPid());
            if (!Utils.getContext().getApplicationContext().getPackageName().equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }
        
        //Topon debug模式
        ATSDK.setNetworkLogDebug(true);
        Log.i("TopOn", "TopOn SDK version: " + ATSDK.getSDKVersionName());
        // The integration check runs against the Application object before init.
        ATSDK.integrationChecking(Utils.getApplication());
        ATSDK.init(Utils.getContext().getApplicationContext(), Utils.getMetaDataKey(SDKInit.getChannelKey() +"APPID"),
                Utils.getMetaDataKey(SDKInit.getChannelKey() +"APPKEY"));
        // The splash request starts right after init, with the same listener passed on.
        this.showStart(listener);

    }

    public void showStart(final AdListener mAdListener) {
        ZLog.log("Topon开屏广告开始初始化", Utils.getMetaDataKey(SDKInit.getChannelKey() + "STARTID"));
        mActivity = (Activity) Utils.getContext();
        mSplashContainer = new FrameLayout(Utils.getContext());
        // The container is sized to the display's pixel width and height, covering the whole
        // screen.
        mActivity.addContentView(mSplashContainer,
                new FrameLayout.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels,
                        mActivity.getResources().getDisplayMetrics().heightPixels)
        );

        // The listener hears of the request before the ad object is even created.
        mAdListener.onDataRequest();
        splashAd = new ATSplashAd(mActivity, Utils.getMetaDataKey(SDKInit.getChannelKey() + "STARTID"), new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean tolerateTimeout) {
                // The ad is shown into the container only when the flag is true; when it is false,
                // the caller gets onClose and nothing is displayed.
                if(tolerateTimeout) {
                    ZLog.log("Topon开屏广告--加载成功回调");
                    splashAd.show(mActivity, mSplashContainer);
                }else {
                    mAdListener.onClose();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                ZLog.log("Topon开屏广告--超时回调");
                //超时只有close事件
                mAdListener.onClose();
            }

            @Override
            public void onNoAdError(AdError adError) {
                ZLog.log("Topon开屏广告--加载失败回调，错误信息：" + adError.printStackTrace());
                // A missing ad is reported as code 404 with the SDK's error text.
                mAdListener.onError(404, adError.printStackTrace());
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                ZLog.log("Topon开屏广告--展示回调，输出信息：" + entity);
                mAdListener.onShow();
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                ZLog.log("Topon开屏广告--点击回调，输出信息：" + entity);
                mAdListener.onClick();
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                ZLog.log("Topon开屏广告--关闭回调");
                mAdListener.onClose();
            }
        });

        // The local extra is set before loadAd is called.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();

    }

}
