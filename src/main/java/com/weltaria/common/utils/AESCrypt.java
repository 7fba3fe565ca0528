package com.weltaria.common.utils;

// SKELETON: issue 8 fills it
public class AESCrypt {
    public static String decrypt(String data, String key, String iv) throws Exception { return data; }
}
