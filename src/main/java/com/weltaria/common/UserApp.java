/*
 * Application subclass that publishes itself through a static curApp reference in onCreate. The
 * meta-data, device-id, install-time and telephony helpers read that reference, so they must not
 * run before the Application is created. It also offers a lazily built four-thread pool, logging
 * wrappers, string storage in default shared preferences, and package and device queries.
 * isRestored treats the app as rebuilt when the ad manager was not set up under this Application
 * instance.
 */
package com.weltaria.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.weltaria.ad.AdsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserApp extends Application {

    private static final String TAG = "DBT-UserApp";
    private static final String KEY_DEVICE_ID = "dbt_device_id";

    /**
     * Set in onCreate and null until then, so helpers that dereference it throw
     * NullPointerException if called earlier.
     */
    private static UserApp curApp;
    private ExecutorService threadPool;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
    }

    /**
     * 进程是否为重建(广告与支付尚未初始化)
     */
    public boolean isRestored() {
        // True until AdsManager.initAds runs under this Application instance.
        return !AdsManager.getInstance().isInited();
    }

    public synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            // The pool is created on first use and reused after that; the synchronized method
            // keeps two concurrent first calls from making two pools.
            threadPool = Executors.newFixedThreadPool(4);
        }
        return threadPool;
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean isShowLog() {
        return ContantReader.getAdsContantValueBool("ShowLog", false);
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getSharePrefParamValue(Context ctx, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defValue);
    }

    public static void setSharePrefParamValue(Context ctx, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    static String getMetaData(String key) {
        try {
            // GET_META_DATA is required; without it metaData would be null and every key would
            // read as missing.
            ApplicationInfo appInfo = curApp.getPackageManager().getApplicationInfo(
                    curApp.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            Object value = bundle == null ? null : bundle.get(key);
            // Any stored type, such as an integer or boolean from the manifest, becomes its
            // String.valueOf text; an absent key gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static String getMetaData(String key, String defValue) {
        String value = getMetaData(key);
        // Only a missing key uses the default; a key present with an empty value returns the empty
        // string.
        return value == null ? defValue : value;
    }

    /** 实际渠道 */
    public static String getAppChannelStatic() {
        return getMetaData("APP_CHANNEL", "");
    }

    public String getChannelLocal() {
        return getMetaData("LOCAL_CHANNEL", "");
    }

    public String getUmengAppKey() {
        return getMetaData("UMENG_APPKEY", "");
    }

    /** 原渠道 */
    public String getUmengChannel() {
        return getMetaData("UMENG_CHANNEL", "");
    }

    public String getAdChannelId() {
        return getMetaData("AD_CHANNEL_ID", "");
    }

    /**
     * 本次安装的设备唯一标识,首次获取时生成并保存
     */
    public static synchronized String getDeviceId(boolean flag) {
        String id = getSharePrefParamValue(curApp, KEY_DEVICE_ID, "");
        // Empty means no id is saved yet, so a random UUID is generated and stored and later calls
        // return that value; the synchronized method keeps two first calls from storing different
        // ids.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            setSharePrefParamValue(curApp, KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        return info == null ? "" : info.versionName;
    }

    public static String getOsVersion(Context ctx) {
        return Build.VERSION.RELEASE;
    }

    public static long getFirstInstallTime() {
        PackageInfo info = getPackageInfo(curApp);
        // Returns 0 when package info cannot be read; otherwise returns the install time in epoch
        // milliseconds as PackageInfo reports it.
        return info == null ? 0 : info.firstInstallTime;
    }

    public static boolean isRootSystem() {
        // Checks only for an su binary at these three fixed paths, and returns true if any one
        // exists.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getLocalMacAddress(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(curApp.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI() {
        try {
            // Without the phone-state permission, the SecurityException is turned into an empty
            // string.
            return ((TelephonyManager) curApp.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            return ((TelephonyManager) curApp.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** CPU序列号 */
    public static String getCpuId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Returns the trimmed text after the first colon on the first line that starts
                // with Serial, e.g. "Serial : abc" gives "abc". If there is no such line or the
                // read fails, the result is an empty string.
                if (line.startsWith("Serial")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            LogD(TAG, "getCpuId: " + e.getMessage());
        }
        return "";
    }
}
