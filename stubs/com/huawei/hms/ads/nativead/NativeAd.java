/*
 * Stand-in for the Huawei Ads SDK's loaded native ad (ad service, not rebuilt):
 * it counts and logs the impressions and clicks that the app reports to it.
 */
package com.huawei.hms.ads.nativead;

import android.os.Bundle;
import android.util.Log;

public class NativeAd {

    public int impressions;
    public int clicks;

    public void recordImpressionEvent(Bundle extras) {
        impressions++;
        Log.d("HuaweiAds", "impression " + impressions);
    }

    public boolean recordClickEvent() {
        clicks++;
        Log.d("HuaweiAds", "click " + clicks);
        return true;
    }
}
