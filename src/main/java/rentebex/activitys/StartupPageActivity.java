/*
 * Runs the splash screen. It sets the age-rating badge from manifest meta-data, then gates
 * start-up behind a privacy prompt and permission request where they apply. Once that passes,
 * initApp loads pay codes, starts anti-addiction setup and waits for the start plugin or a
 * 3-second timer. It then requests the start ad, and the ad's success and failure both lead to
 * closing the splash and opening either the configured game activity or AuthenticationActivity.
 */
package rentebex.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.config.PayCodeConfig;
import rentebex.core.KengSDK;
import rentebex.dialog.Alert;
import rentebex.dialog.PermissionPrompt;
import rentebex.factorys.ApplicationInitFactory;
import rentebex.handler.PermissionHelper;
import rentebex.handler.PermissionModel;
import rentebex.handler.StartAdHandler;
import rentebex.listeners.AlertCallListener;
import rentebex.listeners.CommonCallListener;
import rentebex.listeners.CommonCloseListener;
import rentebex.modules.StartInit;
import rentebex.utils.KSDK;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

public class StartupPageActivity extends KengBaseActivity {
    /**
     * Assigned only on the permission path in onCreate. The activity result callbacks forward to
     * it.
     */
    PermissionHelper myPermission;

    /**
     * Does nothing below Lollipop, where the status bar color can't be set.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_start_vertical);
        // The badge is hidden when the meta-data flag equals "use". The default is "unuse", which
        // keeps it visible.
        if (Utils.getMetaDataKey("GONE_KENGSDK_AGE_ICON", "unuse").equals("use")) {
            findViewById(R.id.kengsdk_age).setVisibility(View.GONE);
        }

        // Sets the badge image from the meta-data value "8", "12" or "16". Any other value is only
        // logged, and the layout's own image stays.
        String key = Utils.getMetaDataKey("KENGSDK_AGE_ICON");
        if (key != null) {
            switch (key) {
                case "8":
                    /** 适龄提醒 8岁+ <br /> */
                    ((ImageView) findViewById(R.id.kengsdk_age))
                            .setImageResource(R.drawable.kengsdk_8);
                    break;
                case "12":
                    /** 适龄提醒 12岁+ <br /> */
                    ((ImageView) findViewById(R.id.kengsdk_age))
                            .setImageResource(R.drawable.kengsdk_12);
                    break;
                case "16":
                    /** 适龄提醒 16岁+ <br /> */
                    ((ImageView) findViewById(R.id.kengsdk_age))
                            .setImageResource(R.drawable.kengsdk_16);
                    break;
                default:
                    ZLog.error("KENGSDK_AGE_ICON的有效值为6、12、16");
                    break;
            }
        }

        // Must run before the Utils.getContext() cast on the next lines.
        Utils.init(this);

        hideBottomUIMenu();

        // The color is ARGB, so 0xffffff has an alpha of 0.
        setStatusBarColor((Activity) Utils.getContext(), 0xffffff);

        Utils.initStartIntent(getIntent());
        // On Android M and later, unless DISABLE_PRIVACY_PROTOCOL equals "use", start-up waits for
        // the privacy and permission steps. Otherwise initApp runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !Utils.getMetaDataKey("DISABLE_PRIVACY_PROTOCOL", "unuse").equals("use")) {
            ZLog.log("请求获取基础权限！");
            ArrayList<PermissionModel> requestList = new ArrayList<PermissionModel>();
            // A single INTERNET permission entry with request code 102 and the explanation shown
            // to the user.
            requestList.add(new PermissionModel("网络请求", Manifest.permission.INTERNET,
                "为保障您正常使用游戏的服务，确保游戏服务功能的正常运行，我们需要您允许我们访问网络，使应用得到完整的游戏网络服务（不限于网络存档、网络下载）。",
                102));
            myPermission =
                new PermissionHelper(this, requestList);

            /** 申请成功回调事件 */
            myPermission.setOnApplyPermissionListener(
                new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        ZLog.log("权限已应用！");
                        initApp();
                    }
                });

            // Users who agreed before skip the prompt and go straight to the permission check.
            if (AddictionUtils.isAgreeToPrivacyAgreement()) {
                if (myPermission.isAllRequestedPermissionGranted()) {
                    ZLog.log("已获得基本权限！");
                    initApp();
                } else {
                    ZLog.log("正在申请基本权限！");
                    myPermission.applyPermissionsByTips();
                }
            }else{
				// First launch: OK runs the same permission check as above and then records the
				// agreement, while Cancel closes the app.
				new PermissionPrompt(new AlertCallListener() {
					@Override
					public Boolean onOk(Alert call) {
						if (myPermission.isAllRequestedPermissionGranted()) {
							ZLog.log("已获得基本权限！");
							initApp();
						} else {
							ZLog.log("正在申请基本权限！");
							myPermission.applyPermissionsByTips();
						}
						AddictionUtils.agreeToPrivacyAgreement();
						return true;
					}

					@Override
					public Boolean onCancel(Alert call) {
						Utils.close();
						return false;
					}
				});
			}

        } else {
            initApp();
        }
        /** 还原公告的点击状态 */
        SharedObject.updateKey("k_click_Notice", "unclick");
    }

    /**
     * 获取计费点数据
     */
    public void getData() {
        // Delegates the pay-code load to PayCodeConfig.
        PayCodeConfig.getPayCodeData();
    }

    /**
     * 相关初始化
     */
    public void initApp() {
        ZLog.log("initApp");

        // checkPermissions does anything only in debug builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }

        /** 先取计费点数据,再初始化防沉迷 */
        getData();
        ApplicationInitFactory.initAddictionApplictionInit(StartupPageActivity.this);

        // If a start plugin exists, showStartAd waits for its close callback. Otherwise a fixed
        // timer triggers it.
        StartInit startInit = KengSDK.getInstance().getPlugin().getStartPlugin();
        if (startInit != null) {
            startInit.onStartShow(new CommonCloseListener() {
                @Override
                public void onClose() {
                    ZLog.log("启动页关闭");
                    showStartAd();
                }
            });
        } else {
            /**  未使用 StartInit  时默认间隔 3000ms 后显示 **/
            new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ZLog.log("启动页关闭");
                        showStartAd();
                    }
                }, 3000);
        }
    }

    /**
     * 检查权限配置
     */
    private void checkPermissions() {
        // Reads the app's declared permissions from the package manager. A missing list is logged.
        if (KSDK.isDebug) {
            PackageManager pm = this.getPackageManager();
            try {
                PackageInfo info =
                    pm.getPackageInfo(this.getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                String[] permissions = info.requestedPermissions;
                Log.i("name", info.packageName);
                if (permissions != null) {
                    for (int i = 0; i < permissions.length; i++) {
                        
                    }
                } else {
                    ZLog.log("权限配置[无法读取]");
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示启动广告，若无广告或广告调起失败， 会进入介绍页
     */
    public void showStartAd() {
        ZLog.log("开屏广告调起展示");
        // Both the success and the error callback go to startIntroductoryPages, so a failed or
        // missing ad still moves start-up forward.
        StartAdHandler.getInstance().requestOtherStartAd(
            new CommonCallListener() {
                @Override
                public void onSuccess() {
                    ZLog.log("广告调起展示成功");
                    startIntroductoryPages();
                }

                @Override
                public void onError(int code, String msg) {
                    ZLog.log("广告调起展示失败，错误代码：" + code + "，错误信息：" + msg);
                    startIntroductoryPages();
                }
            });
    }

    /**
     * 跳转到介绍界面
     */
    public void startIntroductoryPages() {

        /** 销毁欢迎页 */
        finish();

        /** 启动认证 */
        boolean skipAuthentication =
            Utils.getMetaDataKey("KENGSDK_UN_AUTHENTICATION", "unuse")
                .equals("use");
        // The class named by KENG_ACTIVITY opens only when KENGSDK_UN_AUTHENTICATION equals "use".
        // Otherwise the authentication screen opens.
        if (skipAuthentication) {
            Utils.runActivity(Utils.getMetaDataKey("KENG_ACTIVITY"));
        } else {
            startActivity(new Intent(StartupPageActivity.this,
                AuthenticationActivity.class));
        }
        ((Activity) Utils.getContext()).overridePendingTransition(R.anim.alpha_anim_in,
            R.anim.alpha_anim);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the helper can re-check the permissions it requested.
        myPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission results go to the same helper, which fires the listener set in
        // onCreate.
        myPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
