// Stand-in for TapTap SDK 3.x TapDB: records what it is given.
package com.tds.tapdb.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Unlike the real TapDB, which reports to its service, this stub sends nothing and only stores
 * calls.
 */
public class TapDB {
    public static String user;
    public static String name;
    public static String server;
    public static int level;
    public static final List<Object[]> charges = new ArrayList<>();
    public static final List<Object[]> events = new ArrayList<>();

    public static void setUser(String userId) {
        user = userId;
    }

    public static void setName(String n) {
        name = n;
    }

    public static void setServer(String s) {
        server = s;
    }

    public static void setLevel(int l) {
        level = l;
    }

    public static void onCharge(String orderId, String product, long amount, String currency,
            String payment, JSONObject properties) {
        charges.add(new Object[] {orderId, product, amount, currency, payment, properties});
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        events.add(new Object[] {eventName, properties});
    }
}
