/*
 * Sends a custom TalkingData event with a value of 1 and the given property under the "msg" key.
 * The event name is prefixed with the app channel when one is known.
 */
package lib.core.libextalkingdatav2;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.utils.Utils;

public class Talkingdata extends Plugin {

    //渠道 + 事件名 组合事件名
    public void customevent(String event, String property) {
        Map<String, Object> m = new HashMap<>();
        m.put("msg", property);
        String channel = Utils.getChannel();
        // For example, channel "abc" and event "login" give the event name "abc_login"; a null
        // channel sends "login" unchanged.
        if (channel != null) {
            TalkingDataSDK.onEvent(Utils.getContext(), channel + "_" + event, 1d, m);
        } else {
            TalkingDataSDK.onEvent(Utils.getContext(), event, 1d, m);
        }
    }

    @Override
    public void onInit(CommonCallListener mCommon) {
    }
}
