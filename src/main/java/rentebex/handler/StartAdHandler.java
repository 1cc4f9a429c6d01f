/*
 * Gives the splash ad to the first StartAd module and turns its ad events into a single success or
 * error on the caller's CommonCallListener. Request, show and click are only logged.
 */
package rentebex.handler;

import java.util.List;

import rentebex.core.KengSDK;
import rentebex.listeners.AdListener;
import rentebex.listeners.CommonCallListener;
import rentebex.modules.StartAd;
import rentebex.utils.ZLog;

/** Shows the splash ad of the first StartAd module; its end is reported once. */
public class StartAdHandler {
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static StartAdHandler instance;

    public static StartAdHandler getInstance() {
        if (instance == null) {
            instance = new StartAdHandler();
        }
        return instance;
    }

    public void requestOtherStartAd(final CommonCallListener call) {
        List<StartAd> list = KengSDK.getInstance().getPlugin().get(StartAd.class);
        // Without a splash module the caller gets an error with code -1 at once, so it can still
        // move on to the next screen.
        if (list.isEmpty()) {
            call.onError(-1, "无开屏广告");
            return;
        }
        // Only the first StartAd module in KENG_PLUGINS order is used.
        list.get(0).onInit(new AdListener() {
            // A close after a timeout or an error must not start the next screen twice.
            private boolean done;

            @Override
            public void onDataRequest() {
                ZLog.log("开屏广告请求");
            }

            @Override
            public void onShow() {
                ZLog.log("开屏广告展示");
            }

            @Override
            public void onClick() {
                ZLog.log("开屏广告点击");
            }

            @Override
            public void onClose() {
                // A close counts as success and lets the caller move on.
                if (!done) {
                    done = true;
                    call.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The done flag belongs to one listener, so each new request gets a fresh listener
                // and reports again.
                if (!done) {
                    done = true;
                    call.onError(code, msg);
                }
            }
        });
    }
}
