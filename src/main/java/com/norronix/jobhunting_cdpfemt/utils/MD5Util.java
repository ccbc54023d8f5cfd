/*
 * Computes the MD5 digest of a string and renders it as lowercase hexadecimal, two characters per
 * byte, so a 16-byte digest becomes 32 characters; main prints one sample hash.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import java.security.MessageDigest;

public class MD5Util {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Maps a signed byte to two hex digits by first shifting negatives into 0..255, so -1 becomes
     * 255, which gives HEX_DIGITS[15] twice, "ff".
     */
    private static String byteToHexString(byte b) {
        int n = (int) b;
        if (n < 0) {
            n += 256;
        }
        return HEX_DIGITS[n / 16] + HEX_DIGITS[n % 16];
    }

    public static String MD5Encode(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under different charsets.
            resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception e) {
        }
        return resultString;
    }

    public static void main(String[] args) {
        System.out.println(MD5Encode("123456"));
    }
}
