/*
 * Robolectric tests for the SO-library commands reached through KengSDKv2.call, which returns
 * strings. download() serves a one-entry zip from a local HTTP server and drives checkUrl until
 * SoManager reports a downloaded file. The other tests then check canUpdate, cacheSo and the cache
 * paths against that file, the restart-and-kill done by resetApp, and the ABI report.
 */
package solib;

import static org.haxe.extension.KengSDKv2.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rentebex.TestSupport.*;

import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.haxe.extension.KengSDKv2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SoPluginTest {
    /**
     * Set by the server's handler thread to the query string of the last request, and read after
     * until() has seen the download finish.
     */
    private static String query;

    // Keeps resetApp from reaching System.exit.
    @Implements(Process.class)
    public static class Kill extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // Delegating first records the kill, so ShadowProcess.wasKilled can confirm it. The
            // exception that follows stops resetApp there.
            ShadowProcess.killProcess(pid);
            throw new IllegalStateException();
        }
    }

    /**
     * Builds a zip whose only entry is libApplicationMain.so with the bytes of "elf", and serves
     * it for any path. It then asks for it through checkUrl with version "3" and returns the exact
     * bytes sent, so callers can hash them.
     */
    private static byte[] download() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("libApplicationMain.so"));
            zip.write("elf".getBytes());
        }
        byte[] body = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getQuery();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        startGame();
        // Clearing the previous result makes until() wait for this download, not for a file left
        // by an earlier test.
        setStatic(SoManager.class, "downloadedZip", null);
        // The version argument reaches the server as the query "version=3", which checkUrl checks.
        call("checkUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/so.zip", "3");
        until(() -> SoManager.getDownloadedZipFile() != null);
        server.stop(0);
        return body;
    }

    @Test
    public void checkUrl() throws Exception {
        download();
        String path = SoManager.getDownloadedZipFile();
        assertEquals("version=3", query);
        // canUpdate answers "false" for the path just downloaded and "true" for any other path,
        // here the same path plus "x".
        assertEquals("false", call("canUpdate", path));
        assertEquals("true", call("canUpdate", path + "x"));
    }

    @Test
    public void cacheSo() throws Exception {
        // Lower-case hex MD5 of the served zip. BigInteger(1, ...) keeps the value positive, and
        // %032x pads leading zeros so the text is always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(download())));
        String cache = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        // Version 12 comes with the matching MD5 and is cached. Version 13 has a wrong MD5, so it
        // must leave no directory, and the cache must still point at 12.
        call("cacheSo", "d", "g", md5, "12");
        call("cacheSo", "d", "g", "bad", "13");
        assertEquals(cache + "12", call("getApplicationCache"));
        assertEquals(cache + "12/libApplicationMain.so", call("getApplicationMainSoPath"));
        assertFalse(Files.exists(Paths.get(cache, "13")));
    }

    @Test
    @Config(shadows = Kill.class)
    public void resetApp() {
        startGame();
        call("resetApp");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("rentebex.activitys.StartupPageActivity", i.getComponent().getClassName());
        // Masking with the three flags checks that each is set, whatever other flags the intent
        // carries.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, i.getFlags() & flags);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void getBuildABI() {
        startGame();
        // The ABI reported is the first entry of Build.SUPPORTED_ABIS.
        assertEquals(Build.SUPPORTED_ABIS[0], call("getBuildABI"));
    }
}
