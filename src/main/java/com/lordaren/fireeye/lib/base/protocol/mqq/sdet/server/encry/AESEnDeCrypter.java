/*
 * Encrypts and decrypts byte arrays with AES/CBC/PKCS5Padding, using one 16-character key string
 * set through setEncryKey as both key and IV. encode on one instance is reversed by decode on any
 * instance holding the same key. Both methods return null while no key is set or data is null.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.encry;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEnDeCrypter implements EncryInterface {

    private String encryKey = null;
    private static final int keySize = 16;

    @Override
    public byte[] decode(byte[] data) throws Exception {
        if (encryKey == null || data == null) {
            return null;
        }
        StringBuffer dBuffer = new StringBuffer();
        for (byte buffer : data) {
            dBuffer.append((int) buffer + " ");
        }
        // getBytes uses the platform charset, so a non-ASCII key gives more than 16 bytes, which
        // the 16-byte IV check in init rejects.
        SecretKeySpec aesKey = new SecretKeySpec(encryKey.getBytes(), "AES");
        Cipher ciphertext = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(encryKey.getBytes());
        ciphertext.init(Cipher.DECRYPT_MODE, aesKey, iv);
        // Input whose length is not a multiple of 16 makes doFinal throw
        // IllegalBlockSizeException.
        byte[] plainByte = ciphertext.doFinal(data);
        StringBuffer pBuffer = new StringBuffer();
        for (byte buffer : plainByte) {
            pBuffer.append((int) buffer + " ");
        }
        return plainByte;
    }

    @Override
    public byte[] encode(byte[] data) throws Exception, NoSuchAlgorithmException {
        if (encryKey == null || data == null) {
            return null;
        }
        StringBuffer dBuffer = new StringBuffer();
        for (byte buffer : data) {
            dBuffer.append((int) buffer + " ");
        }
        SecretKeySpec aesKey = new SecretKeySpec(encryKey.getBytes(), "AES");
        Cipher ciphertext = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(encryKey.getBytes());
        ciphertext.init(Cipher.ENCRYPT_MODE, aesKey, iv);
        // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 and 16 give 32.
        byte[] emailByte = ciphertext.doFinal(data);
        StringBuffer eBuffer = new StringBuffer();
        for (byte buffer : emailByte) {
            eBuffer.append((int) buffer + " ");
        }
        return emailByte;
    }

    @Override
    public String getEncryKey() {
        return encryKey;
    }

    @Override
    public void setEncryKey(String encrykey) {
        if (encrykey == null) {
            return;
        }
        int encrykeyLen = encrykey.length();
        // Pads short keys with '0', so abc becomes abc followed by thirteen zeros; the substring
        // then cuts longer keys to their first 16 characters.
        for (int i = encrykeyLen; i < keySize; i++) {
            encrykey += "0";
        }
        encrykey = encrykey.substring(0, keySize);
        this.encryKey = encrykey;
    }
}
