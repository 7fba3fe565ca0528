package com.jh.config;

/**
 * 插屏广告配置: 平台id 与 广告id "appId,posId"
 */
public class DAUInterstitialConfig {
    public int platId;
    public String adIdVals;
}
