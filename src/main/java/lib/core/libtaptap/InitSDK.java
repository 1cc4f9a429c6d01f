/*
 * Starts the TapTap SDK when the host's activity-init hook runs. Its configuration is built from
 * the client id, client token and server URL stored in manifest meta-data. The application-init
 * hook is empty.
 */
package lib.core.libtaptap;

import android.app.Activity;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.common.entities.TapConfig;

import rentebex.modules.AntiApplictionInit;
import rentebex.utils.Utils;

public class InitSDK extends AntiApplictionInit {

    @Override
    public void onActivitysInit(Activity context) {
        // 从 meta-data 中读取 TapTap 参数
        String clientId = Utils.getMetaDataKey("tap_client_id");
        String clientToken = Utils.getMetaDataKey("tap_client_token");
        String serverUrl = Utils.getMetaDataKey("tap_server_url");
        // Every value comes straight from meta-data, so the builder gets whatever getMetaDataKey
        // returns for a missing key. Region type 0 is passed as is.
        TapConfig tapConfig = new TapConfig.Builder()
                .withAppContext(context) // Application Context
                .withClientId(clientId) // Client ID
                .withClientToken(clientToken) // Client Token
                .withServerUrl(serverUrl)
                .withRegionType(0)
                .build();
        // Initialization uses the Activity passed to the hook, the same one given to the builder
        // as the app context.
        TapBootstrap.init(context, tapConfig); // 初始化 SDK
    }

    @Override
    public void onAddictionApplictionInit(Activity context) {

    }
}
