/*
 * Stand-in for the Umeng game SDK's UMGameAgent (not served here): each call it is given
 * is kept, as "UMGameAgent.method args", in MobclickAgent.received and logged.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    private static void receive(String call) {
        MobclickAgent.receive("UMGameAgent", call);
    }

    public static void init(Context ctx) { receive("init " + ctx.getClass().getSimpleName()); }
    public static void onResume(Context ctx) { receive("onResume " + ctx.getClass().getSimpleName()); }
    public static void onPause(Context ctx) { receive("onPause " + ctx.getClass().getSimpleName()); }
    public static void startLevel(String level) { receive("startLevel " + level); }
    public static void failLevel(String level) { receive("failLevel " + level); }
    public static void finishLevel(String level) { receive("finishLevel " + level); }
    public static void buy(String item, int count, double price) { receive("buy " + item + " " + count + " " + price); }
}
