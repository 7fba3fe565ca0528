/*
 * Stand-in for the Umeng SDK's UMUtils (not served here): it keeps the channel it was set
 * ("" until then) and logs it.
 */
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.util.Log;

public class UMUtils {

    private static String channel = "";

    public static String getChannel(Context ctx) {
        return channel;
    }

    public static void setChannel(Context ctx, String value) {
        channel = value;
        Log.d("Umeng", "UMUtils.setChannel " + value);
    }
}
