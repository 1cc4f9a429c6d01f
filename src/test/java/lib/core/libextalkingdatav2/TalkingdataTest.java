/*
 * Clears TalkingDataSDK's static app id, channel and event list, then starts the game. It checks
 * that init sets the id and channel from configuration, and that customevent prefixes the event
 * name with the channel and passes the argument under "msg".
 */
package lib.core.libextalkingdatav2;

import static org.junit.Assert.assertEquals;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Map;

import org.haxe.extension.KengSDKv2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rentebex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TalkingdataTest {
    @Test
    public void customevent() {
        // Static fields survive between Robolectric tests, so they are reset before the game
        // starts.
        TalkingDataSDK.appId = TalkingDataSDK.channel = null;
        TalkingDataSDK.events.clear();
        TestSupport.startGame();
        assertEquals("EXAMPLE_TD_APPID", TalkingDataSDK.appId);
        assertEquals("taptap", TalkingDataSDK.channel);
        KengSDKv2.call("customevent", "login", "p");
        Object[] e = TalkingDataSDK.events.get(TalkingDataSDK.events.size() - 1);
        // Channel "taptap" plus name "login" gives "taptap_login".
        assertEquals("taptap_login", e[0]);
        assertEquals("p", ((Map<?, ?>) e[2]).get("msg"));
    }
}
