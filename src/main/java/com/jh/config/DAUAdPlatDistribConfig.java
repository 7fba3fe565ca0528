package com.jh.config;

/**
 * 平台分配配置
 */
public class DAUAdPlatDistribConfig {
    /** 请求超时(秒) */
    public int reqOutTime = 10;
}
