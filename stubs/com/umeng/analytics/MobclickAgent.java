/*
 * Stand-in for the Umeng SDK's MobclickAgent (not served here): every call it is given
 * (and those of UMGameAgent) is kept in `received` as "Agent.method args", in order, and logged;
 * the page collection mode is kept in `pageMode`.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps each call as text in received and in the log and sends nothing, unlike the Umeng SDK,
 * which reports sessions and events to its service. setPageCollectionMode only stores the mode, so
 * it never appears in received.
 */
public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public static PageMode pageMode = PageMode.AUTO;

    public static void receive(String agent, String call) {
        received.add(agent + "." + call);
        Log.d("Umeng", agent + "." + call);
    }

    private static void receive(String call) {
        receive("MobclickAgent", call);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.d("Umeng", "MobclickAgent.setPageCollectionMode " + mode);
    }

    public static void setSessionContinueMillis(long millis) { receive("setSessionContinueMillis " + millis); }
    public static void onResume(Context ctx) { receive("onResume " + ctx.getClass().getSimpleName()); }
    public static void onPause(Context ctx) { receive("onPause " + ctx.getClass().getSimpleName()); }
    public static void onPageStart(String page) { receive("onPageStart " + page); }
    public static void onPageEnd(String page) { receive("onPageEnd " + page); }
    public static void onEvent(Context ctx, String eventId) { receive("onEvent " + eventId); }
    public static void onEvent(Context ctx, String eventId, String label) { receive("onEvent " + eventId + " " + label); }

    public static void onEventObject(Context ctx, String eventId, Map<String, Object> params) {
        receive("onEventObject " + eventId + " " + new TreeMap<>(params));
    }

    public static void onEventValue(Context ctx, String eventId, Map<String, String> params, int value) {
        receive("onEventValue " + eventId + " " + new TreeMap<>(params) + " " + value);
    }

    public static void reportError(Context ctx, String error) { receive("reportError " + error); }
    public static void onKillProcess(Context ctx) { receive("onKillProcess"); }
}
