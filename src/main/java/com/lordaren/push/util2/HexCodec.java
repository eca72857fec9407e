/*
 * Converts bytes to uppercase hexadecimal text and back, two characters per byte; AesCipher uses
 * it to carry ciphertext as a string.
 */
package com.lordaren.push.util2;

public class HexCodec {
    public static String toHex(byte[] encrypt) {
        if (encrypt == null) {
            // Null input gives an empty string rather than an exception.
            return "";
        }
        StringBuffer sb = new StringBuffer(encrypt.length * 2);
        for (int i = 0; i < encrypt.length; i++) {
            appendHexByte(sb, encrypt[i]);
        }
        return sb.toString();
    }

    public static void appendHexByte(StringBuffer sb, byte b) {
        String digits = "0123456789ABCDEF";
        // The & 15 removes sign extension: for byte -1, b >> 4 is -1, masked to 15, so the output
        // is FF.
        sb.append(digits.charAt((b >> 4) & 15));
        sb.append(digits.charAt(b & 15));
    }

    public static byte[] fromHex(String hex) {
        // Integer division drops an odd trailing character: "ABC" yields one byte, from "AB".
        byte[] result = new byte[(hex.length() / 2)];
        for (int i = 0; i < result.length; i++) {
            int index = i * 2;
            // Parsing "FF" gives 255, and byteValue wraps it to -1; a non-hex pair throws
            // NumberFormatException.
            result[i] = Integer.valueOf(hex.substring(index, index + 2), 16).byteValue();
        }
        return result;
    }
}
