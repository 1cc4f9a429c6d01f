/*
 * Implemented by modules to receive the game activity's lifecycle callbacks, which KengSDKv2
 * forwards. Every method is abstract, so a module must implement all of them even if it needs only
 * one.
 */
package rentebex.interfaces;

import android.content.Intent;

/** The game activity lifecycle calls a module hears. */
public interface ActivityLifeCycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
