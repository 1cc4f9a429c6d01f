/*
 * Stand-in for the Lime runtime's org.haxe.lime.HaxeObject, the game's callback object. No Haxe
 * game runs here: what the SDK hands it is kept and logged.
 */
package org.haxe.lime;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HaxeObject {
    public final List<Object[]> calls = new ArrayList<>();

    public Object call2(String function, Object arg0, Object arg1) {
        Object[] call = {function, arg0, arg1};
        calls.add(call);
        Log.i("HaxeObject", Arrays.toString(call));
        // Always null here, while Lime's call2 returns the Haxe function's result.
        return null;
    }
}
