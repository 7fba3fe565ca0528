/*
 * Asks an update server whether a newer build exists, keeps the answer in fields, and later turns
 * it into a dialog whose confirm button starts DownloadService for the APK. updateServerConfig
 * must run first, because its Volley response fills version, apkUrl and text. showUpdateInfo2
 * reads those fields and shows nothing while version is null. The dialog needs an Activity, so the
 * constructor registers lifecycle callbacks on the Application that keep activity pointed at the
 * last resumed screen.
 */
package com.tallara.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.weltaria.common.UserApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 升级信息: 向升级服务器请求, 有新版本时弹窗, 确认后下载
 **/
class UpdateConfig {
    private static final String TAG = UpdateManager.TAG;
    /**
     * Holds the result of getApplicationContext(); the cast to Application in the constructor
     * relies on this being the Application.
     */
    private Context ctx;
    // 弹窗需要的Activity: 启动时传入的是Application, 故记录当前显示的Activity
    private Activity activity;
    /**
     * Non-null only after a response with update == 1 that parsed; showUpdateInfo2 uses it as the
     * has-update flag and in the APK file name.
     */
    private String version;
    private String apkUrl;
    private String text;

    UpdateConfig(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        }
        ((Application) this.ctx).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            // Each resumed screen replaces the previous one, so the dialog opens over whichever
            // screen was resumed last.
            public void onActivityResumed(Activity a) { activity = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            // Clears only when the destroyed screen is the one held, so an older screen destroyed
            // after a newer one resumed leaves the newer one in place.
            public void onActivityDestroyed(Activity a) { if (activity == a) activity = null; }
        });
    }

    /**
     * 请求升级信息
     */
    void updateServerConfig(String url) {
        String requestUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("pkg", UserApp.getAppPkgName(ctx))
                .appendQueryParameter("ver", UserApp.getVersionName(ctx))
                .appendQueryParameter("chn", UserApp.getAppChannelStatic())
                .build().toString();
        UserApp.LogD(TAG, "请求升级信息:" + requestUrl);
        StringRequest request = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserApp.LogD(TAG, "升级信息:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when update is missing, so any answer other than 1 sets all
                    // three fields to null and hides an earlier offer.
                    boolean hasUpdate = json.optInt("update") == 1;
                    // getString throws when version or url is absent, which lands in the catch;
                    // text may be missing.
                    version = hasUpdate ? json.getString("version") : null;
                    apkUrl = hasUpdate ? json.getString("url") : null;
                    text = hasUpdate ? json.optString("text") : null;
                } catch (JSONException e) {
                    UserApp.LogD(TAG, "升级信息解析失败:" + e.getMessage());
                    // Only version is reset; that alone makes showUpdateInfo2 return 0.
                    version = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the fields from any earlier response unchanged.
                UserApp.LogD(TAG, "请求升级信息失败:" + error);
            }
        });
        request.setShouldCache(false); // 每次都要最新的升级信息
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);
    }

    void showUpdateInfo() {
        showUpdateInfo2();
    }

    /**
     * 有新版本时弹窗, 返回1; 没有可展示的返回0
     */
    int showUpdateInfo2() {
        // Returns 0 without a dialog when no newer version is known or no screen is currently
        // held.
        if (version == null || activity == null) {
            UserApp.LogD(TAG, "无新版本或无可用界面");
            return 0;
        }
        // Captured for the click listener, so a later response that changes apkUrl does not alter
        // the download of a dialog that is already open.
        final String url = apkUrl;
        // E.g. version 1.1 gives <filesDir>/update_1.1.apk, the path DownloadService is told to
        // write.
        final String localPath = new File(ctx.getFilesDir(), "update_" + version + ".apk").getPath();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(text)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // url and localPath are the extras the service reads.
                        Intent intent = new Intent(ctx, DownloadService.class);
                        intent.putExtra("url", url);
                        intent.putExtra("localPath", localPath);
                        ctx.startService(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
        // 1 means a dialog was shown, not that the user accepted it.
        return 1;
    }
}
