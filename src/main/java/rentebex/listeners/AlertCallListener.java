/*
 * Each callback receives the Alert itself, so it can act on the dialog that was pressed.
 */
package rentebex.listeners;

import rentebex.dialog.Alert;

/** The Alert closes when the call returns true. */
public interface AlertCallListener {
    Boolean onOk(Alert call);

    Boolean onCancel(Alert call);
}
