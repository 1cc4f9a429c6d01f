/*
 * Stores and reads string values in one private preferences file named by a fixed key, reopened
 * through the application that Utils holds on every call.
 */
package rentebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept across launches, in the app's SharedPreferences. */
public class SharedObject {
    private static SharedPreferences preferences() {
        return Utils.getApplication().getSharedPreferences("kengsdk", Context.MODE_PRIVATE);
    }

    public static void updateKey(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null when the key was never stored.
        return preferences().getString(key, null);
    }
}
