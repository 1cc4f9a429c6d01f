// Stand-in for TapTap SDK 3.x TapGameUtil: opens the app's TapTap page.
package com.tds.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapGameUtil {
    public static void updateGameAndFailToWebInTapTap(Activity activity, String appId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + appId)));
    }
}
