/*
 * Immutable description of one runtime permission: the system permission string, the title and
 * text for its Alert, and the request code used when asking for it.
 */
package rentebex.handler;

/** One permission to ask for, with the name and text that explain it. */
public class PermissionModel {
    public final String name;
    public final String permission;
    public final String explain;
    public final int requestCode;

    public PermissionModel(String name, String permission, String explain, int requestCode) {
        this.name = name;
        this.permission = permission;
        this.explain = explain;
        this.requestCode = requestCode;
    }
}
