/*
 * Supplies a new map holding the device manufacturer and brand read from Build, under NDConstants
 * keys, through a lazily created shared instance.
 */
package com.weltaria.common.newstatistic;

import android.content.Context;
import android.os.Build;

import com.weltaria.common.newstatistic.utils.NDConstants;

import java.util.HashMap;
import java.util.Map;

public class SystemInformation {

    private static SystemInformation instance;

    public static synchronized SystemInformation getInstance(Context ctx) {
        if (instance == null) {
            instance = new SystemInformation();
        }
        return instance;
    }

    public Map<String, Object> getDeviceInfo() {
        // Each call builds a fresh map, so callers may change it without affecting later results.
        Map<String, Object> deviceInfo = new HashMap<String, Object>();
        deviceInfo.put(NDConstants.KEY_MANUFACTURER, Build.MANUFACTURER);
        deviceInfo.put(NDConstants.KEY_BRAND, Build.BRAND);
        return deviceInfo;
    }
}
