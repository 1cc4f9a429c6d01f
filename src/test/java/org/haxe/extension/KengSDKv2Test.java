/*
 * Checks the KengSDKv2 bridge. call dispatches by name to the plugins, and unknown names give
 * null. Starting the game reaches PaySDK's onResume, and openEditText opens EditActivity, whose
 * confirm sends the text cut to 120 characters, then a close event, and finishes.
 */
package org.haxe.extension;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tds.tapdb.sdk.TapDB;

import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rentebex.TestSupport;
import rentebex.activitys.EditActivity;
import rentebex.baseframe.kengsdk.R;

@RunWith(RobolectricTestRunner.class)
public class KengSDKv2Test {
    @Test
    public void call() {
        TestSupport.startGame();
        // TapDB's static level survives between tests, so it is reset before the call.
        TapDB.level = 0;
        KengSDKv2.call("updateLevel", 7);
        assertEquals(7, TapDB.level);
        // An unknown call name returns null rather than throwing.
        assertNull(KengSDKv2.call("noSuchCall", 1));
    }

    @Test
    public void resumeReachesPaySDK() {
        TestSupport.startGame();
        // The check reads log lines under the same tag that ZLog uses.
        assertTrue(ShadowLog.getLogsForTag("KengSDK").stream().anyMatch(l -> l.msg.equals("PaySDK.onResume")));
    }

    @Test
    public void editText() {
        HaxeObject game = TestSupport.startGame();
        KengSDKv2.openEditText("hint", 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText text = edit.findViewById(R.id.rentebex_editview);
        assertEquals("hint", text.getText().toString());
        // A new char array is all '\0', so the replace gives 130 'a' characters.
        String typed = new String(new char[130]).replace('\0', 'a');
        text.setText(typed);
        edit.findViewById(R.id.rentebex_editactivityview).performClick();
        int n = game.calls.size();
        // 130 characters typed, 120 sent; the text event must come just before the close event.
        assertArrayEquals(new Object[] {"onEvent", "edittext", typed.substring(0, 120)}, game.calls.get(n - 2));
        assertArrayEquals(new Object[] {"onEvent", "edittextclose", "close"}, game.calls.get(n - 1));
        assertTrue(edit.isFinishing());
    }
}
