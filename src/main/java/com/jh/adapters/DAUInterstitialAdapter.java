/*
 * Base for interstitial adapters: subclasses request, show and clean up the ad, while this class
 * arms a main-thread timeout and relays each outcome to the core listener with itself as the
 * source. handle() resets isTimeOut, posts a timer of reqOutTime seconds and calls startRequestAd.
 * A success or failure notice cancels the timer; if the timer fires first, it sets isTimeOut and
 * calls requestTimeOut.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

public abstract class DAUInterstitialAdapter {
    protected Context ctx;
    protected DAUInterstitialConfig adPlatConfig;
    protected DAUAdPlatDistribConfig adPlatDistribConfig;
    protected DAUInterstitialCoreListener coreListener;
    /**
     * True once the timer fired for the current request; cleared by each handle().
     */
    protected boolean isTimeOut;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestTimeOut();
        }
    };

    public DAUInterstitialAdapter(Context context, DAUInterstitialConfig adPlatConfig,
                                  DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener adListener) {
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
        this.adPlatDistribConfig = adPlatDistribConfig;
        this.coreListener = adListener;
    }

    public abstract boolean startRequestAd();
    public abstract void startShowAd();
    public abstract boolean isLoaded();
    public abstract void onFinishClearCache();
    public abstract void requestTimeOut();

    /**
     * 开始请求,超时时间内没有结果时调用 requestTimeOut()
     */
    public void handle() {
        isTimeOut = false;
        handler.removeCallbacks(timeOutRunnable);
        // reqOutTime counts seconds: a value of 5 posts the timeout 5000 ms later.
        handler.postDelayed(timeOutRunnable, adPlatDistribConfig.reqOutTime * 1000L);
        // A false return is reported as a failure at once, which also cancels the timer just
        // posted.
        if (!startRequestAd()) {
            notifyRequestAdFail("startRequestAd fail");
        }
    }

    public void onResume() {
    }

    public void finish() {
        // Cancelling first stops requestTimeOut from firing on an adapter that has been finished.
        handler.removeCallbacks(timeOutRunnable);
        onFinishClearCache();
    }

    public void notifyRequestAdSuccess() {
        handler.removeCallbacks(timeOutRunnable);
        coreListener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(String error) {
        handler.removeCallbacks(timeOutRunnable);
        coreListener.onReceiveAdFailed(this, error);
    }

    public void notifyShowAd() {
        coreListener.onShowAd(this);
    }

    public void notifyClickAd() {
        coreListener.onClickAd(this);
    }

    public void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }
}
