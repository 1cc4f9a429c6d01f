/*
 * ApiHandler.postv3 calls it on the main thread, exactly once per request.
 */
package rentebex.listeners;

import org.json.JSONObject;

/** Result of an API request: the JSON reply, or why there is none. */
public interface PostListener {
    void onSuccess(JSONObject jsonObject);

    void onError(String msg);
}
