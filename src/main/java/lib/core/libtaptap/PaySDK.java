/*
 * Runs WeChat in-app payment for the host's pay calls. onInit stores the listener and registers
 * the app with the WeChat API; a receiver registers it again whenever WeChat broadcasts its
 * refresh action. pay looks up the product by code, asks the backend to create an order and sends
 * a PayReq built from the returned fields through the shared api. The lifecycle callbacks are
 * empty except onResume, which sets queryList once a payment has started.
 */
package lib.core.libtaptap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.core.KengSDK;
import rentebex.data.ObjectData;
import rentebex.handler.ApiHandler;
import rentebex.handler.PayHandler;
import rentebex.interfaces.ActivityLifeCycle;
import rentebex.listeners.PayListener;
import rentebex.listeners.PostListener;
import rentebex.modules.ExtendPay;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class PaySDK extends ExtendPay implements ActivityLifeCycle {

    private boolean isPaying = false;
    private boolean queryList = false;
    private int tryTimes = 5;

    /**
     * Static, so other classes reach the same IWXAPI instance. It is set only in regToWx, so it
     * stays null until onInit has run.
     */
    public static IWXAPI api;
    private PayListener _listener;
    private String wxappid;

    private void regToWx() {
        wxappid = Utils.getMetaDataKey("WX_APPID", null);
        ZLog.log("微信功能准备...", wxappid);

        // The third argument true asks the WeChat SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(Utils.getContext(), wxappid, true);
        api.registerApp(wxappid);
        //将该app注册到微信
        Utils.getContext().registerReceiver(new BroadcastReceiver() {
            // Each WeChat refresh broadcast repeats registerApp with the stored app id.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(wxappid);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void wechatPay(int code) {
        // isPaying stays true after this call; onResume is the only method that reads it.
        isPaying = true;
        tryTimes = 5;
        //支付
        ObjectData payCode = PayHandler.getInstance().payCodes.getObjectPayCode("Base", code);
        // Amounts are sent in fen. Test pay sends 1; otherwise the price in yuan is multiplied by
        // 100, so a price of "6" becomes 600. Integer.valueOf throws NumberFormatException if the
        // price is not a whole number.
        Map<String, Object> order = new HashMap<>();
        if (KengSDK.getInstance().isTestPay()) {
            order.put("money", 1);   //1分
        } else {
            order.put("money", Integer.valueOf(payCode.getValue("price")) * 100);   //元转分
        }
        order.put("productId", String.valueOf(code));
        order.put("productName", payCode.getValue("name"));
        // The session token comes from PluginSDK's static field.
        order.put("token", PluginSDK.token);
        ApiHandler.postv3("third/wechat/createOrder4App", order, new PostListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Only code 0 counts as a created order. Any other code shows a toast and
                    // sends nothing to WeChat.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        PayReq request = new PayReq();
                        request.appId = data.getString("appid");
                        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                        request.packageValue = "Sign=WXPay";
                        request.prepayId = data.getString("prepayId");
                        request.nonceStr = data.getString("noncestr");
                        // The timestamp is read as an int and sent as its decimal string.
                        request.timeStamp = String.valueOf(data.getInt("timestamp"));
                        request.sign = data.getString("sign");
                        // sendReq hands the request to the WeChat app; _listener is not called on
                        // this path.
                        api.sendReq(request);
                    } else {
                        Utils.showLongToast("支付失败：订单异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or mistyped field in the response lands here and shows a toast.
                    Utils.showLongToast("支付失败：订单数据异常");
                }
            }

            @Override
            public void onError(String s) {
                // Only a toast is shown; isPaying is left true.
                Utils.showLongToast("支付失败：网络异常");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        ZLog.log("PaySDK.onResume");
        // This block runs at most once per PaySDK instance, because queryList is set true here and
        // nothing in this class sets it back.
        if (isPaying && !queryList) {
            queryList = true;

            Map<String, Object> order = new HashMap<>();
            order.put("token", PluginSDK.token);
        }
    }

    @Override
    public void onInit(PayListener mListener) {
        _listener = mListener;
        regToWx();
    }

    @Override
    public void pay(int code) {
        // Delegates directly to wechatPay with the product code.
        wechatPay(code);
    }

    @Override
    public Boolean onOpenMoreGame() {
        return false;
    }

    @Override
    public Boolean onLogin() {
        return false;
    }

    @Override
    public Boolean onExit() {
        return false;
    }
}
