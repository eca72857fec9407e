/*
 * Two-way byte-array compression contract; unZip must reverse what zip produced.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.compress;

public interface CompressInterface {
    byte[] unZip(byte[] inputBuffer) throws Exception;

    byte[] zip(byte[] inputBuffer) throws Exception;
}
