/* Stand-in for the Umeng SDK (not served here). SKELETON: issue 9 fills it. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static void setEncryptEnabled(boolean enabled) { }
    public static void setLogEnabled(boolean enabled) { }
    public static void init(Context ctx, String appKey, String channel, int deviceType, String pushSecret) { }
}
