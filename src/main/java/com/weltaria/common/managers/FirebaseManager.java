/*
 * Sends events and user properties to Firebase Analytics for the current Application, converting
 * map parameters into a Bundle first.
 */
package com.weltaria.common.managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltaria.common.UserApp;

import java.util.Map;

/**
 * 上报事件与用户属性到Firebase Analytics
 */
public class FirebaseManager {
    public static final String TAG = "DBT-FirebaseManager";

    public void onEventDuration(String eventId, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Integer and Long values go in as long, and other Number types as double; e.g.
            // {level: 3, score: 1.5, mode: "hard"} becomes long 3, double 1.5 and string "hard".
            if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else {
                // Anything else, null included, is stored as its String.valueOf text, so a null
                // value becomes "null".
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        onEventDuration(eventId, bundle);
    }

    public void onEventDuration(String eventId, Bundle params) {
        analytics().logEvent(eventId, params);
    }

    public void setUserProperty(String key, String value) {
        analytics().setUserProperty(key, value);
    }

    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(UserApp.curApp());
    }
}
