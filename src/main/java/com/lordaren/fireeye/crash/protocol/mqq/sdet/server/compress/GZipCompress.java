/*
 * Compresses and restores whole byte arrays in memory with the GZIP stream format.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipCompress implements CompressInterface {

    @Override
    public byte[] unZip(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // The constructor reads the GZIP header at once, so input that is not GZIP throws here
        // before any data is read.
        GZIPInputStream ins = new GZIPInputStream(bais);
        byte buffer[] = new byte[1024];
        int count;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Copies up to 1024 inflated bytes per pass until read returns -1, so the output size is
        // not limited by the buffer.
        while ((count = ins.read(buffer, 0, 1024)) != -1) {
            baos.write(buffer, 0, count);
        }
        byte result[] = baos.toByteArray();
        baos.flush();
        baos.close();
        ins.close();
        bais.close();
        return result;
    }

    @Override
    public byte[] zip(byte[] data) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bos);
        out.write(data);
        // finish writes the last deflated block and the trailer, so bos holds a complete stream
        // only after it.
        out.finish();
        out.close();
        byte result[] = bos.toByteArray();
        bos.close();
        return result;
    }

}
