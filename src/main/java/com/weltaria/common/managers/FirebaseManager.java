package com.weltaria.common.managers;

import android.os.Bundle;

import java.util.Map;

// SKELETON: issue 9 fills it
public class FirebaseManager {
    public static final String TAG = "DBT-FirebaseManager";
    public void onEventDuration(String eventId, Map<String, Object> params) { }
    public void onEventDuration(String eventId, Bundle params) { }
    public void setUserProperty(String key, String value) { }
}
