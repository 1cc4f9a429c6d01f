/*
 * Runs the real start-up flow end to end in Robolectric and prints each stage. It clears the SDK
 * state and starts a local ApiServer on the port that KENG_API_URL names. It then accepts the
 * privacy prompt on the start page, fills the authentication form that the start page opens, and
 * launches the game activity that the form starts. The server is stopped whatever the outcome.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import apiserver.ApiServer;

import org.haxe.lime.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rentebex.TestSupport;
import rentebex.activitys.AuthenticationActivity;
import rentebex.activitys.StartupPageActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.utils.Utils;

/**
 * Starts the app in Robolectric as a user would: the README's start command. Not named *Test, so
 * the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.freshApp();
        // The port comes from meta-data, so the server listens where the app will send its
        // requests.
        int port = Uri.parse(Utils.getMetaDataKey("KENG_API_URL")).getPort();
        ApiServer server = new ApiServer(port, Utils.getMetaDataKey("WX_APPID"), "start-key");
        try {
            StartupPageActivity start = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
            System.out.println("== privacy prompt: OK");
            // Accepting the privacy prompt is what lets the start page move on.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Ten seconds of main-looper time let the start page's delayed work run before the
            // next activity is checked.
            TestSupport.idle(10000);
            // Pops the intent the start page launched; a null here means it never moved on.
            Intent auth = shadowOf(start).getNextStartedActivity();
            System.out.println("== " + auth.getComponent().getClassName() + ": name and ID number");
            // Built with that intent so the form gets its extras.
            AuthenticationActivity form = Robolectric.buildActivity(AuthenticationActivity.class, auth).setup().get();
            ((EditText) form.findViewById(R.id.rentebex_auth_name)).setText("张三");
            ((EditText) form.findViewById(R.id.rentebex_auth_idcard)).setText("11010119900307123X");
            // Confirming the form should start the game activity, which is picked up next.
            form.findViewById(R.id.rentebex_auth_ok).performClick();
            Intent game = shadowOf(form).getNextStartedActivity();
            System.out.println("== " + game.getComponent().getClassName());
            Robolectric.buildActivity(GameActivity.class, game).setup();
            TestSupport.idle(1000);
            System.out.println("== the game runs");
        } finally {
            // In finally, so the port is freed even when a step fails.
            server.stop();
        }
    }
}
