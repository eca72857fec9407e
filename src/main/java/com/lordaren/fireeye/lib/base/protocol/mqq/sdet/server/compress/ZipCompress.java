/*
 * Wraps a byte array in a one-entry ZIP archive held in memory and unpacks such archives again;
 * zip names its only entry "zip" and unZip ignores entry names.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 采用zip进行压缩
 */
public class ZipCompress implements CompressInterface {

    /**
     * @return null if there is no entry, otherwise the uncompressed bytes of the last entry
     */
    @Override
    public byte[] unZip(byte[] unCompressData) throws Exception {
        ByteArrayInputStream is = new ByteArrayInputStream(unCompressData);
        ZipInputStream zipInputStream = new ZipInputStream(is);
        byte buffer[] = new byte[1024];
        int byteSize = -1;
        byte[] unCompressdData = null;
        // Each getNextEntry moves to the next entry's data, and read hits -1 at that entry's end;
        // with a new baos per entry, entries of 10 then 20 bytes return the 20-byte one.
        while (zipInputStream.getNextEntry() != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((byteSize = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, byteSize);
            }
            unCompressdData = baos.toByteArray();
            baos.flush();
            baos.close();
        }
        zipInputStream.close();
        is.close();
        return unCompressdData;
    }

    @Override
    public byte[] zip(byte[] data) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(baos);
        //一个压缩文件
        ZipEntry entry = new ZipEntry("zip");
        entry.setSize(data.length);
        //获得一个入口
        out.putNextEntry(entry);
        //压缩数据
        out.write(data);
        //关闭入口
        out.closeEntry();
        //关流
        out.close();
        // close finishes the archive by writing its central directory, so baos is read only after
        // it.
        byte[] compressData = baos.toByteArray();
        baos.close();
        return compressData;
    }

    public static void main(String[] args) {
    }
}
