/*
 * Starting with an empty video id must report a "video" "error" event. After a valid id is set and
 * 2 s pass, a retry must have loaded the ad. showVideo then consumes it, reports "reward" and
 * replaces the ad object with a new one that is already loaded.
 */
package lib.core.libadtopon;

import static org.junit.Assert.*;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import org.haxe.extension.KengSDKv2;
import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import rentebex.TestSupport;
import rentebex.core.KengSDK;

@RunWith(RobolectricTestRunner.class)
public class SDKVideoTest {
    @Test
    public void retryShowRewardSwap() throws Exception {
        // Set before the game starts, so the first load fails.
        TestSupport.setMeta("TOPON_VIDEOID", "");
        HaxeObject game = TestSupport.startGame();
        assertTrue(game.calls.stream().anyMatch(c -> c[1].equals("video") && c[2].equals("error")));
        TestSupport.setMeta("TOPON_VIDEOID", "b_example_video");
        // The retry reads the new id from meta-data; 2 s of looper time covers its delay.
        TestSupport.idle(2000);
        Field f = SDKVideo.class.getDeclaredField("mRewardVideoAd");
        f.setAccessible(true);
        SDKVideo video = KengSDK.getInstance().getPlugin().get(SDKVideo.class).get(0);
        ATRewardVideoAd ad = (ATRewardVideoAd) f.get(video);
        assertTrue(ad.isAdReady());
        KengSDKv2.showVideo();
        // Readiness drops as soon as the ad is shown, before the looper runs.
        assertFalse(ad.isAdReady());
        TestSupport.idle(0);
        assertArrayEquals(new Object[] {"onEvent", "video", "reward"}, game.calls.get(game.calls.size() - 1));
        ATRewardVideoAd next = (ATRewardVideoAd) f.get(video);
        // After the reward the plugin holds a different ad object, not the shown one.
        assertNotSame(ad, next);
        assertTrue(next.isAdReady());
    }
}
