/*
 * Wraps an AlertDialog whose buttons are rewired after it is shown, so the listener decides
 * whether each press closes it. setCancelable(false) blocks Back and taps outside the dialog,
 * leaving the two buttons as the only way out.
 */
package rentebex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import rentebex.listeners.AlertCallListener;

/** A dialog with a title, text, OK and Cancel; it closes when the listener's call returns true. */
public class Alert {
    private final AlertDialog dialog;
    private final AlertCallListener listener;

    public Alert(Context context, String title, String text, AlertCallListener listener) {
        this.listener = listener;
        // The button listeners are null here; the real ones are attached in show.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
            .setPositiveButton("确定", null).setNegativeButton("取消", null)
            .setCancelable(false).create();
    }

    public void show() {
        dialog.show();
        // Set on the shown buttons, so that they do not close the dialog by themselves.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single click handler serves both buttons and tells them apart by comparing the
                // clicked view.
                boolean ok = v == dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (ok ? listener.onOk(Alert.this) : listener.onCancel(Alert.this)) {
                    dialog.dismiss();
                }
            }
        };
        // getButton only returns the buttons once the dialog has been shown, which is why this
        // comes after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(click);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(click);
    }
}
