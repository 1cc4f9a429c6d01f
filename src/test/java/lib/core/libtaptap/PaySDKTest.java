/*
 * Starts the game with a local ApiServer, points KENG_API_URL at it, loads pay codes and sets a
 * token. pay() then triggers a purchase through a proxied IWXAPI that records the PayReq, and
 * fetches the server's order for it. The other tests check the error toasts, TapDB charge
 * reporting, the web checkout page and the customer-service page.
 */
package lib.core.libtaptap;

import static org.haxe.extension.KengSDKv2.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;
import static rentebex.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import apiserver.ApiServer;

import com.tds.tapdb.sdk.TapDB;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaomi.ad.mediation.mimonew.R;

import java.lang.reflect.Proxy;

import org.haxe.extension.KengSDKv2;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import rentebex.config.PayCodeConfig;

/** PaySDK, and PluginSDK's pay-related calls (token, charge report, web checkout, customer service). */
@RunWith(RobolectricTestRunner.class)
public class PaySDKTest {
    /**
     * The last PayReq the proxy received; pay() clears it so each call waits for a new one.
     */
    private PayReq sent;

    private static ApiServer start(String token) throws Exception {
        // The URL below uses whatever port getPort reports.
        ApiServer server = new ApiServer(0, "wx", "k");
        startGame();
        // Replaced after start, so the pay requests go to this server.
        setMeta("KENG_API_URL", "http://127.0.0.1:" + server.getPort() + "/");
        // Pay codes are loaded before paying, so product 2 resolves.
        PayCodeConfig.getPayCodeData();
        call("initToken", token);
        return server;
    }

    private JSONObject pay(ApiServer server) throws Exception {
        sent = null;
        KengSDKv2.pay(2);
        // The order request completes on another thread, so this polls while running the looper.
        until(() -> sent != null);
        // Orders are looked up by the prepay id the client passed to WeChat.
        return server.orders.get(sent.prepayId);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void pay() throws Exception {
        ApiServer server = start("tok");
        // Every IWXAPI method is treated as sendReq: the first argument is kept as the PayReq and
        // the call returns true.
        PaySDK.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
            new Class<?>[] {IWXAPI.class}, (p, m, a) -> (sent = (PayReq) a[0]) != null);
        JSONObject o = pay(server);
        assertEquals(1200, o.getInt("money"));
        assertEquals("2", o.getString("productId"));
        assertEquals("130金币", o.getString("productName"));
        assertEquals("tok", o.getString("token"));
        // The request must carry the nonce, timestamp and sign of the server order.
        assertEquals(o.getString("noncestr"), sent.nonceStr);
        assertEquals(o.getString("timestamp"), sent.timeStamp);
        assertEquals(o.getString("sign"), sent.sign);
        setMeta("KENG_TEST_PAY", "use");
        // With KENG_TEST_PAY set, the same product is ordered at 1 instead of 1200.
        assertEquals(1, pay(server).getInt("money"));
        server.stop();
    }

    @Test
    public void payErrors() throws Exception {
        // An empty token makes the order fail, which produces the first toast.
        ApiServer server = start("");
        KengSDKv2.pay(2);
        until(() -> showedToast("支付失败：订单异常"));
        // Once the server stops, the next pay fails at the network level, which produces the
        // second toast.
        server.stop();
        KengSDKv2.pay(2);
        until(() -> showedToast("支付失败：网络异常"));
        assertTrue(showedToast("支付失败：订单异常"));
        assertTrue(showedToast("支付失败：网络异常"));
    }

    @Test
    public void onCharge() {
        startGame();
        PayCodeConfig.getPayCodeData();
        TapDB.charges.clear();
        call("onCharge", "1", "extra", "order1");
        // Product "1" is reported as 600, as a long at index 2.
        assertEquals(600L, TapDB.charges.get(0)[2]);
    }

    @Test
    public void openWXWebView() {
        startGame();
        call("openWXWebView", "https://p/a", "https://r/");
        Activity page = open(PaymentActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://p/a", shadow.getLastLoadedUrl());
        assertEquals("https://r/", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://p");
        assertEquals("weixin://p", next().getDataString());
        assertTrue(page.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "alipays://p");
    }

    @Test
    public void openWXKeFuView() {
        startGame();
        call("openWXKeFuView", "https://k/a");
        open(OpenKeFuActivity.class);
        // An https link is handed on unchanged as the next activity's data.
        assertEquals("https://k/a", next().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call("openWXKeFuView", "weixin://k");
        assertTrue(open(OpenKeFuActivity.class).isFinishing());
    }

    @Test
    public void customerServiceWithoutWeChat() {
        startGame();
        call("openWechatCustomerService", "corp", "https://k/a");
        // No WeChat is installed under Robolectric, so the upgrade-or-install toast is expected.
        assertTrue(showedToast("需要升级或安装微信才能打开客服"));
    }
}
