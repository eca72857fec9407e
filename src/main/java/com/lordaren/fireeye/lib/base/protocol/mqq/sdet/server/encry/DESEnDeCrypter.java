/*
 * Encrypts and decrypts byte arrays with DES/CBC/PKCS5Padding, using the UTF-8 bytes of the stored
 * key string as both key material and IV. The string is kept as given, so its length decides
 * whether a call succeeds. With no key or null data both methods return null.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.encry;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESEnDeCrypter implements EncryInterface {

    private String encryKey = null;

    @Override
    public byte[] decode(byte[] data) throws Exception {
        if (encryKey == null || data == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec dks = new DESKeySpec(encryKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);

        // DES in CBC needs an 8-byte IV while DESKeySpec takes only the first 8 bytes, so init
        // succeeds only for a key of exactly 8 UTF-8 bytes: 12345678 works, 123456789 fails here.
        IvParameterSpec iv = new IvParameterSpec(encryKey.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    @Override
    public byte[] encode(byte[] data) throws Exception, NoSuchAlgorithmException {
        if (encryKey == null || data == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec dks = new DESKeySpec(encryKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        IvParameterSpec iv = new IvParameterSpec(encryKey.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    @Override
    public String getEncryKey() {
        return encryKey;
    }

    @Override
    public void setEncryKey(String encrykey) {
        if (null != encrykey)
            this.encryKey = encrykey;
    }
}
