package com.weltaria.common.newstatistic.utils;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON: issue 8 fills it
public class NDUtils {
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException { }
}
