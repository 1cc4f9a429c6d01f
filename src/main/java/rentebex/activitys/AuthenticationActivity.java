/*
 * Puts a one-time real-name check in front of the game. If an authentication is already stored, it
 * goes straight to the activity named by KENG_ACTIVITY. Otherwise the form's OK button checks the
 * name and ID number, stores the derived age through AddictionUtils, then starts the game and
 * finishes itself.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.utils.Utils;

/** Real-name authentication: name and ID number, then the game activity. */
public class AuthenticationActivity extends KengBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash has finished, so the game is started from this activity.
        Utils.init(this);
        // The stored age survives across launches, so the form appears only until the first
        // successful submit.
        if (AddictionUtils.isAuthenticate()) {
            startGame();
            return;
        }
        setContentView(R.layout.rentebex_authentication);
        hideBottomUIMenu();
        findViewById(R.id.rentebex_auth_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text(R.id.rentebex_auth_name);
                String id = text(R.id.rentebex_auth_idcard);
                // Computed before the checks. For an empty id it is -1, but the empty-id message
                // wins because of the branch order.
                int age = age(id);
                if (name.isEmpty()) {
                    toast("请输入姓名");
                } else if (id.isEmpty()) {
                    toast("请输入身份证号");
                } else if (age < 0) {
                    toast("身份证号格式不正确");
                } else {
                    // Once stored, isAuthenticate returns true on this and every later launch.
                    AddictionUtils.authenticate(age, Utils.getDeviceId(), name);
                    startGame();
                }
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void startGame() {
        Utils.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
        // Finishing removes this screen from the back stack, so Back from the game does not return
        // to the form.
        finish();
    }

    /** Whole years from the birth date (yyyyMMdd at 6..14) to today, or -1 for a malformed number. */
    static int age(String id) {
        // Accepts exactly eighteen characters: seventeen digits followed by a digit, X or x.
        if (!id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        String birth = id.substring(6, 14);
        try {
            format.parse(birth);
        } catch (ParseException e) {
            return -1;
        }
        // Subtracting the yyyyMMdd values as integers gives the years times 10000 plus a month-day
        // part. If the birthday has not yet come this year, that part borrows, so a difference of
        // 179999 gives 17, not 18. A future birth date makes the difference negative and returns
        // -1.
        int diff = Integer.parseInt(format.format(new Date())) - Integer.parseInt(birth);
        return diff < 0 ? -1 : diff / 10000;
    }
}
