/*
 * Stand-in for the Lime game activity (org.haxe.lime.GameActivity), the host named by the meta-data
 * KENG_ACTIVITY. No game runs in it: it creates the game's extension KengSDKv2, hands it the
 * game's HaxeObject and forwards its lifecycle to it, as Lime does.
 */
package org.haxe.lime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.haxe.extension.Extension;
import org.haxe.extension.KengSDKv2;

/**
 * Extends Activity directly, while Lime's GameActivity extends SDL's SDLActivity, which runs the
 * game.
 */
public class GameActivity extends Activity {
    private final Extension extension = new KengSDKv2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Extension.mainActivity = this;
        KengSDKv2.init(new HaxeObject());
        extension.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        extension.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        extension.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        extension.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        extension.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        extension.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        extension.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        extension.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        extension.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
