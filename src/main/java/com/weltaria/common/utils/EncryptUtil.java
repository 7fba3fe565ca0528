/*
 * Produces two string encodings of UTF-8 text: a reversible single-line Base64 form and an MD5
 * digest in lowercase hex.
 */
package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EncryptUtil {

    /** 简单可逆编码:UTF-8字节的Base64 */
    public static String DBT_EasyEncrypt(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** UTF-8字节的MD5,小写十六进制 */
    public static String getMD5String(String data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // "%02x" pads each byte to two digits, so the 16-byte digest always gives 32
            // characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
