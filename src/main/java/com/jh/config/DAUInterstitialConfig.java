package com.jh.config;

// SKELETON: issue 3 fills it
public class DAUInterstitialConfig {
    public int platId;
    public String adIdVals;
}
