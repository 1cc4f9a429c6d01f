/*
 * Singleton that holds the pay-code table loaded by PayCodeConfig and forwards the game's pay
 * requests to every ExtendPay module.
 */
package rentebex.handler;

import org.json.JSONObject;

import rentebex.core.KengSDK;
import rentebex.data.ObjectData;
import rentebex.modules.ExtendPay;

/** The pay codes, and the game's pay call handed to the pay modules. */
public class PayHandler {
    private static PayHandler instance;

    /**
     * Starts empty, so lookups return null rather than failing before the asset has been read.
     */
    public PayCodes payCodes = new PayCodes(new JSONObject());

    public static PayHandler getInstance() {
        if (instance == null) {
            instance = new PayHandler();
        }
        return instance;
    }

    public void pay(int code) {
        // With no ExtendPay module loaded, the request is dropped without any callback.
        for (ExtendPay module : KengSDK.getInstance().getPlugin().get(ExtendPay.class)) {
            module.pay(code);
        }
    }

    /** Groups of pay codes, as in paycode.json: {"Base": {"1": {"name": ..., "price": ...}}}. */
    public static class PayCodes {
        private final JSONObject groups;

        public PayCodes(JSONObject groups) {
            this.groups = groups;
        }

        /** The code's data, or null when the group or code is missing. */
        public ObjectData getObjectPayCode(String group, int code) {
            JSONObject codes = groups.optJSONObject(group);
            // Codes are keyed by their decimal string, so code 1 is looked up as "1" inside the
            // group.
            JSONObject data = codes == null ? null : codes.optJSONObject(String.valueOf(code));
            return data == null ? null : new ObjectData(data);
        }
    }
}
