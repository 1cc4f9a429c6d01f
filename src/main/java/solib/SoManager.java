/*
 * Fetches a zip of native libraries on a background thread and publishes its path in a volatile
 * field. cacheSo then checks the file's MD5, extracts it into a cache folder named after the
 * version and records that version in SharedObject. getApplicationMainSoPath later prefers the
 * extracted main library over the installed one. The calls depend on order: cacheSo finds nothing
 * until a checkUpdate download has finished, and it reads the published path only once.
 */
package solib;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/** Downloads, checks and unpacks the game's native libraries into the app's cache. */
public class SoManager {
    private static final String MAIN_SO = "libApplicationMain.so";
    /**
     * volatile so the download thread's write is seen by the thread calling cacheSo; null before
     * any download and after a failed one.
     */
    private static volatile String downloadedZip;

    public static String getCPUABI() {
        // The first entry is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static String getDownloadedZipFile() {
        return downloadedZip;
    }

    /** GETs urlPath (version as a query parameter) into the cache on a new thread. */
    public static void checkUpdate(final String urlPath, final String version) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fixed name, so each download overwrites the previous zip.
                File zip = new File(cacheDir(), "so_update.zip");
                try {
                    String url = urlPath;
                    if (version != null && !version.isEmpty()) {
                        url += (url.contains("?") ? "&" : "?") + "version=" + URLEncoder.encode(version, "UTF-8");
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The response stream opens before the file, so an HTTP error status throws
                    // before the old zip is truncated.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                        copy(in, out);
                    } finally {
                        conn.disconnect();
                    }
                    // Published only after the whole body is copied and the connection has closed.
                    downloadedZip = zip.getAbsolutePath();
                } catch (IOException e) {
                    downloadedZip = null;
                    ZLog.error("so下载失败：", urlPath, e.toString());
                }
            }
        }).start();
    }

    /** Unpacks the download into cacheDir/lastVer when its MD5 matches, and records lastVer. */
    public static void cacheSo(String downId, String gameId, String md5, String lastVer) {
        ZLog.log("cacheSo downId=", downId, "gameId=", gameId, "lastVer=", lastVer);
        // Read once into a local, so a download finishing meanwhile cannot swap the file between
        // the null check and its use.
        String zip = downloadedZip;
        if (zip == null) {
            ZLog.error("cacheSo: no download");
            return;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            try (InputStream in = new DigestInputStream(new FileInputStream(zip), digest)) {
                // Drains the stream only to feed the digest; the loop ends on -1 at end of file.
                while (in.read(buf) > 0) {
                }
            }
            // Signum 1 makes the bytes unsigned, and %032x pads with zeros, so a digest starting
            // with byte 0x0f still gives 32 characters, "0f…"; the case-insensitive compare also
            // accepts an upper-case md5.
            String sum = String.format("%032x", new BigInteger(1, digest.digest()));
            if (!sum.equalsIgnoreCase(md5)) {
                ZLog.error("so包md5不符：", sum, md5);
                // On a mismatch nothing is extracted and "lastver" keeps its old value.
                return;
            }
            File dir = new File(cacheDir(), lastVer);
            // The trailing separator keeps a sibling such as "1.0x" from passing the prefix check
            // for "1.0".
            String root = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File f = new File(dir, entry.getName());
                    // An entry that resolves outside dir, such as "../x", aborts the whole
                    // extraction through the catch below; files already written stay, and
                    // "lastver" is not updated.
                    if (!f.getCanonicalPath().startsWith(root)) {
                        throw new IOException("bad entry " + entry.getName());
                    }
                    // For a directory entry only its parent is created; the directory itself
                    // appears when a file inside it is written.
                    f.getParentFile().mkdirs();
                    if (!entry.isDirectory()) {
                        try (OutputStream out = new FileOutputStream(f)) {
                            // copy reads the current entry to its end, where getNextEntry moves
                            // on.
                            copy(in, out);
                        }
                    }
                }
            }
            // Recorded only after every entry has been extracted, so a failed run never points
            // getApplicationMainSoPath at a partial folder.
            SharedObject.updateKey("lastver", lastVer);
        } catch (Exception e) {
            ZLog.error("so缓存失败：", e.toString());
        }
    }

    /** The cached main library for "lastver" when present, else the installed one. */
    public static String getApplicationMainSoPath() {
        String lastVer = SharedObject.getString("lastver");
        // Falls back when no version was ever recorded, or when its folder lacks the main library.
        if (lastVer != null) {
            File f = new File(new File(cacheDir(), lastVer), MAIN_SO);
            if (f.exists()) {
                return f.getAbsolutePath();
            }
        }
        // The copy installed with the APK.
        return Utils.getApplication().getApplicationInfo().nativeLibraryDir + "/" + MAIN_SO;
    }

    private static File cacheDir() {
        return Utils.getApplication().getCacheDir();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Stops at -1, end of stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
