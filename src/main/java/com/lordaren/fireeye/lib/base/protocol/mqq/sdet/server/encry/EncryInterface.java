/*
 * Symmetric byte-array cipher whose key string is set by setEncryKey before encode and decode can
 * produce output.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.encry;

import java.security.NoSuchAlgorithmException;

public interface EncryInterface {
    /**
     * @return null(error/none decry)
     */
    byte[] decode(byte[] data) throws Exception;

    byte[] encode(byte[] data) throws Exception, NoSuchAlgorithmException;

    String getEncryKey();

    void setEncryKey(String encrykey);
}
