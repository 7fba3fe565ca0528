/* Stand-in for the Umeng SDK (not served here). SKELETON: issue 9 fills it. */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
    public static void init(Context ctx) { }
    public static void onResume(Context ctx) { }
    public static void onPause(Context ctx) { }
    public static void startLevel(String level) { }
    public static void failLevel(String level) { }
    public static void finishLevel(String level) { }
    public static void buy(String item, int count, double price) { }
}
