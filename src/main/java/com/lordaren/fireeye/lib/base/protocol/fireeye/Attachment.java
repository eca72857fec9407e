/*
 * A JCE struct for one attachment: a type byte at tag 0, a required file name at tag 1 and
 * optional raw bytes at tag 2, which writeTo omits when data is null.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

public final class Attachment extends JceStruct implements Cloneable {
    public byte type = 0;
    public String fileName = "";
    public byte[] data = null;

    public Attachment() {
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
        this.fileName = jceInputStream.readString(1, true);
        // The shared one-byte sample array for the byte-array read is created on the first
        // readFrom and reused by every later one.
        if (cache_data == null) {
            cache_data = new byte[1];
            cache_data[0] = 0;
        }
        this.data = jceInputStream.read(cache_data, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.fileName, 1);
        byte[] data = this.data;
        if (data != null) {
            jceOutputStream.write(data, 2);
        }
    }

    public Attachment(byte type, String fileName, byte[] data) {
        this.type = 0;
        this.fileName = "";
        this.data = null;
        this.type = type;
        this.fileName = fileName;
        this.data = data;
    }

    static byte[] cache_data;
}
