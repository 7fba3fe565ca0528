/*
 * Static helpers for the Activity window and screen size, plus string values kept in the app's
 * default shared preferences, one of which records the version name the first time it is
 * requested.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class BaseActivityHelper {

    private static final String KEY_INSTALL_VERSION = "dbt_install_version";

    public static void setDisplayCutoutMode(Activity act, int mode) {
        // layoutInDisplayCutoutMode exists only from API 28, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            act.getWindow().setAttributes(lp);
        }
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 在线参数,取自应用保存的配置
     */
    public static String getOnlineConfigParams(String key) {
        return UserApp.getSharePrefParamValue(UserApp.curApp(), key, "");
    }

    /**
     * 用户安装时的版本,首次获取时记录
     */
    public static String getInstallVersion(Context ctx) {
        String version = UserApp.getSharePrefParamValue(ctx, KEY_INSTALL_VERSION, "");
        // Empty means nothing is stored yet; the current version name is saved and returned, so
        // after later upgrades the first-seen version is still reported.
        if (version.isEmpty()) {
            version = UserApp.getVersionName(ctx);
            UserApp.setSharePrefParamValue(ctx, KEY_INSTALL_VERSION, version);
        }
        return version;
    }
}
