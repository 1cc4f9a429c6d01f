/*
 * A read-only view over one pay code's JSON object.
 */
package rentebex.data;

import org.json.JSONObject;

/** One pay code's fields ("name", "price") as text. */
public class ObjectData {
    private final JSONObject data;

    public ObjectData(JSONObject data) {
        this.data = data;
    }

    public String getValue(String key) {
        // Returns null, not an empty string, when the key is absent.
        return data.optString(key, null);
    }
}
