package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

// SKELETON: issue 3 fills it
public abstract class DAUInterstitialAdapter {
    protected Context ctx;
    protected DAUInterstitialConfig adPlatConfig;
    protected boolean isTimeOut;

    public DAUInterstitialAdapter(Context context, DAUInterstitialConfig adPlatConfig,
                                  DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener adListener) {
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
    }

    public abstract boolean startRequestAd();
    public abstract void startShowAd();
    public abstract boolean isLoaded();
    public abstract void onFinishClearCache();
    public abstract void requestTimeOut();

    public void onResume() {
    }

    public void finish() {
    }

    public void notifyRequestAdSuccess() {
    }

    public void notifyRequestAdFail(String error) {
    }

    public void notifyShowAd() {
    }

    public void notifyClickAd() {
    }

    public void notifyCloseAd() {
    }
}
