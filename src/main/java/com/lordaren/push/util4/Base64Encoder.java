/*
 * Computes the MD5 digest of a byte array as lowercase hex, returning an empty string if the
 * digest cannot be made.
 */
package com.lordaren.push.util4;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Base64Encoder {

    public static String md5Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] digest = messageDigest.digest(data);
            BigInteger bigInt = new BigInteger(1, digest);
            // BigInteger drops leading zeros, so a digest starting with a zero nibble yields fewer
            // than 32 hex characters.
            return bigInt.toString(16);
        } catch (Exception e) {
            return "";
        }
    }
}
