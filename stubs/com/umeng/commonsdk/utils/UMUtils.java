/* Stand-in for the Umeng SDK (not served here). SKELETON: issue 9 fills it. */
package com.umeng.commonsdk.utils;

import android.content.Context;

public class UMUtils {
    public static String getChannel(Context ctx) { return ""; }
    public static void setChannel(Context ctx, String channel) { }
}
