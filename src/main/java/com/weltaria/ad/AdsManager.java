package com.weltaria.ad;

import android.app.Activity;

// SKELETON: issue 3 fills it
public class AdsManager {
    private static AdsManager instance;
    private boolean inited;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public boolean isInited() {
        return inited;
    }

    public void initAds(Activity act) {
        inited = true;
    }

    public void startRquestAds(Activity act) {
    }
}
