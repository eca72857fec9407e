/*
 * Encrypts and decrypts byte arrays with AES/CBC/PKCS5Padding, using the 16-character key from
 * setEncryKey as both the key and the IV. setEncryKey must run before encode or decode. Until it
 * does, or whenever data is null, both methods return null instead of throwing.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEnDeCrypter implements EncryInterface {
    /**
     * Key length in characters. With single-byte characters this gives 16 key bytes, which is
     * AES-128, and the 16-byte IV that CBC needs.
     */
    private static final int keySize = 16;
    private String encryKey = null;

    @Override
    public byte[] decode(byte[] data) throws Exception {
        if (encryKey != null && data != null) {
            StringBuffer bf1 = new StringBuffer();
            for (byte b : data) {
                bf1.append(new Integer(b) + " ");
            }
            // getBytes uses the platform charset, so a non-ASCII key can yield more than 16 bytes,
            // and init then rejects the IV.
            SecretKeySpec skeySpec = new SecretKeySpec(encryKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(encryKey.getBytes()));
            byte[] result = cipher.doFinal(data);
            StringBuffer bf2 = new StringBuffer();
            for (byte b : result) {
                bf2.append(new Integer(b) + " ");
            }
            return result;
        }
        return null;
    }

    @Override
    public byte[] encode(byte[] data) throws Exception, NoSuchAlgorithmException {
        if (encryKey != null && data != null) {
            StringBuffer bf1 = new StringBuffer();
            for (byte b : data) {
                bf1.append(new Integer(b) + " ");
            }
            SecretKeySpec skeySpec = new SecretKeySpec(encryKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(encryKey.getBytes()));
            // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes encrypt to 32 and an empty
            // array encrypts to 16.
            byte[] result = cipher.doFinal(data);
            StringBuffer bf2 = new StringBuffer();
            for (byte b : result) {
                bf2.append(new Integer(b) + " ");
            }
            return result;
        }
        return null;
    }

    @Override
    public String getEncryKey() {
        return encryKey;
    }

    @Override
    public void setEncryKey(String encryKey) {
        if (encryKey != null) {
            // Pad with '0' and cut to the AES key length
            int length = encryKey.length();
            // For example, "abc" gains 13 zeros to become "abc0000000000000", while a 20-character
            // key keeps its first 16. A null argument leaves the old key in place.
            if (length < keySize) {
                for (int i = length; i < keySize; i++) {
                    encryKey += "0";
                }
            }
            this.encryKey = encryKey.substring(0, keySize);
        }
    }

}
