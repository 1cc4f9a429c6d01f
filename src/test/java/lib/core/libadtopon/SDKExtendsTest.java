/*
 * Reaches the SDKExtends plugin's private interstitial by reflection. It checks that showExtendsAd
 * loads the ad when it is not ready, and shows it when it is ready, which clears readiness until a
 * reload completes.
 */
package lib.core.libadtopon;

import static org.junit.Assert.*;

import com.anythink.interstitial.api.ATInterstitial;

import org.haxe.extension.KengSDKv2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import rentebex.TestSupport;
import rentebex.core.KengSDK;

@RunWith(RobolectricTestRunner.class)
public class SDKExtendsTest {
    @Test
    public void showLoadsOrShows() throws Exception {
        TestSupport.startGame();
        Field f = SDKExtends.class.getDeclaredField("mInterstitialAd");
        f.setAccessible(true);
        ATInterstitial ad = (ATInterstitial) f.get(KengSDK.getInstance().getPlugin().get(SDKExtends.class).get(0));
        Field ready = ATInterstitial.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // Forces not-ready so the first call takes the load path.
        ready.set(ad, false);
        KengSDKv2.call("showExtendsAd");
        TestSupport.idle(0);
        // The load finished once the looper ran.
        assertTrue(ad.isAdReady());
        KengSDKv2.call("showExtendsAd");
        // Checked before idling: showing drops readiness at once.
        assertFalse(ad.isAdReady());
        TestSupport.idle(0);
        // Running the looper completes the reload after the show.
        assertTrue(ad.isAdReady());
    }
}
