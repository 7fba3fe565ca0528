package com.weltaria.common.newstatistic.utils;

// SKELETON: issue 8 fills it
public class NDLog {
    public static void setEnableLog(boolean enable) { }
}
