package com.qq.e.comm;

import com.qq.e.comm.net.dns.config.DnsResult;
import com.qq.e.comm.util.GDTLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a DNS result into the bytes of the cache table's result column and back (Java
 * serialization; the host is not part of it).
 */
public class DnsResultCodec {
    public static byte[] encode(DnsResult result) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(result);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            GDTLogger.e("DnsResultCodec encode failed", e);
            return null;
        }
    }

    /** null when the bytes are not a stored DnsResult. */
    public static DnsResult decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            Object o = in.readObject();
            return o instanceof DnsResult ? (DnsResult) o : null;
        } catch (Exception e) {
            GDTLogger.e("DnsResultCodec decode failed", e);
            return null;
        }
    }
}
