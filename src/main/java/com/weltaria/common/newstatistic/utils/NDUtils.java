/*
 * Copies every key of one JSON object into another, overwriting keys already present and leaving
 * the source unchanged.
 */
package com.weltaria.common.newstatistic.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class NDUtils {

    /** 把source的键值复制到dest,同名的覆盖 */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
    }
}
