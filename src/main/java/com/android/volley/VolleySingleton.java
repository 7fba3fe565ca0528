package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class VolleySingleton {

    private static VolleySingleton instance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context ctx) {
        appContext = ctx.getApplicationContext();
        requestQueue = Volley.newRequestQueue(appContext);
    }

    // one queue for each Application (one a process on a device)
    public static synchronized VolleySingleton getInstance(Context ctx) {
        if (instance == null || instance.appContext != ctx.getApplicationContext()) {
            instance = new VolleySingleton(ctx);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
