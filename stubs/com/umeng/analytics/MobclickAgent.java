/* Stand-in for the Umeng SDK (not served here). SKELETON: issue 9 fills it. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }
    public static void setPageCollectionMode(PageMode mode) { }
    public static void setSessionContinueMillis(long millis) { }
    public static void onResume(Context ctx) { }
    public static void onPause(Context ctx) { }
    public static void onPageStart(String page) { }
    public static void onPageEnd(String page) { }
    public static void onEvent(Context ctx, String eventId) { }
    public static void onEvent(Context ctx, String eventId, String label) { }
    public static void onEventObject(Context ctx, String eventId, Map<String, Object> params) { }
    public static void onEventValue(Context ctx, String eventId, Map<String, String> params, int value) { }
    public static void reportError(Context ctx, String error) { }
    public static void onKillProcess(Context ctx) { }
}
