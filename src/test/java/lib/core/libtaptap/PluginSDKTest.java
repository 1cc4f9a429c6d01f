/*
 * Resets the TapBootstrap, AntiAddictionUIKit and TapLoginHelper statics before each test, then
 * starts the game. The tests check the TapTap configuration taken from meta-data and the login
 * flow, which must yield one anti-addiction pass (code "500"), a TapDB user and a stored profile.
 * They also check event tracking with JSON parameters, the store and update intents, and the
 * signature MD5.
 */
package lib.core.libtaptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.TapBootstrap;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.TapConfig;
import com.tds.tapdb.sdk.TapDB;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import org.haxe.extension.KengSDKv2;
import org.haxe.lime.HaxeObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rentebex.TestSupport;
import rentebex.anti.AddictionUtils;
import rentebex.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class PluginSDKTest {
    /**
     * The game callback whose calls list records every event sent to the game.
     */
    private HaxeObject game;

    @Before
    public void setUp() {
        TapBootstrap.config = null;
        AntiAddictionUIKit.userId = null;
        // The token is cleared by reflection so each test starts logged out.
        TestSupport.setStatic(TapLoginHelper.class, "token", null);
        game = TestSupport.startGame();
    }

    /**
     * Counts anti-addiction events with code "500"; each completed login should add exactly one.
     */
    private int passes() {
        int n = 0;
        for (Object[] c : game.calls) {
            if (c[1].equals("antiaddiction") && c[2].equals("500")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void init() {
        TapConfig c = TapBootstrap.config;
        assertEquals("example_client_id", c.clientId);
        assertEquals("example_client_token", c.clientToken);
        assertEquals("https://example.invalid", c.serverUrl);
    }

    @Test
    public void login() {
        assertEquals("false", KengSDKv2.call("exitsUserProfile"));
        KengSDKv2.call("loginTapTap");
        // A second login right after the first must not yield a second pass.
        KengSDKv2.call("loginTapTap");
        TestSupport.idle(100);
        assertEquals(1, passes());
        assertEquals("standin-openid", TapDB.user);
        assertEquals("standin-openid", AntiAddictionUIKit.userId);
        // Login without a prior authentication records age 18 and a stored profile.
        assertEquals(18, AddictionUtils.getAuthenticationAge());
        assertEquals("true", KengSDKv2.call("exitsUserProfile"));
    }

    @Test
    public void adultAndToken() {
        // With an adult authenticated first, login passes without setting the anti-addiction user
        // id.
        AddictionUtils.authenticate(20, "d", "n");
        KengSDKv2.call("loginTapTap");
        TestSupport.idle(100);
        assertEquals(1, passes());
        assertNull(AntiAddictionUIKit.userId);
        assertEquals(20, AddictionUtils.getAuthenticationAge());
        // with a token, no login: it would fail now
        TapBootstrap.config = null;
        KengSDKv2.call("loginTapTapNoUi");
        TestSupport.idle(100);
        // The no-UI login counts a second pass, although the configuration was cleared.
        assertEquals(2, passes());
    }

    @Test
    public void trackEvent() {
        TapDB.events.clear();
        KengSDKv2.call("trackEvent", "a", "");
        KengSDKv2.call("trackEvent", "b", "{bad");
        List<Object[]> e = TapDB.events;
        // The malformed "{bad" event is dropped entirely, not sent with empty parameters.
        assertEquals(1, e.size());
        assertEquals("a", e.get(0)[0]);
        // Empty parameters are sent as an empty JSON object.
        assertEquals("{}", e.get(0)[1].toString());
    }

    @Test
    public void intents() {
        Activity a = (Activity) Utils.getContext();
        KengSDKv2.call("openStoreApp");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
        // The store intent targets the app's own package in the com.taptap store.
        assertEquals("com.taptap", i.getPackage());
        KengSDKv2.call("updateInTapTap");
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The update link ends with the Tap app id from meta-data.
        assertTrue(i.getDataString().endsWith("example_tap_appid"));
    }

    @Test
    public void sign() throws Exception {
        Activity a = (Activity) Utils.getContext();
        Signature s = new Signature("0a1b2c3d");
        // Installs a known certificate on the package info that getSign reads.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures =
            new Signature[] {s};
        byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toByteArray());
        // %032X on the unsigned digest gives the same 32 upper-case hex characters as
        // Utils.getMD5's per-byte formatting, leading zeros included.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), KengSDKv2.call("getSign"));
    }
}
