/*
 * Sends a JSON POST on a new background thread and reports the outcome to a PostListener on the
 * main thread. Each request's URL is the KENG_API_URL meta-data followed by the given path.
 */
package rentebex.handler;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.listeners.PostListener;
import rentebex.utils.Utils;

/** Requests to the API server at the meta-data KENG_API_URL. */
public class ApiHandler {
    /** POSTs params as JSON to KENG_API_URL + path on a new thread; the result reaches listener on the main thread. */
    public static void postv3(String path, final Map<String, Object> params, final PostListener listener) {
        // The two parts are simply joined, so the slash between base and path must come from one
        // of them.
        final String url = Utils.getMetaDataKey("KENG_API_URL") + path;
        // The handler is bound to the main looper, so results always come back on the main thread
        // whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        // The params map is turned into a JSON object, and its values are
                        // serialised by JSONObject's rules.
                        out.write(new JSONObject(params).toString().getBytes("UTF-8"));
                    }
                    // A status of 400 or above makes getInputStream throw IOException, so such
                    // replies end up in onError.
                    try (InputStream in = conn.getInputStream()) {
                        // An empty body makes next() throw NoSuchElementException, which is caught
                        // below like the other failures.
                        reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                } catch (IOException | JSONException | NoSuchElementException e) {
                    error = e.toString();
                }
                // Copied into final locals so the inner Runnable can read them.
                final JSONObject result = reply;
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each request ends in exactly one of the two listener calls.
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
