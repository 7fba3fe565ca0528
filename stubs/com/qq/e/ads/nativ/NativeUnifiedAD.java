/*
 * Stand-in for the GDT SDK's NativeUnifiedAD (ad service, not rebuilt). It has no ad to give
 * (onNoAD) unless a test or the start hands it ad data with offer() for the next loadData.
 * Like the SDK it answers later, on the main thread. It keeps the last request it received.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class NativeUnifiedAD {
    /** the SDK's "no ad" error code */
    public static final int NO_AD = 5004;
    private static NativeUnifiedADData next;
    public static NativeUnifiedAD lastLoaded;

    public final Context context;
    public final String appId;
    public final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Hands ad data to the next loadData. */
    public static synchronized void offer(NativeUnifiedADData ad) {
        next = ad;
    }

    private static synchronized NativeUnifiedADData take() {
        NativeUnifiedADData ad = next;
        next = null;
        return ad;
    }

    public void setVideoADContainerRender(int render) { }
    public void setVideoPlayPolicy(int policy) { }

    public void loadData(int count) {
        lastLoaded = this;
        final NativeUnifiedADData ad = take();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onNoAD(new AdError(NO_AD, "no ad for appId " + appId + " posId " + posId));
                } else {
                    listener.onADLoaded(Collections.singletonList(ad));
                }
            }
        });
    }
}
