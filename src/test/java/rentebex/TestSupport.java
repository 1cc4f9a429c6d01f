/*
 * Static helpers shared by the tests. freshApp clears the SDK singletons and gives Utils the
 * application. startGame makes a plain activity current, runs the app-init modules, starts
 * GameActivity, drains the looper and returns the KengSDKv2 callback. setMeta edits the meta-data
 * that Utils reads, and idle and until drive the main looper.
 */
package rentebex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.haxe.extension.KengSDKv2;
import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rentebex.core.KengSDK;
import rentebex.factorys.ApplicationInitFactory;
import rentebex.handler.StartAdHandler;
import rentebex.utils.Utils;

/** Test helpers. Robolectric keeps static fields between tests, so each test starts a fresh SDK. */
public final class TestSupport {
    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            // The null target works only for static fields.
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are turned into test failures.
            throw new AssertionError(e);
        }
    }

    /** Drops the SDK's singletons and grants the install-time permission, as Android does. */
    public static Application freshApp() {
        setStatic(KengSDK.class, "instance", null);
        setStatic(StartAdHandler.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Utils needs the application before any meta-data read.
        Utils.initApplication(app);
        return app;
    }

    /** Runs the app-init modules as the start page does, then starts the game activity; gives the callback it handed in. */
    public static HaxeObject startGame() {
        freshApp();
        // A plain Activity becomes current, so the init code has an activity before GameActivity
        // exists.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.init(start);
        ApplicationInitFactory.initAddictionApplictionInit(start);
        Robolectric.buildActivity(GameActivity.class).setup();
        // Runs the work the game start posted.
        idle(0);
        try {
            // Reads the private static callback that the game activity handed in.
            return (HaxeObject) field(KengSDKv2.class, "callback").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setMeta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Later Utils.getMetaDataKey calls see the change, since they read the application info on
        // every call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .applicationInfo.metaData.putString(key, value);
    }

    /** Runs the main looper's tasks up to ms from now. */
    public static void idle(long ms) {
        // Advances the looper clock by ms; 0 runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits up to 5 s for work on other threads, running the main looper in between. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms make 5 s; on timeout it returns quietly and the caller's next
        // assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }
}
