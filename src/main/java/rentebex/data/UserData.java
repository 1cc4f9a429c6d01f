/*
 * Holds the current user in a static field that init replaces; the fields are set directly.
 */
package rentebex.data;

/** The logged-in user. */
public class UserData {
    public static UserData userData;

    public String openid;
    public String avatar;
    public String nickName;

    public static void init(UserData data) {
        userData = data;
    }
}
