/*
 * Exposes native-library update handling to the game. It reports the device ABI and library paths
 * at init and delegates update checks, caching and path lookups to SoManager. resetApp restarts
 * the app so a newly cached library can be loaded.
 */
package solib;

import android.content.Intent;
import android.os.Build;

import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class SoPlugin extends Plugin {
    @Override
    public void onInit(CommonCallListener call) {
        // Reports success first. The ABI and path output that follows is only logged with
        // ZLog.error.
        call.onSuccess();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          ZLog.error("项目运行架构：", getBuildABI());
          ZLog.error(
              "nativeLibraryDir=",
              Utils.getContext()
                  .getApplicationInfo().nativeLibraryDir);
          ZLog.error(
              "absolutePath=",
              Utils.getContext()
                  .getCacheDir()
                  .getAbsolutePath());
        }
    }

    /** 检查更新 */
    public void checkUrl(String urlPath, String version) {
        // A version given as the text "null" is passed on as an empty string.
        SoManager.checkUpdate(urlPath, "null".equals(version) ? "" : version);
    }

    /**
     * 是否需要更新
     * @param progress
     * @return
     */
    public String canUpdate(String progress) {
        // With a downloaded zip, the answer is "false" only when its path equals progress. Without
        // one, the answer is "true" unless progress is null.
        String path=SoManager.getDownloadedZipFile();
        if(path!=null){
            return path.equals(progress)?"false":"true";
        }
        return progress==null?"false":"true";

    }

    public String getBuildABI() {
        return SoManager.getCPUABI();
    }

    /** 返回可执行的主 so 路径 */
    public String getApplicationMainSoPath() {
        return SoManager.getApplicationMainSoPath();
    }

    /** 返回缓存网络so路径 */
    public String getApplicationCache() {
        // "lastver" holds a folder name under the cache directory. If it was never saved, "" is
        // returned instead of a path.
        String value = SharedObject.getString("lastver");
        if (value == null) {
            return "";
        }
        return Utils.getContext()
                .getCacheDir()
                .getAbsolutePath()
                + "/" + value;
    }

    public void resetApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Builds this app's launch intent with CLEAR_TASK, CLEAR_TOP and NEW_TASK, starts it,
            // then kills the current process so the app relaunches fresh.
            Intent i =
                    Utils.getApplication().getPackageManager()
                            .getLaunchIntentForPackage(
                                    Utils.getApplication().getPackageName());
            i.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApplication().startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Reached only if the process is still running, for example below CUPCAKE, where the
        // relaunch branch is skipped.
        System.exit(0);
    }

    public void cacheSo(String downId, String gameId, String md5, String lastVer) {
        SoManager.cacheSo(downId, gameId, md5, lastVer);
    }
}
