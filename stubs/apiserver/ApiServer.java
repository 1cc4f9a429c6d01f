/*
 * Stand-in for the SDK's order server behind ApiHandler (KENG_API_URL). Billing is not rebuilt:
 * third/wechat/createOrder4App only creates unpaid orders and answers their signed prepay data.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    /** Created orders by prepayId: the request's fields plus prepayId, noncestr, timestamp and sign. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String appid;
    private final String key;

    /** Starts on 127.0.0.1 at port (0 = any free port). */
    public ApiServer(int port, String appid, String key) throws IOException {
        this.appid = appid;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/third/wechat/createOrder4App", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                byte[] reply = createOrder(in.hasNext() ? in.next() : "").toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject createOrder(String body) {
        try {
            JSONObject order = new JSONObject(body);
            if (order.isNull("token") || order.getString("token").isEmpty()) {
                return error("token missing");
            }
            if (order.isNull("productId") || order.getString("productId").isEmpty()) {
                return error("productId missing");
            }
            if (!(order.optDouble("money") > 0)) {
                return error("money must be a positive number");
            }
            JSONObject data = new JSONObject();
            data.put("appid", appid);
            data.put("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("sign", md5("appid=" + appid + "&noncestr=" + data.getString("noncestr")
                + "&prepayId=" + data.getString("prepayId") + "&timestamp=" + data.getLong("timestamp")
                + "&key=" + key));
            for (String name : new String[] {"prepayId", "noncestr", "timestamp", "sign"}) {
                order.put(name, data.get(name));
            }
            orders.put(data.getString("prepayId"), order);
            return new JSONObject().put("code", 0).put("data", data);
        } catch (JSONException e) {
            return error(e.getMessage());
        }
    }

    private static JSONObject error(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
