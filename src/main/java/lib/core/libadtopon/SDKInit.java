/*
 * Initializes the ad SDK at application start. It also supplies the channel prefix that every
 * class here adds to manifest metadata keys such as APPID, APPKEY and the placement IDs.
 */
package lib.core.libadtopon;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.network.toutiao.TTATInitManager;

import rentebex.modules.AntiApplictionInit;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKInit extends AntiApplictionInit {

    /**
     * Channels "txqq", "4g" and "qqguanjia" map to "TX_TOPON_", and all others to "TOPON_", so
     * channel "4g" reads key "TX_TOPON_APPID". A null channel makes the String switch throw
     * NullPointerException.
     */
    public static  String getChannelKey() {
        String channelKey;
        switch(Utils.getChannel()) {
            case "txqq":
            case "4g":
            case "qqguanjia":
                channelKey = "TX_TOPON_";
                break;
            default:
                channelKey = "TOPON_";
                break;
        }
        return channelKey;
    }

    @Override
    public void onAddictionApplictionInit(Activity activity) {
        ZLog.log("Topon Application初始化", Utils.getMetaDataKey(getChannelKey() + "APPID"));
        ZLog.error("imei", Utils.getDeviceId());

        //Topon 关闭sdk直接下载
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        // From Android P on, WebView data directories cannot be shared between processes. Every
        // process except the main package process therefore gets its own suffix, and this must
        // happen before that process creates a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Utils.getProcessName(Utils.getContext().getApplicationContext(),android.os.Process.myPid());
            if (!Utils.getContext().getApplicationContext().getPackageName().equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }
        //Topon debug模式
        ATSDK.setNetworkLogDebug(true);
        // The application context is used so the SDK holds no Activity.
        ATSDK.init(Utils.getContext().getApplicationContext(), Utils.getMetaDataKey(getChannelKey() +  "APPID"),
                Utils.getMetaDataKey(getChannelKey() + "APPKEY"));
        
    }
}
