package com.jh.utils;

// SKELETON: issue 3 fills it
public class DAULogger {
    public static void LogDByDebug(String msg) {
    }
}
