/*
 * Reads the whole paycode.json asset and replaces PayHandler's pay codes with it. If the file is
 * missing or malformed, the error is logged and the previous codes stay; by default those are
 * empty.
 */
package rentebex.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.handler.PayHandler;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/** Loads the pay codes from the asset paycode.json. */
public class PayCodeConfig {
    public static void getPayCodeData() {
        try (InputStream in = Utils.getApplication().getAssets().open("paycode.json")) {
            // The \A delimiter makes next() return the whole stream as a single token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            PayHandler.getInstance().payCodes = new PayHandler.PayCodes(new JSONObject(text));
        } catch (IOException | JSONException e) {
            ZLog.error("计费点读取失败：", e.toString());
        }
    }
}
