/*
 * Writes to android.util.Log at info, error and warning level under one fixed tag, joining the
 * varargs into a single message.
 */
package rentebex.utils;

import android.text.TextUtils;
import android.util.Log;

/** The SDK log: the given strings joined by spaces. */
public class ZLog {
    private static final String TAG = "KengSDK";

    public static void log(String... msg) {
        Log.i(TAG, join(msg));
    }

    public static void error(String... msg) {
        Log.e(TAG, join(msg));
    }

    public static void warning(String... msg) {
        Log.w(TAG, join(msg));
    }

    private static String join(String... msg) {
        // For example ("so下载失败：", "u") becomes "so下载失败： u"; an empty array gives an empty message.
        return TextUtils.join(" ", msg);
    }
}
