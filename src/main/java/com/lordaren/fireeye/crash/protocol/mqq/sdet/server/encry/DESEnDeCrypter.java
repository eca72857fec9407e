/*
 * Encrypts and decrypts byte arrays with DES/CBC/PKCS5Padding, passing the key string's UTF-8
 * bytes both to DESKeySpec and to the IV. Both methods return null while no key is set or when
 * data is null.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES encryption; encryption types: -1: none 1: DES 2: SAX 3: AES
 */

public class DESEnDeCrypter implements EncryInterface {
    private String encryKey = null;

    @Override
    public byte[] decode(byte[] data) throws Exception {
        if (this.encryKey != null && data != null) {
            Cipher c1 = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec uses only the first 8 bytes and throws when there are fewer. The IV below
            // takes all of them, and DES CBC accepts only an 8-byte IV, so the key must be exactly
            // 8 UTF-8 bytes.
            DESKeySpec key = new DESKeySpec(this.encryKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(key);
            IvParameterSpec iv = new IvParameterSpec(this.encryKey.getBytes("UTF-8"));
            c1.init(Cipher.DECRYPT_MODE, deskey, iv);
            byte[] result = c1.doFinal(data);
            return result;
        }
        return null;
    }

    @Override
    public byte[] encode(byte[] data) throws Exception, NoSuchAlgorithmException {
        if (this.encryKey != null && data != null) {
            Cipher c1 = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec key = new DESKeySpec(this.encryKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(key);
            IvParameterSpec iv = new IvParameterSpec(this.encryKey.getBytes("UTF-8"));
            c1.init(Cipher.ENCRYPT_MODE, deskey, iv);
            // Output is padded up to the next multiple of 8, so 10 bytes become 16.
            return c1.doFinal(data);
        }
        return null;
    }

    @Override
    public String getEncryKey() {
        return this.encryKey;
    }

    @Override
    public void setEncryKey(String encryKey) {
        // The key is stored as given, with no padding or trimming, unlike the AES setter.
        if (encryKey != null) {
            this.encryKey = encryKey;
        }
    }

}
