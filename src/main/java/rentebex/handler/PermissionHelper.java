/*
 * Goes through a list of permissions in order and asks for the first one not yet granted. An Alert
 * explains it first. OK triggers the system request, or opens the app settings screen once the
 * system will no longer ask, and Cancel calls Utils.close. The host activity must forward
 * onRequestPermissionsResult and onActivityResult here. Each result re-checks the whole list and
 * then either reports completion to the listener or explains the next missing permission.
 */
package rentebex.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

import rentebex.dialog.Alert;
import rentebex.listeners.AlertCallListener;
import rentebex.utils.Utils;

/** Asks for the missing permissions one at a time, each explained first in an Alert. */
public class PermissionHelper {
    /**
     * Request code for the settings screen, which onActivityResult uses to tell that return apart
     * from other activity results.
     */
    private static final int SETTINGS_CODE = 4096;
    private final Activity activity;
    private final List<PermissionModel> models;
    /**
     * Must be set before any result arrives, because both result paths call it directly.
     */
    private OnApplyPermissionListener listener;

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }

    public PermissionHelper(Activity activity, List<PermissionModel> models) {
        this.activity = activity;
        this.models = models;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        this.listener = listener;
    }

    public boolean isAllRequestedPermissionGranted() {
        // All granted means next() finds nothing; an empty list also counts as all granted.
        return next() == null;
    }

    private PermissionModel next() {
        for (PermissionModel model : models) {
            // Calling checkSelfPermission on an Activity requires API 23 or later.
            if (activity.checkSelfPermission(model.permission) != PackageManager.PERMISSION_GRANTED) {
                return model;
            }
        }
        return null;
    }

    public void applyPermissionsByTips() {
        // tip reads the model's fields, so callers should first check
        // isAllRequestedPermissionGranted; when everything is granted, next() returns null.
        tip(next(), false);
    }

    /** Explains the permission; OK asks the system for it, or opens the app's settings screen. */
    private void tip(final PermissionModel model, final boolean settings) {
        new Alert(activity, model.name, settings ? model.explain + "\n请在设置中开启该权限。" : model.explain,
            new AlertCallListener() {
                @Override
                public Boolean onOk(Alert call) {
                    if (settings) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())), SETTINGS_CODE);
                    } else {
                        activity.requestPermissions(new String[]{model.permission}, model.requestCode);
                    }
                    // Returning true closes the dialog. The outcome arrives later through the
                    // forwarded result callbacks.
                    return true;
                }

                @Override
                public Boolean onCancel(Alert call) {
                    Utils.close();
                    // Returning false keeps the dialog open while Utils.close runs.
                    return false;
                }
            }).show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checked against the live permission state rather than grantResults, so any permission
        // granted in the meantime also counts.
        if (isAllRequestedPermissionGranted()) {
            listener.onAfterApplyAllPermission();
        } else {
            // A refusal with no rationale to show means the system will no longer ask.
            tip(next(), grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && !activity.shouldShowRequestPermissionRationale(permissions[0]));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_CODE) {
            return;
        }
        if (isAllRequestedPermissionGranted()) {
            listener.onAfterApplyAllPermission();
        } else {
            // On return from settings with a permission still missing, the normal explanation and
            // system request start again.
            applyPermissionsByTips();
        }
    }
}
