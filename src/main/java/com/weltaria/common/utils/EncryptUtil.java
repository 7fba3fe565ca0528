package com.weltaria.common.utils;

// SKELETON: issue 8 fills it
public class EncryptUtil {
    public static String DBT_EasyEncrypt(String data) { return data; }
    public static String getMD5String(String data) throws Exception { return ""; }
}
