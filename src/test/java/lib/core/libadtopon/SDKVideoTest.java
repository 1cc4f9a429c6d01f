package lib.core.libadtopon;

import static org.junit.Assert.*;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import org.haxe.extension.KengSDKv2;
import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import rentebex.TestSupport;
import rentebex.core.KengSDK;

@RunWith(RobolectricTestRunner.class)
public class SDKVideoTest {
    @Test
    public void retryShowRewardSwap() throws Exception {
        TestSupport.setMeta("TOPON_VIDEOID", "");
        HaxeObject game = TestSupport.startGame();
        // the failure came during setup, to the game activity's own HaxeObject
        assertTrue(ShadowLog.getLogsForTag("HaxeObject").stream().anyMatch(l -> l.msg.equals("[onEvent, video, error]")));
        TestSupport.setMeta("TOPON_VIDEOID", "b_example_video");
        TestSupport.idle(2000);
        Field f = SDKVideo.class.getDeclaredField("mRewardVideoAd");
        f.setAccessible(true);
        SDKVideo video = KengSDK.getInstance().getPlugin().get(SDKVideo.class).get(0);
        ATRewardVideoAd ad = (ATRewardVideoAd) f.get(video);
        assertTrue(ad.isAdReady());
        KengSDKv2.showVideo();
        assertFalse(ad.isAdReady());
        TestSupport.idle(0);
        assertArrayEquals(new Object[] {"onEvent", "video", "reward"}, game.calls.get(game.calls.size() - 1));
        ATRewardVideoAd next = (ATRewardVideoAd) f.get(video);
        assertNotSame(ad, next);
        assertTrue(next.isAdReady());
    }
}
