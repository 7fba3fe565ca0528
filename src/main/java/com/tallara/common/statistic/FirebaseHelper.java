/*
 * Sends analytics events through the FirebaseManager obtained from DBTClient. It builds event
 * names and parameters for ad clicks, play time, next-day launches and online-time levels. Every
 * method is static and looks up the manager on each call, so no state is kept between calls.
 */
package com.tallara.common.statistic;

import android.content.Context;
import android.os.Bundle;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirebaseManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseHelper {

    public static void onEventByAds(String event){
        logD("上报广告点击事件：" + event);
        Map<String,Object> params = new HashMap<String,Object>();
        // The params map is always empty, so the event name is the only information sent.
        DBTClient.getManager(FirebaseManager.class).onEventDuration(event, params);
    }

    public static void onEventByAdsClickNum(Context context, String event, int num){
            logD("上报广告点击事件:"+event+",事件集："+num);
            Bundle params = new Bundle();
            // The click count becomes part of the event name, so event "ad_click" with num 3 is
            // sent as "ad_click_3"; context is not used.
            DBTClient.getManager(FirebaseManager.class).onEventDuration(event+"_"+num, params);
    }
    public static void setUserProperty(String key,String value){
            DBTClient.getManager(FirebaseManager.class).setUserProperty(key, value);
    }

    public static void onEventDuration(Context context, String eventId, String label, int millisecond) {
        if (eventId.isEmpty()) {
            return;
        }
        // Everything from the first "_olvn" onward is dropped, so the label "lvl2_olvn7" becomes
        // "lvl2".
        if (label.contains("_olvn")) {
            String[] infos = label.split("_olvn");
            label = infos[0];
        }

        // The ID is compared in upper case but sent with its original casing, and IDs other than
        // PLAYTIME and USER_TIME send nothing.
        String upperEventId = eventId.toUpperCase(Locale.ENGLISH);
        if (upperEventId.equals("PLAYTIME")) {
            logD(String.format(Locale.ENGLISH,"Firebase上传游戏时长,(%s:%d)", label, millisecond));

            Map<String, Object> params = new HashMap<>();
            // Integer division truncates, so 61500 ms is reported as 61 and anything under 1000 ms
            // as 0.
            params.put("value", millisecond / 1000);
            DBTClient.getManager(FirebaseManager.class).onEventDuration(eventId, params);

            // The same params map is sent again under the trimmed label, for example
            // "PlayTime_lvl2".
            DBTClient.getManager(FirebaseManager.class).onEventDuration(eventId + "_" + label, params);
        } else if (upperEventId.equals("USER_TIME")) {
            logD(String.format(Locale.ENGLISH,"Firebase上传USER_TIME时长,(%s:%d)", label, millisecond));
            Map<String, Object> params = new HashMap<>();
            params.put("value", millisecond / 1000);
            DBTClient.getManager(FirebaseManager.class).onEventDuration(eventId, params);
        }
    }

    // 第二天开启app
    public static void onEventNextDayStart(Context context,String eventId) {
        Bundle params = new Bundle();
        DBTClient.getManager(FirebaseManager.class).onEventDuration(eventId, params);
        logD("留存统计:" + eventId);

    }

    public static void onEventOnLineTimeNum(int timeLevel) {
        logD("上报给Firebase服务器时长累计事件：" + timeLevel);
        Bundle params = new Bundle();
        // Each call emits two events: one such as "time_level_5", and a "level_up" event whose
        // single key carries the level, here level_5=1.
        DBTClient.getManager(FirebaseManager.class).onEventDuration("time_level_"+timeLevel, params);

        // 数字关卡，等级，累计值
        Bundle eventParams = new Bundle();
        eventParams.putInt("level_"+timeLevel, 1);
        DBTClient.getManager(FirebaseManager.class).onEventDuration("level_up",eventParams);
    }

    protected static void logD(String content) {
        UserApp.LogD(FirebaseManager.TAG, content);
    }
}
