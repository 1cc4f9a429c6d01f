/*
 * Robolectric tests for AuthenticationActivity's real-name form. The first test checks three
 * things in order: the toast for a missing name, a silent refusal of an invalid ID number, and a
 * valid submit that records the age and starts GameActivity. The second test checks that a user
 * already recorded as authenticated is sent to GameActivity as soon as the form is set up. Each
 * test begins with TestSupport.freshApp(), and assertions read AddictionUtils statics and the
 * activity's shadow.
 */
package rentebex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.haxe.lime.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import rentebex.TestSupport;
import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /**
     * Takes the next intent the activity started and returns its target class. When nothing was
     * started, getNextStartedActivity gives null and this throws, so checks that expect no start
     * call getNextStartedActivity directly.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void formIsCheckedAndStartsTheGame() {
        AuthenticationActivity form = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        EditText name = form.findViewById(R.id.rentebex_auth_name);
        EditText id = form.findViewById(R.id.rentebex_auth_idcard);
        // An ID number is filled in but the name is left empty, so the click must stop at the name
        // check.
        id.setText("110101200001011234");
        form.findViewById(R.id.rentebex_auth_ok).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        id.setText("110101200013011234");
        form.findViewById(R.id.rentebex_auth_ok).performClick();
        assertFalse(AddictionUtils.isAuthenticate());
        assertNull(shadowOf(form).getNextStartedActivity());

        id.setText("110101200001011234");
        form.findViewById(R.id.rentebex_auth_ok).performClick();
        // The birth date in the number is 1 January 2000, and that day has always passed within
        // the current year, so the expected age is exactly the current year minus 2000.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, AddictionUtils.getAuthenticationAge());
        assertEquals(GameActivity.class.getName(), startedClass(form));
    }

    @Test
    public void authenticatedUserGoesStraightOn() {
        // Records an authentication before the form exists, so setup alone must forward the user
        // with no click.
        AddictionUtils.authenticate(20, "device", "name");
        AuthenticationActivity form = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), startedClass(form));
    }
}
