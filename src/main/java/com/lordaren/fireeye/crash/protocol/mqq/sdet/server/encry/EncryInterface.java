/*
 * Symmetric cipher contract: call setEncryKey first, then encode encrypts and decode decrypts
 * whole byte arrays.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import java.security.NoSuchAlgorithmException;

public interface EncryInterface {
    public byte[] decode(byte[] data) throws Exception;

    public byte[] encode(byte[] data) throws Exception, NoSuchAlgorithmException;

    public String getEncryKey();

    public void setEncryKey(String encryKey);
}
