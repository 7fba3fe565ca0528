package com.weltaria.common.newstatistic;

import android.content.Context;

import com.weltaria.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

// SKELETON: issue 8 fills it
public class NDStatisticsAgent {
    public interface SendServerIntervalInterface {
        int getInterval();
    }

    public interface CustomGlobalEventInterface {
        JSONObject getCustomGlobalEvent();
    }

    private static NDStatisticsAgent instance;

    public static synchronized NDStatisticsAgent getInstance() {
        if (instance == null) {
            instance = new NDStatisticsAgent();
        }
        return instance;
    }

    public void setIntervalListener(SendServerIntervalInterface listener) { }
    public void initContext(Context ctx, CustomGlobalEventInterface globalEvent, RemoteService remoteService) { }
    public void setSendInterval(Integer interval) { }
    public void setBulkSize(Integer size) { }
    public void track(String eventId) { }
    public void track(String eventId, JSONObject properties) { }
}
