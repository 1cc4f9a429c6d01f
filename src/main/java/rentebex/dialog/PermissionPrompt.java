/*
 * Shows the privacy-agreement dialog as soon as it is constructed, on Utils' current context. The
 * caller's listener decides what OK and Cancel do.
 */
package rentebex.dialog;

import rentebex.listeners.AlertCallListener;
import rentebex.utils.Utils;

/** The privacy-agreement prompt, shown when created. */
public class PermissionPrompt extends Alert {
    public PermissionPrompt(AlertCallListener listener) {
        super(Utils.getContext(), "用户协议与隐私政策",
            "感谢您使用本游戏！请您仔细阅读《用户协议》与《隐私政策》，点击“确定”即表示您已阅读并同意上述协议。",
            listener);
        show();
    }
}
