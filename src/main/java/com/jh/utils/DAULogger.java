/*
 * Writes debug messages under a fixed tag only when the ShowLog manifest meta-data reads as true.
 */
package com.jh.utils;

import com.weltaria.common.UserApp;

public class DAULogger {
    private static final String TAG = "DAU-Ads";

    public static void LogDByDebug(String msg) {
        if (UserApp.isShowLog()) {
            UserApp.LogD(TAG, msg);
        }
    }
}
