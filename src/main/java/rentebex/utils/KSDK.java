/*
 * Computes once, when the class loads, whether the app is debuggable; Utils must already hold the
 * application by then.
 */
package rentebex.utils;

import android.content.pm.ApplicationInfo;

public class KSDK {
    /** True in a debuggable build. */
    public static boolean isDebug =
        (Utils.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
}
