/*
 * Sets up the NDStatisticsAgent singleton and offers static wrappers that track events and tune
 * batching. initSDK must run before events are tracked. It sets log visibility, a send-interval
 * callback read from online config, a global-properties callback and the RemoteService the agent
 * uploads through. Uploads go through sendRequestSync, which POSTs the form built by
 * getEncryptData over Volley and waits for the reply. The server's reply code then becomes either
 * a success body or ServiceUnavailableException.
 */
package com.tallara.common.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.newstatistic.NDStatisticsAgent;
import com.weltaria.common.newstatistic.SystemInformation;
import com.weltaria.common.newstatistic.utils.NDLog;
import com.weltaria.common.newstatistic.utils.NDUtils;
import com.weltaria.common.newstatistic.utils.RemoteService;
import com.weltaria.common.utils.AESCrypt;
import com.weltaria.common.utils.EncryptUtil;
import com.weltaria.common.utils.TypeUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NDStatisticHelper {

    private static String API_KEY = "";
    /**
     * Sent as the apiVer field of every request built here.
     */
    private static final String REQUEST_API_VERSION = "1.0";
    private static final String TAG = "NDStatisticHelper";

    public static void initSDK(final Context ctx) {
        log("初始化SDK");

        //设置显示日志
        NDLog.setEnableLog(UserApp.isShowLog());
        //设置向服务器发送数据的间隔
        NDStatisticsAgent.getInstance().setIntervalListener(new NDStatisticsAgent.SendServerIntervalInterface() {
            @Override
            public int getInterval() {
                // Read again each time the agent asks, so online-config changes apply without
                // re-initializing; 0 is passed as the default value.
                return TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval"),0);
            }
        });

        // Computed once and captured by the callback below, so device identifiers are not queried
        // again for each batch.
        final JSONObject globalProperties = getGlobalProperties(ctx);

        //执行初始化SDK的一些操作
        NDStatisticsAgent.getInstance().initContext(ctx, new NDStatisticsAgent.CustomGlobalEventInterface() {
            @Override
            public JSONObject getCustomGlobalEvent() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                final String currenttime = sdf.format(new java.util.Date());
                JSONObject allGlobalParams = new JSONObject();
                try {
                    // Each call builds a new object from the fixed properties and adds a fresh
                    // random _uuid and the current yyyyMMdd _date.
                    NDUtils.mergeJSONObject(globalProperties, allGlobalParams);
                    allGlobalParams.put("_uuid",UUID.randomUUID().toString());
                    allGlobalParams.put("_date",currenttime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return allGlobalParams;
            }
        }, new RemoteService() {
            @Override
            public String performRequest(String url, String params, boolean forceCache, SSLSocketFactory socketFactory) throws IOException, JSONException, ServiceUnavailableException {
                log("Current request url is ==" + url + ",param is ==" + params);
                Object object = sendRequestSync(ctx, url, params);
                // null comes from sendRequestSync when the request throws, times out or is
                // interrupted.
                if (object == null) {
                    log("Bad Request");
                    throw new ServiceUnavailableException("Service unavailable");
                } else if (object instanceof String) {
                    String result = (String) object;
                    switch (result) {
                        // Reply codes 0, -1, -2 and -3 are all rewritten to the body {code:0}; any
                        // other string, such as "1", is reported as unavailable.
                        case "0":
                        case "-1":
                        case "-2":
                        case "-3":
                            log("Request successful res code is==" + result);
                            return "{code:0}";
                        default:
                            log("request successful， but code is not valid");
                            throw new ServiceUnavailableException("Service unavailable");
                    }
                } else {
                    log("Request successful but res fail");
                    throw new ServiceUnavailableException("Service unavailable");
                }
            }
        });
    }

    /**
     * Gathers the fixed device and install properties; the first install time is formatted as
     * yyyyMMdd HH:mm:ss.
     */
    private static JSONObject getGlobalProperties(Context context) {
        Map<String, Object> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
        long first = UserApp.getFirstInstallTime();
        final String first_install_time = sdf.format(new java.util.Date(first));

        String mac = UserApp.getLocalMacAddress(context);
        String android_id = UserApp.getAndroidId();
        String imei = UserApp.getIMEI();
        String imsi = UserApp.getIMSI();
        String cpuid = UserApp.getCpuId();

        //全局事件参数设置
        JSONObject globalProperties = new JSONObject();
        // JSONObject.put with a null value removes the key, so _idfa and _idfv are left out, as is
        // any identifier whose getter returns null. A JSONException stops the remaining puts, and
        // the partly filled object is still returned.
        try {
            // 产品ID
            globalProperties.put("_dbt_id", UserApp.curApp().getUmengAppKey());
            // 用户唯一ID
            globalProperties.put("_dev_id", UserApp.getDeviceId(false));
            // 用户登录ID
            globalProperties.put("_user_id", "");
            // 手机制造商
            globalProperties.put("_mfr", deviceInfo.get("_mfr"));
            //手机品牌
            globalProperties.put("_brand", deviceInfo.get("_brand"));
            //用户安装时的版本
            globalProperties.put("_inst_ver",BaseActivityHelper.getInstallVersion(context));
            //    原渠道（产品渠道号）
            globalProperties.put("_ori_chnl",UserApp.curApp().getUmengChannel());
            //实际渠道（真实渠道号）
            globalProperties.put("_chnl", UserApp.getAppChannelStatic());
            //包名
            globalProperties.put("_pkg",UserApp.getAppPkgName(context));
            //    mac地址
            globalProperties.put("_mac", mac);
            //    广告渠道ID
            globalProperties.put("_ad_id", UserApp.curApp().getAdChannelId());
            //    安装包首次安装时间
            globalProperties.put("_fst_time", first_install_time);
            //    手机IMEI
            globalProperties.put("_imei", imei);
            //    手机IMSI
            globalProperties.put("_imsi", imsi);
            //    CPUID（设备驱动序列号）
            globalProperties.put("_devsn", cpuid);
            //    安卓设备ID
            globalProperties.put("_andr_id", android_id);
            //    iOS advertising identifier, not set on Android
            globalProperties.put("_idfa", null);
            //    iOS vendor identifier, not set on Android
            globalProperties.put("_idfv", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return globalProperties;
    }

    /**
     * 更新发送到服务器的间隔数
     */
    public static void updateRequestInterval(Integer size) {
        NDStatisticsAgent.getInstance().setSendInterval(size);
    }

    // 设置缓存到数据库的条数
    public static void updateBulkSize(Integer size) {
        NDStatisticsAgent.getInstance().setBulkSize(size);
    }

    // 无参数事件统计
    public static void onEvent(String eventId) {
        NDStatisticsAgent.getInstance().track(eventId);
    }

    // 有参数事件统计
    public static void onEvent(String eventId, String params) {
        // params must be a JSON object string; if it does not parse, the error is logged and the
        // event is not tracked at all.
        try {
            JSONObject json = new JSONObject(params);
            NDStatisticsAgent.getInstance().track(eventId, json);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    /**
     * Returns the response body, or null if any exception is thrown while waiting, including an
     * HTTP error after retries.
     */
    private static Object sendRequestSync(Context context, String url, final String param) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the payload is encrypted
                // on Volley's side rather than in this method.
                return getEncryptData(param);
            }
        };
        // A 5000 ms first timeout with up to 3 retries; with the default multiplier each retry
        // doubles it, giving 10000, 20000 and 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        String response;
        try {
            // get() blocks the calling thread until Volley delivers a result.
            response = future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * A string that already contains "appId" is returned unchanged; any other non-empty string is
     * AES-decrypted with API_KEY, and the input is returned if decryption throws.
     */
    private static String getDecryptConfig(String jsonStr) {
        String jsonStrResult = jsonStr;
        try {
            if (!TextUtils.isEmpty(jsonStrResult) &&
                    !jsonStrResult.contains("appId")) {
                // 首先AES解码
                jsonStrResult = AESCrypt.decrypt(jsonStrResult, API_KEY,
                        null);
            }
        } catch (Exception e) {
            UserApp.LogD("getDecryptConfig e : " + e.getMessage());
            e.printStackTrace();
        }
        return jsonStrResult;
    }

    /**
     * The sign is an MD5 of the unencrypted payload; if hashing throws, sign is left out and
     * apiVer and ENCODE_DATA are still sent.
     */
    private static Map<String, String> getEncryptData(final String requestData) {
        Map<String, String> params = new HashMap<>();
        params.put("apiVer", REQUEST_API_VERSION);
        params.put("ENCODE_DATA", EncryptUtil.DBT_EasyEncrypt(requestData));
        try {
            String sign = EncryptUtil.getMD5String(requestData);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Puts the same three fields in a query string, url?apiVer=1.0&ENCODE_DATA=...&sign=...; null
     * requestData gives null.
     */
    private static String getURL(String url, String requestData) throws Exception {
        String requestURL = url + "";
        if (requestData != null) {
            requestURL += "?";
            StringBuilder builder = new StringBuilder(requestURL);
            builder.append("apiVer").append("=").append(REQUEST_API_VERSION).append("&")
                    .append("ENCODE_DATA").append("=");
            String sign = EncryptUtil.getMD5String(requestData);
            builder.append(EncryptUtil.DBT_EasyEncrypt(requestData)).append("&sign=" + sign);
            requestURL = builder.toString();
            System.out.println("");
        } else {
            requestURL = null;
        }

        return requestURL;
    }

    /**
     * Package-private, so other classes in this package can log under the same tag.
     */
    static void log(String msg) {
        UserApp.LogD(TAG, msg);
    }
}
