/*
 * Stand-in for the Umeng SDK's UMConfigure (not served here): it keeps the context and channel
 * it was initialised with and the encrypt/log switches, and logs them.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context initContext;
    public static String initChannel;
    public static boolean encryptEnabled;
    public static boolean logEnabled;

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
        Log.d("Umeng", "UMConfigure.setEncryptEnabled " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.d("Umeng", "UMConfigure.setLogEnabled " + enabled);
    }

    /**
     * pushSecret is ignored here; Umeng passes it to its push service.
     */
    public static void init(Context ctx, String appKey, String channel, int deviceType, String pushSecret) {
        initContext = ctx;
        initChannel = channel;
        Log.d("Umeng", "UMConfigure.init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
