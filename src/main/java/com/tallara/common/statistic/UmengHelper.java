/*
 * Static wrapper around the Umeng analytics SDK that skips SDK work when the GDPR manager reports
 * an EEA or unknown location; most public methods check this first and return early. initSDK sets
 * the channel, encryption and manual page tracking, and is expected to run before the event
 * methods. initSDKInGameAct sets the shared USE_GAME_STATIC flag, which makes onResume and onPause
 * go through the game agent instead of MobclickAgent. Counted events are sent on the app's thread
 * pool, and debug text goes through logD to UserApp.LogD under TAG.
 */
package com.tallara.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.GDPRManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class UmengHelper {

    /**
     * Shared mutable flag that only initSDKInGameAct sets to true, and only after the region check
     * passes; this class never resets it, so the choice of agent lasts for the rest of the
     * process.
     */
    public static boolean USE_GAME_STATIC = false;//是否使用游戏SDK

    private static final String TAG = "MobclickAgent";
    //判断是否是欧盟地区且用户是否拒绝GDPR协议
    public static boolean locationInEeaOrUnknown(){
        // Every gated method below returns without touching the SDK when this is true.
        return DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown();
    }

    public static void initSDK(Context ctx, ExecutorService pool) {
        if(locationInEeaOrUnknown()){
            logD("欧盟地区，用户拒接GDPR协议，不初始化友盟");
            return;
        }
        // 1. 初始化友盟SDK
        String channelId = UMUtils.getChannel(ctx.getApplicationContext());
        // A channel found by UMUtils wins; only a null or empty result falls back to the channel
        // configured on the app.
        if (TextUtils.isEmpty(channelId)) {
            channelId = UserApp.curApp().getUmengChannel();
        }
        // Writes the chosen channel back so later UMUtils lookups return the same value that init
        // receives.
        UMUtils.setChannel(ctx.getApplicationContext(), channelId);
        // Encryption follows the log switch in reverse: isShowLog false turns encryption on, and
        // true turns it off.
        UMConfigure.setEncryptEnabled(!UserApp.isShowLog());
        UMConfigure.init(ctx.getApplicationContext(), null, channelId,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        // With manual mode, page statistics come only from explicit onPageStart and onPageEnd
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL); /** 禁止默认的页面统计方式 */
        logD("初始化友盟,Appid：" + UserApp.curApp().getUmengAppKey() + ",channel:"
                + channelId);
    }

    public static void initSDKInGameAct(Activity activity) {
        if(locationInEeaOrUnknown()){
            return;
        }
        UMGameAgent.init(activity);
        USE_GAME_STATIC = true;
    }

    public static void openActivityDurationTrack(boolean iTrack) {
        if(DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown()){
            return;
        }
    }

    /**
     * 设置超过这个时间没有xx认为是另一个会话的开始
     */
    public static void setSessionContinueMillis(long milliseconds) {
        if(DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown()){
            return;
        }
        MobclickAgent.setSessionContinueMillis(milliseconds);
    }

    /**
     * 设置调试模式true为打印log，false为不打印log
     */
    public static void setDebugMode(boolean isLog) {
        if(DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown()){
            return;
        }
        UMConfigure.setLogEnabled(isLog);
    }

    public static void onAppEnterBackground(Context ctx) {

    }

    public static void onAppEnterForeground(Context ctx) {

    }

    public static void onResume(Activity act) {
        if(locationInEeaOrUnknown()){
            return;
        }
        // Which agent gets the lifecycle call depends on whether initSDKInGameAct has already run
        // in this process.
        if (USE_GAME_STATIC) {
            UMGameAgent.onResume(act);
        } else {
            MobclickAgent.onResume(act);
        }
        // A null activity is still passed to the agent above; only the log name falls back to
        // empty, so the log reads just "onResume".
        String actName = "";
        if (act != null) {
            actName = act.getClass().getSimpleName();
        }
        logD(actName + "onResume");
    }

    public static void onPause(Activity act) {
        if(locationInEeaOrUnknown()){
            return;
        }
        if (USE_GAME_STATIC) {
            UMGameAgent.onPause(act);
        } else {
            MobclickAgent.onPause(act);
        }
        String actName = "";
        if (act != null) {
            actName = act.getClass().getSimpleName();
        }
        logD(actName + "onPause");
    }

    public static void onPageStart(String pageName) {
        if(locationInEeaOrUnknown()){
            return;
        }
        MobclickAgent.onPageStart(pageName); // 统计页面
    }

    public static void onPageEnd(String pageName) {
        if(locationInEeaOrUnknown()){
            return;
        }
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Level and purchase calls always go to UMGameAgent, whatever the value of USE_GAME_STATIC.
     */
    public static void onLevelStart(String levelName) {
        if(locationInEeaOrUnknown()){
            return;
        }
        UMGameAgent.startLevel(levelName);
    }

    public static void onLevelFail(String levelName) {
        if(locationInEeaOrUnknown()){
            return;
        }
        UMGameAgent.failLevel(levelName);
    }

    public static void onLevelFinish(String levelName) {
        if(locationInEeaOrUnknown()){
            return;
        }
        UMGameAgent.finishLevel(levelName);
    }

    public static void onBuyItem(String levelName, int itemCount,
                                 double itemPrice) {
        if(locationInEeaOrUnknown()){
            return;
        }
        UMGameAgent.buy(levelName, itemCount, itemPrice);
    }

    public static void onEvent(Context ctx, String event) {
        if(locationInEeaOrUnknown()){
            return;
        }
        logD("onEvent=" + event);
        MobclickAgent.onEvent(ctx, event);
    }

    public static void onEvent(Context ctx, String event, String label) {
        if(locationInEeaOrUnknown()){
            return;
        }
        logD("onEvent=" + event + "," + label);
        MobclickAgent.onEvent(ctx, event, label);
    }

    /**
     * 自定义事件，带自定义参数
     */
    public static void onEvent(Context ctx, String eventId, HashMap<String, Object> paramters) {
        if(locationInEeaOrUnknown()){
            return;
        }
        // The event is sent before the log line; a null map logs only the event id.
        MobclickAgent.onEventObject(ctx, eventId, paramters);
        logD("onEvent=" + eventId
                + ((paramters != null) ? ",param" + paramters.toString() : ""));
    }

    /**
     * 计算计数事件，默认计算触发的次数
     */
    public static void onEvent(final Context ctx, final String event_id, final int count) {
        if (locationInEeaOrUnknown()) {
            return;
        }
        // Repeats are queued on the app's thread pool so the caller does not block. A count of 3
        // sends three separate onEvent calls, and a count of 0 or less sends none. The log line
        // below may print before the sends finish.
        UserApp.curApp().getThreadPool().execute(new Runnable(){

            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    MobclickAgent.onEvent(ctx, event_id);
                }
            }
        });
        logD("onEventDuration=" + event_id + ", count:" + count);
    }

    /**
     * 计算计数事件，默认计算触发的次数
     *
     * @param ctx
     * @param event_id
     * @param label
     * @param count
     */
    public static void onEvent(final Context ctx, final String event_id, final String label, final int count) {
        if(locationInEeaOrUnknown()){
            return;
        }
        // Same replay as the unlabeled form, with each repeat carrying the label; a count of 2
        // gives two labeled onEvent calls.
        UserApp.curApp().getThreadPool().execute(new Runnable(){

            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    MobclickAgent.onEvent(ctx, event_id, label);
                }
            }
        });
        logD("onEventDuration=" + event_id + "," + label + ", count:" + count);
    }

    /**
     * 计算事件的时长,以毫秒为单位
     *
     * @param du 毫秒为单位
     */
    public static void onEventDuration(Context ctx, String event_id, int du) {
        if (locationInEeaOrUnknown()) {
            return;
        }
        // The event id is also stored as an attribute, and the duration goes as the numeric value;
        // for example, du = 1500 reports 1500 ms against that id.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("event_id", event_id);
        MobclickAgent.onEventValue(ctx, event_id, maps, du);
        logD("onEventDuration=" + event_id + ", time:" + du);
    }

    public static void onEventDuration(Context ctx, String event_id,
                                       String label, int du) {
        if(locationInEeaOrUnknown()){
            return;
        }
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("event_id", event_id);
        // Both the id and the label go into the attribute map, so the SDK receives the label even
        // though it is not passed as a separate argument.
        maps.put("label", label);
        MobclickAgent.onEventValue(ctx, event_id, maps, du);
        logD("onEventDuration=" + event_id + "," + label + ", time:" + du);
    }

    /**
     * 自定义事件,数值类型
     *
     * @param du 需要上传的值，单位是int
     */
    public static void onEventValue(Context context, String id,
                                    HashMap<String, String> map, int du) {
        if(locationInEeaOrUnknown()){
            return;
        }
        // Passes the caller's map straight through, so the caller owns its contents and keys.
        MobclickAgent.onEventValue(context, id, map, du);
    }

    /**
     * 此函数只捕获错误数据，程序发生异常时，请使用系统默认错误捕获
     *
     * @param context
     * @param error
     */
    public static void reportError(Context context, String error) {
        if(locationInEeaOrUnknown()){
            return;
        }
        MobclickAgent.reportError(context, error);
    }

    /**
     * 用来保存最后一个活动的页面名称和开始时间。 在应用发生崩溃异常时，帮助开发者分析错误原因 以便开发者更好的分析异常原因
     *
     * @param context
     */
    public static void onKillProcess(Context context) {
        // This call has no region check, so it reaches the SDK in every region, including when the
        // other methods return early.
        MobclickAgent.onKillProcess(context);
    }

    private static void logD(String logText) {
        // All messages from this class share the TAG value; whether they are printed is decided by
        // UserApp.LogD.
        UserApp.LogD(TAG, logText);
    }

}
