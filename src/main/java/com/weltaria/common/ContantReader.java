/*
 * Reads manifest meta-data values as strings, booleans or ints, falling back to the given default
 * when a key is missing.
 */
package com.weltaria.common;

import com.weltaria.common.utils.TypeUtil;

/**
 * 读取清单文件 meta-data 中配置的常量
 */
public class ContantReader {

    public static String getAdsContantValueString(String key, String defValue) {
        return UserApp.getMetaData(key, defValue);
    }

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        String value = UserApp.getMetaData(key);
        // Any present value other than a case-insensitive "true" reads as false, not as the
        // default.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        return TypeUtil.ObjectToIntDef(UserApp.getMetaData(key), defValue);
    }
}
