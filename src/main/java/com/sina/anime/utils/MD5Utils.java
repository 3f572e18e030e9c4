/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text. A null input is
 * hashed as the empty string.
 */
package com.sina.anime.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5Utils {

    public static String md5Encrypt(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff passes each byte as 0..255, so -1 becomes 255 and prints "ff".
                // %02x pads small values, so 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If the runtime has no MD5 provider, an empty string is returned instead of a hash.
            return "";
        }
    }
}
