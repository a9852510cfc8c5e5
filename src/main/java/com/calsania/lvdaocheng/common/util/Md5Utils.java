/*
 * Signs a string by MD5-hashing the data followed by the secret and writing the 16 digest bytes as
 * 32 uppercase hex characters; verifySign recomputes the signature and compares it
 * case-sensitively.
 */
package com.calsania.lvdaocheng.common.util;

import java.security.MessageDigest;

public class Md5Utils {

    static char[] hexDigits = new char[16];
    static {
        for (int i = 0; i < 10; i++) {
            hexDigits[i] = (char) ('0' + i);
        }
        for (int j = 0; j < 6; j++) {
            hexDigits[10 + j] = (char) ('A' + j);
        }
    }
    static String MD5 = "MD5";

    public static String sign(String data, String secret) throws Exception {

        byte[] bytes = (data  + secret).getBytes();
        MessageDigest md = MessageDigest.getInstance(MD5);
        md.update(bytes);
        bytes = md.digest();

        return bytesToHex(bytes);
    }
    public static boolean verifySign(String data, String secret, String signData) throws Exception {
        return sign(data, secret).equals(signData);
    }

    public static String bytesToHex(byte[] bytes) {
        char chs[] = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            // b >>> 4 promotes b to int, so masking with 0xf keeps the high nibble; byte 0xAB
            // gives 'A' then 'B'.
            chs[i++] = hexDigits[b >>> 4 & 0xf];
            chs[i++] = hexDigits[b & 0xf];
        }
        return new String(chs);
    }
}
