/*
 * Links the game to TapTap login, the TapTap anti-addiction UI kit, TapDB analytics, WeChat
 * customer service and in-app web views, all through one Plugin. Login runs from loginTapTapNoUi
 * or loginTapTap to initUserData, which fills the shared UserData and then calls initAntiAddction.
 * That step either accepts a stored adult verification or runs the UI kit. In both cases a passing
 * result reaches the game as the event "antiaddiction" with value "500". The isLoginTapTap flag is
 * shared across these callbacks and blocks a second login while one is in flight.
 */
package lib.core.libtaptap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.utils.TapGameUtil;
import com.tds.tapdb.sdk.TapDB;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Date;
import java.util.Map;

import org.haxe.extension.KengSDKv2;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.anti.AddictionUtils;
import rentebex.data.ObjectData;
import rentebex.data.UserData;
import rentebex.handler.PayHandler;
import rentebex.interfaces.ActivityLifeCycle;
import rentebex.listeners.CommonCallListener;
import rentebex.modules.Plugin;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class PluginSDK extends Plugin implements ActivityLifeCycle {

  /**
   * Tag used by the Log.d lines in the login callbacks.
   */
  private String TAG = "TapTap";

  /**
   * Epoch milliseconds recorded in onInit. It is static, so every instance sees the same value.
   */
  public static long curTime;

  /**
   * Static holder for the value passed to initToken, shared by every instance.
   */
  public static String token;

  /**
   * Busy flag set when a login starts. It is cleared by each login callback and by the
   * anti-addiction callback.
   */
  private boolean isLoginTapTap = false;

  @Override
  public void onInit(CommonCallListener call) {
    // Success is reported before the start time is recorded, so the caller continues without
    // waiting on it.
    call.onSuccess();

    /**
     * 登陆的开始时间
     */
    Date date = new Date();
    curTime = date.getTime();
  }

  /**
   * 检查用户基础信息是否存在
   */
  public String exitsUserProfile() {
    // Returns the text "true" or "false" rather than a boolean, based only on whether a cached
    // access token exists.
    if (TapLoginHelper.getCurrentAccessToken() != null) {
      return "true";
    }
    return "false";
  }

  public void initToken(String keytoken) {
    PluginSDK.token = keytoken;
  }

  /**
   * 打开taptap 商店中的游戏
   */
  public void openStoreApp() {
    // Opens this app's own package page through the "com.taptap" store app.
    Utils.openMoreGameAppStore(Utils.getContext().getPackageName(), "com.taptap");
  }

  public String getSign() {
    // Returns whatever MD5 Utils derives from the current context.
    return Utils.getMD5(Utils.getContext());
  }

  /**
   * 无Ui登陆
   */
  public void loginTapTapNoUi() {
    // With no cached token the full login flow runs. Otherwise the cached profile is used straight
    // away and no login screen is shown.
    if (TapLoginHelper.getCurrentAccessToken() == null) {
      loginTapTap();
    } else {
      initUserData();
    }
  }

  public void initUserData() {
    // Reads the cached profile, so it is only valid after a login has succeeded or a token is
    // already cached.
    Profile profile = TapLoginHelper.getCurrentProfile();
    UserData userData = new UserData();
    userData.openid = profile.getOpenid();
    userData.avatar = profile.getAvatar();
    userData.nickName = profile.getName();
    // Publishes the user globally. initAntiAddction, called next, reads openid and nickName back
    // from UserData.userData.
    UserData.init(userData);
    ZLog.log("登陆信息：", profile.getOpenid(), profile.getName(), profile.getAvatar());
    // 防沉迷初始化
    initAntiAddction();
  }

  /**
   * 游戏更新
   */
  public void updateInTapTap() {
    // The cast requires Utils.getContext() to return an Activity at this point.
    Activity context = (Activity)Utils.getContext();
    // The TapTap app id comes from the manifest meta-data key "tap_appid".
    TapGameUtil.updateGameAndFailToWebInTapTap(
        context,
        Utils.getMetaDataKey("tap_appid"));
  }

  public void loginTapTap() {
    // Prevents a second callback registration and login screen while a login is still in progress.
    if (isLoginTapTap) {
      ZLog.error("已在登陆中...");
      return;
    }

    // Set before registering the callback. Each of the three outcomes below clears it.
    isLoginTapTap = true;
    // 注册登陆监听
    TapLoginHelper.registerLoginCallback(
        new TapLoginHelper.TapLoginResultCallback() {
          @Override
          public void onLoginSuccess(AccessToken accessToken) {
            Log.d(TAG, "TapTap authorization succeed");
            isLoginTapTap = false;
            initUserData();
          }

          @Override
          public void onLoginCancel() {
            isLoginTapTap = false;
            Log.d(TAG, "TapTap authorization cancelled");
          }

          @Override
          public void onLoginError(AccountGlobalError e) {
            isLoginTapTap = false;
            Log.d(TAG, "TapTap authorization failed. cause: " + e.getMessage());
          }
        });
    // 启动授权
    Activity context = (Activity) Utils.getContext();
    // Requests only the "public_profile" scope. The result comes back through the callback
    // registered above.
    TapLoginHelper.startTapLogin(context, "public_profile");
  }


  /**
   * 初始化防沉迷
   */
  public void initAntiAddction() {
    // The openid is kept here so it can be passed as the user id to AntiAddictionUIKit.startup at
    // the end.
    String userId = UserData.userData.openid;

    // 设置 TapDB 用户信息
    TapDB.setUser(UserData.userData.openid);
    TapDB.setName(UserData.userData.nickName);
    // Every user is reported to TapDB under the same fixed server label.
    TapDB.setServer("1 区");

    // Shortcut when a stored verification shows an age of 18 or more. The game gets the same "500"
    // event that the UI kit path sends, and the stored age is written again.
    if (AddictionUtils.isAuthenticate() && AddictionUtils.getAuthenticationAge() >= 18) {
      ZLog.log("已完成防沉迷验证");
      KengSDKv2.callEvent("antiaddiction", String.valueOf(500));
      AddictionUtils.authenticate(AddictionUtils.getAuthenticationAge(), Utils.getDeviceId(),
          "验证用户");
    } else {
      ZLog.log("防沉迷初始化");
      // The anti-addiction client id comes from the manifest meta-data key "tap_client_id".
      String clientId = Utils.getMetaDataKey("tap_client_id");
      final Config config = new Config.Builder()
          .withClientId(clientId)
          .enableTapLogin(true)
          .showSwitchAccount(false) // 游戏内在欢迎界面是否显示切换账号按钮
          .build();
      Activity context = (Activity) Utils.getContext();
      AntiAddictionUIKit.init(context, config,
          new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extra) {
              ZLog.log("防沉迷信息：",String.valueOf(code));
              // code - 回调码
              switch (code) {
                // Code 500 is the pass case. The code is forwarded to the game, and the kit's age
                // range is stored through AddictionUtils.
                case 500: {
                  Log.d(
                      "TapTap-AntiAddiction",
                      "玩家登录后判断当前玩家可以进行游戏");
                  KengSDKv2.callEvent("antiaddiction", String.valueOf(code));
                  int userAge = AntiAddictionUIKit.getAgeRange();
                  ZLog.log("用户年龄段：",String.valueOf(userAge));
                  AddictionUtils.authenticate(userAge, Utils.getDeviceId(), "验证用户");
                } break;
                // Every other code only shows a retry toast. The game gets no event in that case.
                default:
                  Utils.showLongToast("验证失败，请重试");
                  break;
              }
              // Clears the busy flag whatever the code was, so the player can try logging in
              // again.
              isLoginTapTap = false;
            }
          });
      // init must run before startup, because startup is what triggers the callback above.
      AntiAddictionUIKit.startup(context, userId);// 启动防沉迷，userId 为当前用户 id
    }
  }

  public void enterGame() {
    AntiAddictionUIKit.enterGame();
  }

  public void leaveGame() {
    AntiAddictionUIKit.leaveGame();
  }

  public void exit() {
    AntiAddictionUIKit.exit();
  }

  /**
   * 拉起微信客服
   */
  public void openWechatCustomerService(String keyWeChat, String url) {
    // Reuses the WeChat API object held by PaySDK, so PaySDK must have set it up first.
    IWXAPI api = PaySDK.api;
    // The customer-service request is sent only if the installed WeChat reports a supported API
    // level. Otherwise a toast asks the user to install or update WeChat.
    if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
      WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
      ZLog.log("Jump", keyWeChat, url);
      req.corpId = keyWeChat;
      req.url = url;
      api.sendReq(req);
    } else {
      Utils.showLongToast("需要升级或安装微信才能打开客服");
    }

  }

  /**
   * 用户升级时调用
   *
   * @param level
   */
  public void updateLevel(int level) {
    TapDB.setLevel(level);
  }

  /**
   * 充值调用
   *
   * @param code
   * @param extra
   * @param orderId
   */
  public void onCharge(String code, String extra, String orderId) {
    ZLog.log("onCharge", code, extra, orderId);
    // Looks up the pay code in the "Base" group. A non-numeric code makes Integer.valueOf throw
    // NumberFormatException.
    ObjectData objectData = PayHandler.getInstance().payCodes.getObjectPayCode("Base",
        Integer.valueOf(code));
    /** 充值成功调用 */

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("pay", "ok");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The configured price is multiplied by 100, so a price of "6" is reported as 600 in the
    // smallest CNY unit.
    TapDB.onCharge(orderId, objectData.getValue("name"),
        Integer.valueOf(objectData.getValue("price")) * 100, "CNY", extra, jsonObject);
  }

  /**
   * 事件统计
   *
   * @param code
   * @param value
   */
  public void trackEvent(String code, String value) {
    try {
      // A null or empty value becomes "{}", so the event is tracked with an empty property object.
      // Malformed JSON is caught below, and in that case nothing is tracked.
      if (value == null || value.isEmpty()) {
        value = "{}";
      }
      TapDB.trackEvent(code, new JSONObject(value));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /***
   * 打开微信webView
   * @param url
   * @param referer
   */
  public void openWXWebView(String url, String referer) {
    ZLog.log("URL----", url);
    // NEW_TASK is added so the start also works when the context is not an Activity.
    Intent intent = new Intent(Utils.getContext(), PaymentActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("referer", referer);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Utils.getContext().startActivity(intent);
  }

  /***
   * 打开客服页面
   * @param url
   */
  public void openWXKeFuView(String url) {
    ZLog.log("客服链接----", url);
    Intent intent = new Intent(Utils.getContext(), OpenKeFuActivity.class);
    intent.putExtra("url", url);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Utils.getContext().startActivity(intent);
  }

  /**
   * All activity lifecycle hooks are empty. This plugin keeps no per-activity state.
   */
  @Override
  public void onStart() {}

  @Override
  public void onResume() {}

  @Override
  public void onPause() {}

  @Override
  public void onStop() {}

  @Override
  public void onRestart() {}

  @Override
  public void onNewIntent(Intent intent) {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}

  @Override
  public void onDestroy() {}

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
