package com.jh.config;

// SKELETON: issue 3 fills it
public class DAUAdPlatDistribConfig {
}
