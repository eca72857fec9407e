/*
 * Compresses and restores byte arrays wholly in memory using the GZIP format, so unZip reverses
 * what zip produced; each call builds its own streams and shares no state.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 采用GZIP进行数据的压缩和解压缩.
 */
public class GZipCompress implements CompressInterface {

    /**
     * @return 解压缩以后的buffer
     */
    @Override
    public byte[] unZip(byte[] unCompressdbuffer) throws Exception {
        // The GZIPInputStream built next reads the header at once, so empty or non-GZIP input
        // throws there instead of yielding an empty result.
        ByteArrayInputStream is = new ByteArrayInputStream(unCompressdbuffer);
        //打开压缩文件
        GZIPInputStream gZIPInputStream = new GZIPInputStream(is);
        //把解压后的内容写入到buffer
        byte buffer[] = new byte[1024];
        int byteSize = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // read may return fewer than 1024 bytes and only the reported count is copied, so a
        // 2500-byte result needs at least three reads.
        while ((byteSize = gZIPInputStream.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, byteSize);
        }
        byte[] unCompressdData = baos.toByteArray();
        //关流
        baos.flush();
        if (baos != null)
            baos.close();
        if (gZIPInputStream != null)
            gZIPInputStream.close();
        if (is != null)
            is.close();
        return unCompressdData;
    }

    /**
     * @return 压缩以后的buffer
     */
    @Override
    public byte[] zip(byte[] data) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
        gzipOutputStream.write(data);
        // finish writes the GZIP trailer into baos; reading baos before it would give a truncated
        // stream that unZip rejects.
        gzipOutputStream.finish();
        gzipOutputStream.close();
        byte[] compressData = baos.toByteArray();
        baos.close();
        return compressData;
    }
}
