/*
 * Checks banner show and close through the ad container view. Showing makes the container visible
 * and reports a "banner" "show" event to the game. Closing hides it while keeping the same ad
 * view, and after a long time shown the ad view has been replaced.
 */
package lib.core.libadtopon;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.core.libadtopon.R;

import org.haxe.extension.Extension;
import org.haxe.extension.KengSDKv2;
import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rentebex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SDKBannerTest {
    @Test
    public void showCloseRefresh() {
        HaxeObject game = TestSupport.startGame();
        ViewGroup box = Extension.mainActivity.findViewById(R.id.adview_container);
        // The first child is kept to compare identities later.
        View ad = box.getChildAt(0);
        KengSDKv2.showBanner();
        // Runs the main-looper work that showBanner posted.
        TestSupport.idle(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertArrayEquals(new Object[] {"onEvent", "banner", "show"}, game.calls.get(game.calls.size() - 1));
        KengSDKv2.closeBanner();
        assertEquals(View.GONE, box.getVisibility());
        // Closing hides the container but does not rebuild the ad.
        assertSame(ad, box.getChildAt(0));
        KengSDKv2.showBanner();
        // 121 s of looper time shown; the assertion below expects a new ad view by then.
        TestSupport.idle(121000);
        KengSDKv2.closeBanner();
        assertNotSame(ad, box.getChildAt(0));
    }
}
