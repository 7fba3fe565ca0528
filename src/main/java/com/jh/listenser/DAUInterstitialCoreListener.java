package com.jh.listenser;

// SKELETON: issue 3 fills it
public interface DAUInterstitialCoreListener {
}
