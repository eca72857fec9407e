/*
 * Whole-array compression contract: zip packs bytes, unZip restores them.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

public interface CompressInterface {
    public byte[] unZip(byte[] data) throws Exception;

    public byte[] zip(byte[] data) throws Exception;
}
