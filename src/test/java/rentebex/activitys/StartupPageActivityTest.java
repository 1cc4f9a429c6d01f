/*
 * Robolectric tests for StartupPageActivity. Agreeing to the privacy prompt must store the
 * agreement, load pay codes and initialise the ad and analytics SDKs, then finish and open
 * AuthenticationActivity after a delay. Cancelling must kill the process without storing consent.
 * The age icon must follow the GONE_KENGSDK_AGE_ICON meta-data. A denied permission must bring up
 * an explanation dialog and a second request. setUp clears the PayHandler singleton and the static
 * fields that the SDK classes fill in, because static fields carry over between tests in one run.
 */
package rentebex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.anythink.core.api.ATSDK;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import rentebex.TestSupport;
import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.handler.PayHandler;

@RunWith(RobolectricTestRunner.class)
public class StartupPageActivityTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
        TestSupport.setStatic(PayHandler.class, "instance", null);
        ATSDK.inited = false;
        TalkingDataSDK.appId = null;
    }

    private static StartupPageActivity launch() {
        return Robolectric.buildActivity(StartupPageActivity.class).setup().get();
    }

    /**
     * Presses the given button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) on the dialog
     * Robolectric saw shown last.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void okAgreesAndRunsTheStartOnce() {
        StartupPageActivity start = launch();
        assertFalse(AddictionUtils.isAgreeToPrivacyAgreement());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AddictionUtils.isAgreeToPrivacyAgreement());
        // A single click on OK must run the whole start sequence: pay codes for the "Base" object
        // are loaded, and both SDKs are initialised with the app's configured ids and channel.
        assertNotNull(PayHandler.getInstance().payCodes.getObjectPayCode("Base", 1));
        assertEquals("a_example_appid", ATSDK.appId);
        assertEquals("EXAMPLE_TD_APPID", TalkingDataSDK.appId);
        assertEquals("taptap", TalkingDataSDK.channel);

        // After 3100 ms of idling the page is still open, and after 6100 ms in total it has
        // finished and started AuthenticationActivity. The hand-over therefore has to fall between
        // those two marks.
        TestSupport.idle(3100);
        assertFalse(start.isFinishing());
        TestSupport.idle(3000);
        assertTrue(start.isFinishing());
        assertEquals(AuthenticationActivity.class.getName(),
            shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // The agreement is now stored, so a second launch must not show a new prompt. The latest
        // dialog must still be the same object as before.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        launch();
        assertTrue(prompt == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelClosesTheAppAndRecordsNothing() {
        StartupPageActivity start = launch();
        // Cancelling the prompt must finish the page and kill this process. No agreement may be
        // stored.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(AddictionUtils.isAgreeToPrivacyAgreement());
    }

    @Test
    public void ageIconFollowsTheMetaData() {
        ImageView age = launch().findViewById(R.id.kengsdk_age);
        // By default the icon is the kengsdk_12 drawable.
        assertEquals(R.drawable.kengsdk_12, shadowOf(age.getDrawable()).getCreatedFromResId());
        // With the meta-data set to "use" the icon is hidden. The finally block puts "unuse" back
        // even if the assertion fails, so later launches see the default again.
        TestSupport.setMeta("GONE_KENGSDK_AGE_ICON", "use");
        try {
            assertEquals(View.GONE, launch().findViewById(R.id.kengsdk_age).getVisibility());
        } finally {
            TestSupport.setMeta("GONE_KENGSDK_AGE_ICON", "unuse");
        }
    }

    @Test
    public void refusedPermissionIsExplainedAndAskedAgain() {
        AddictionUtils.agreeToPrivacyAgreement();
        // freshApp() is called here for the application it returns, whose shadow is set to deny
        // INTERNET.
        shadowOf(TestSupport.freshApp()).denyPermissions(Manifest.permission.INTERNET);
        StartupPageActivity start = launch();
        click(AlertDialog.BUTTON_POSITIVE);
        // Robolectric records a permission request as a started intent, which is kept here so a
        // result can be sent back to it.
        Intent request = shadowOf(start).getNextStartedActivity();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // With a rationale allowed, a denial must lead to an explanation instead of a silent
        // failure.
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, true);
        // Sends back the result the platform would give for the request: the same permission
        // names, each marked PERMISSION_DENIED.
        shadowOf(start).receiveResult(request, Activity.RESULT_OK, new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.getStringArrayExtra(
                "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // The denial must open a new dialog, different from the one captured before the result.
        assertFalse(tip == ShadowAlertDialog.getLatestAlertDialog());
        click(AlertDialog.BUTTON_POSITIVE);
        // Confirming the explanation must request INTERNET again, using an intent with the same
        // action as the first request.
        assertEquals(Manifest.permission.INTERNET, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(request.getAction(), shadowOf(start).getNextStartedActivity().getAction());
    }
}
