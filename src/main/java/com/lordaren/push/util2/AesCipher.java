/*
 * Symmetric encryption helpers over javax.crypto: the String methods turn key and text into bytes,
 * run the byte methods, and either hex-encode the ciphertext through HexCodec or hex-decode it
 * before decrypting. A new Cipher is created per call, so the class holds no state between calls,
 * and every failure surfaces as a thrown Exception.
 */
package com.lordaren.push.util2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Algorithm name shared by the key spec and Cipher.getInstance, so both always agree.
     */
    public static final String cipherName = new String(new byte[]{65, 69, 83});

    public static String encrypt(String key, String clear) throws Exception {
        // getBytes uses the platform default charset for key and text, so decrypt must run under
        // the same charset to round-trip.
        return HexCodec.toHex(encryptBytes(key.getBytes(), clear.getBytes()));
    }

    public static byte[] encryptBytes(byte[] key, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, cipherName);
        Cipher cipher = Cipher.getInstance(cipherName);
        // init throws if the key length does not suit the algorithm; the exception propagates to
        // the caller.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        // Accepts the hex that toHex produced; radix-16 parsing takes upper or lower case alike.
        return new String(decryptBytes(key.getBytes(), HexCodec.fromHex(encrypted)));
    }

    public static byte[] decryptBytes(byte[] key, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, cipherName);
        Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }
}
