// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), written for this project; it hands on to android.webkit.
package com.tencent.smtt.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /** The MD5 of the text's UTF-8 bytes in lower-case hex; null for null. */
    public static String getMD5(String text) {
        if (text == null) return null;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
