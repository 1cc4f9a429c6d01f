/*
 * Base for the SDK's own activities. Every subclass registers the application with Utils in
 * onCreate and can hide the navigation bar.
 */
package rentebex.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import rentebex.utils.Utils;

/** The base of the SDK's screens. */
public class KengBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The meta-data is read through the application before any activity is made current.
        Utils.initApplication(getApplication());
    }

    /** Hides the navigation bar (immersive). */
    protected void hideBottomUIMenu() {
        // The sticky immersive flag lets a swipe show the bar for a moment, after which it hides
        // again by itself.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
