/*
 * Keeps static references to the current activity, the application and the launch intent, which
 * init, initApplication and initStartIntent set before the other methods run. Meta-data, the
 * device id and the signature come from the application or a passed context. Screen, toast,
 * navigation and close go through the activity, so they need init to have run first. runActivity
 * combines both: it starts a class by name from the current activity and copies the kept launch
 * intent's extras.
 */
package rentebex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The current activity, the application and their meta-data. */
public class Utils {
    /**
     * Null until init runs; the screen, toast, navigation and close methods all dereference it.
     */
    private static Activity context;
    private static Application application;
    /**
     * Null until initStartIntent runs; runActivity then copies nothing.
     */
    private static Intent startIntent;

    /** Makes the activity the current one (the game activity once the game runs). */
    public static void init(Activity activity) {
        context = activity;
        // Taking the application from the activity keeps both in step, so meta-data reads work
        // after init alone.
        application = activity.getApplication();
    }

    /** The application, which the meta-data is read from before any activity is current. */
    public static void initApplication(Application app) {
        application = app;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getMetaDataKey(String key) {
        return getMetaDataKey(key, null);
    }

    /** The application meta-data value as text (numbers too), or def when the key is missing. */
    public static String getMetaDataKey(String key, String def) {
        try {
            Bundle metaData = application.getPackageManager()
                .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, so the lookup falls through to
            // def.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the app's own package is not found; the caller gets def, the same as
            // for a missing key.
            return def;
        }
    }

    public static String getChannel() {
        return getMetaDataKey("KENG_CHANNEL");
    }

    public static String getDeviceId() {
        // Read through the application, so init or initApplication must have run.
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Linear search of the running processes; returns null when none has the given pid.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static int getWindowHeight() {
        // Pixel height from the current activity's display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Keeps the launch intent, whose extras runActivity hands on. */
    public static void initStartIntent(Intent intent) {
        startIntent = intent;
    }

    public static void runActivity(String className) {
        try {
            // The class is resolved by name; when it is missing, the error is only logged and no
            // activity starts.
            Intent intent = new Intent(context, Class.forName(className));
            if (startIntent != null && startIntent.getExtras() != null) {
                // Hands the launch parameters on to the next activity, so it sees the same extras
                // the app was started with.
                intent.putExtras(startIntent.getExtras());
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            ZLog.error("找不到启动类：", className);
        }
    }

    /** Finishes the current activity and ends the app's process. */
    public static void close() {
        // finish runs first so the activity is marked finishing; killProcess then ends the
        // process, so nothing after it on this thread runs.
        context.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean getIsLandScape() {
        return context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** Opens the app's page in the given store app. */
    public static void openMoreGameAppStore(String appPackage, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // setPackage limits resolution to storePackage, so startActivity throws
        // ActivityNotFoundException when that store isn't installed.
        intent.setPackage(storePackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** MD5 of the app's signing certificate, as upper-case hex. */
    public static String getMD5(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is hashed, in its encoded form.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X treats a negative byte as unsigned: byte -1 gives "FF" and byte 10 gives
                // "0A", so the result is always 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            ZLog.error("签名读取失败", e.toString());
            // Callers get null when the package or the algorithm is not found.
            return null;
        }
    }
}
