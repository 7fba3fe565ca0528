/*
 * Gates debug logging behind a static flag; d forwards to UserApp.LogD only after
 * setEnableLog(true).
 */
package com.weltaria.common.newstatistic.utils;

import com.weltaria.common.UserApp;

public class NDLog {

    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            UserApp.LogD(tag, msg);
        }
    }
}
