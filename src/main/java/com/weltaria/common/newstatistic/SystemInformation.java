package com.weltaria.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// SKELETON: issue 8 fills it
public class SystemInformation {
    public static SystemInformation getInstance(Context ctx) { return new SystemInformation(); }
    public Map<String, Object> getDeviceInfo() { return new HashMap<String, Object>(); }
}
