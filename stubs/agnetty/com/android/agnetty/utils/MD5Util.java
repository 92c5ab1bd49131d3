package com.android.agnetty.utils;

import java.security.MessageDigest;

/**
 * Stand-in for agnetty's MD5 helper (the library is served by no registry): the MD5 of a string's
 * UTF-8 bytes, as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
