/*
 * Wraps a byte array as one ZIP entry named "zip" in an in-memory archive and extracts it again.
 * unZip walks every entry but keeps only the bytes of the last one, so it returns exactly what zip
 * stored.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompress implements CompressInterface {

    public static void main(String[] args) {

    }

    @Override
    public byte[] unZip(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ZipInputStream zis = new ZipInputStream(bais);
        // Stays null when the archive has no entries, for example an empty input array, and unZip
        // then returns null.
        byte result[] = null;
        @SuppressWarnings("unused")
        ZipEntry ze = null;
        // Only the content of the last entry is returned
        while ((ze = zis.getNextEntry()) != null) {
            byte[] buffers = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            // read returns -1 at the end of the current entry, not of the whole archive, so each
            // entry is collected on its own.
            while ((len = zis.read(buffers, 0, buffers.length)) != -1) {
                baos.write(buffers, 0, len);
            }
            result = baos.toByteArray();
            baos.flush();
            baos.close();
        }

        zis.close();
        bais.close();
        return result;
    }

    @Override
    public byte[] zip(byte[] data) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        ZipEntry entry = new ZipEntry("zip");
        entry.setSize(data.length);
        zos.putNextEntry(entry);
        zos.write(data);
        zos.closeEntry();
        // close writes the central directory, so baos holds a readable archive only after it.
        zos.close();
        byte result[] = baos.toByteArray();
        baos.close();
        return result;
    }

}
