/*
 * Starts TalkingData statistics when the host's application-init hook runs, with the app id and
 * channel read from manifest meta-data and uncaught-exception reporting turned on. onInit only
 * passes the listener to the base class.
 */
package lib.core.libextalkingdatav2;

import android.app.Activity;

import com.tendcloud.tenddata.TalkingDataSDK;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.AntiApplictionInit;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SDKInit extends AntiApplictionInit {
    @Override
    public void onInit(final CommonCallListener mCommon) {
        super.onInit(mCommon);
    }

    @Override
    public void onAddictionApplictionInit(Activity context) {
        ZLog.warning("Talkingdata（数据统计）开始初始化");
        String appid = Utils.getMetaDataKey("TALKINGDATA_APPID");
        String channel = Utils.getMetaDataKey("KENG_CHANNEL");
        ZLog.warning("Talkingdata", appid, channel);

        TalkingDataSDK.init(Utils.getContext(), appid, channel, "none");
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }
}
