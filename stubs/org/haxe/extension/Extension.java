/*
 * Stand-in for the Lime runtime's org.haxe.extension.Extension, which ships with the Haxe toolchain
 * and is served by no registry: the base of a Java extension the game loads. It holds the game
 * activity and receives the lifecycle calls the game activity forwards. Nothing more.
 */
package org.haxe.extension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Extension {
    public static Activity mainActivity;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
