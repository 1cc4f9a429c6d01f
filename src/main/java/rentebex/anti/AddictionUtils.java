/*
 * Stores the privacy consent and the real-name age in SharedObject under fixed keys, so both
 * answers persist across launches.
 */
package rentebex.anti;

import rentebex.utils.SharedObject;

/** The privacy agreement and the real-name authentication, kept across launches. */
public class AddictionUtils {
    public static boolean isAgreeToPrivacyAgreement() {
        return "agree".equals(SharedObject.getString("k_privacy_agreement"));
    }

    public static void agreeToPrivacyAgreement() {
        SharedObject.updateKey("k_privacy_agreement", "agree");
    }

    public static boolean isAuthenticate() {
        // The test is whether the key exists, so any stored age, even "0", counts as
        // authenticated.
        return SharedObject.getString("k_auth_age") != null;
    }

    public static int getAuthenticationAge() {
        String age = SharedObject.getString("k_auth_age");
        // Returns 0 when no authentication has been stored.
        return age == null ? 0 : Integer.parseInt(age);
    }

    public static void authenticate(int age, String deviceId, String name) {
        SharedObject.updateKey("k_auth_age", String.valueOf(age));
        SharedObject.updateKey("k_auth_device", deviceId);
        SharedObject.updateKey("k_auth_name", name);
    }
}
