// Stand-in for TapTap SDK 3.x TapLoginHelper: no sign-in; a stand-in account logs in once TapBootstrap.init has run.
package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.bootstrap.TapBootstrap;

public class TapLoginHelper {
    private static TapLoginResultCallback callback;
    private static AccessToken token;
    private static Profile profile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError e);
    }

    public static AccessToken getCurrentAccessToken() {
        return token;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static void registerLoginCallback(TapLoginResultCallback cb) {
        callback = cb;
    }

    /**
     * The scopes are ignored and onLoginCancel is never called, while TapTap's helper asks the
     * player to grant the scopes and reports a cancel when the player backs out.
     */
    public static void startTapLogin(Activity activity, String... scopes) {
        final boolean ready = TapBootstrap.config != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.onLoginError(new AccountGlobalError("TapBootstrap.init has not run"));
                    return;
                }
                token = new AccessToken();
                profile = new Profile();
                callback.onLoginSuccess(token);
            }
        });
    }
}
