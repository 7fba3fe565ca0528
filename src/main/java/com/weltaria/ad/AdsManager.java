/*
 * Drives one interstitial ad configured from manifest meta-data. initAds reads the platform id and
 * ad ids. Each startRquestAds finishes the previous adapter and, for the supported platform only,
 * starts a new one bound to the given Activity. showInterstitial shows the ad once it has loaded,
 * and the shared listener only logs events. isInited compares against the current UserApp, so a
 * rebuilt process reads as not initialized.
 */
package com.weltaria.ad;

import android.app.Activity;

import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.adapters.GDTNative2IntersAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

/**
 * 广告管理: 一个插屏广告,平台与广告id取自清单文件 meta-data
 */
public class AdsManager {
    private static final String TAG = "DBT-AdsManager";
    private static AdsManager instance;
    /** 初始化时的 Application,进程重建后为新的 */
    private UserApp initedApp;
    private DAUInterstitialConfig config;
    private DAUInterstitialAdapter interstitial;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public boolean isInited() {
        return initedApp != null && initedApp == UserApp.curApp();
    }

    public void initAds(Activity act) {
        initedApp = UserApp.curApp();
        config = new DAUInterstitialConfig();
        // Missing or non-numeric values fall back to 0 for the id and to an empty string for the
        // ad ids.
        config.platId = ContantReader.getAdsContantValueInt("InterstitialPlatId", 0);
        config.adIdVals = ContantReader.getAdsContantValueString("InterstitialAdIds", "");
        if (config.platId != GDTNative2IntersAdapter.ADPLAT_ID) {
            // An unsupported id is only logged; the config is kept, and startRquestAds then
            // creates no adapter.
            UserApp.LogD(TAG, "不支持的插屏平台 " + config.platId);
        }
    }

    /**
     * 每次请求为传入的 Activity 新建插屏,旧的插屏结束
     */
    public void startRquestAds(Activity act) {
        if (interstitial != null) {
            interstitial.finish();
            interstitial = null;
        }
        // Before initAds runs, config is null, so no adapter is made.
        if (config != null && config.platId == GDTNative2IntersAdapter.ADPLAT_ID) {
            // Each request gets a fresh default DAUAdPlatDistribConfig, so the timeout comes from
            // its default reqOutTime.
            interstitial = new GDTNative2IntersAdapter(act, config, new DAUAdPlatDistribConfig(), coreListener);
            interstitial.handle();
        }
    }

    /**
     * 游戏调用: 展示已加载的插屏
     */
    public void showInterstitial() {
        // Calls made with no adapter, or before loading completes, do nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.startShowAd();
        }
    }

    private final DAUInterstitialCoreListener coreListener = new DAUInterstitialCoreListener() {
        @Override
        public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
            UserApp.LogD(TAG, "插屏请求成功");
        }

        @Override
        public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error) {
            UserApp.LogD(TAG, "插屏请求失败 " + error);
        }

        @Override
        public void onShowAd(DAUInterstitialAdapter adapter) {
            UserApp.LogD(TAG, "插屏展示");
        }

        @Override
        public void onClickAd(DAUInterstitialAdapter adapter) {
            UserApp.LogD(TAG, "插屏点击");
        }

        @Override
        public void onCloseAd(DAUInterstitialAdapter adapter) {
            UserApp.LogD(TAG, "插屏关闭");
        }
    };
}
