package com.lordaren.fireeye.lib.base.protocol.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tagged fields written by JceOutputStream. Container reads take a prototype value
 * (the "cache_" fields of the structs) whose first element tells the element types.
 */
public class JceInputStream {
    private ByteBuffer bs;
    private String sServerEncoding = "GBK";

    public static class HeadData {
        public byte type;
        public int tag;

        public void clear() {
            type = 0;
            tag = 0;
        }
    }

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public JceInputStream(byte[] bs, int pos) {
        this.bs = ByteBuffer.wrap(bs);
        this.bs.position(pos);
    }

    public int setServerEncoding(String se) {
        sServerEncoding = se;
        return 0;
    }

    public static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 15);
        hd.tag = ((b & (15 << 4)) >> 4);
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0x00ff;
            return 2;
        }
        return 1;
    }

    public void readHead(HeadData hd) {
        readHead(hd, bs);
    }

    private int peakHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    /**
     * Moves to the field with the given tag; false when the struct ends or a larger tag comes
     * first (the stream then stays before that field).
     */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (true) {
                int len = peakHead(hd);
                if (hd.type == JceStruct.STRUCT_END) {
                    return false;
                }
                if (tag <= hd.tag) {
                    return tag == hd.tag;
                }
                skip(len);
                skipField(hd.type);
            }
        } catch (JceDecodeException | java.nio.BufferUnderflowException e) {
            return false;
        }
    }

    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1: {
                int len = bs.get();
                if (len < 0) {
                    len += 256;
                }
                skip(len);
                break;
            }
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; ++i) {
                    skipField();
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; ++i) {
                    skipField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != JceStruct.BYTE) {
                    throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("invalid type.");
        }
    }

    private void missing(int tag, boolean isRequire) {
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return read((byte) 0x0, tag, true) != 0;
        }
        missing(tag, isRequire);
        return b;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        return (byte) readNumber(c, tag, isRequire, JceStruct.BYTE);
    }

    public short read(short n, int tag, boolean isRequire) {
        return (short) readNumber(n, tag, isRequire, JceStruct.SHORT);
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) readNumber(n, tag, isRequire, JceStruct.INT);
    }

    public long read(long n, int tag, boolean isRequire) {
        return readNumber(n, tag, isRequire, JceStruct.LONG);
    }

    public float read(float n, int tag, boolean isRequire) {
        return (float) readReal(n, tag, isRequire, JceStruct.FLOAT);
    }

    public double read(double n, int tag, boolean isRequire) {
        return readReal(n, tag, isRequire, JceStruct.DOUBLE);
    }

    /**
     * An integer field written in any width up to widest (BYTE..LONG), or ZERO_TAG for 0.
     */
    private long readNumber(long n, int tag, boolean isRequire, byte widest) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type == JceStruct.ZERO_TAG) {
                return 0;
            }
            if (hd.type > widest) {
                throw new JceDecodeException("type mismatch.");
            }
            switch (hd.type) {
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                default:
                    return bs.getLong();
            }
        }
        missing(tag, isRequire);
        return n;
    }

    /**
     * A FLOAT field, or a DOUBLE one when widest is DOUBLE; ZERO_TAG for 0.
     */
    private double readReal(double n, int tag, boolean isRequire, byte widest) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type == JceStruct.ZERO_TAG) {
                return 0;
            }
            if (hd.type == JceStruct.FLOAT) {
                return bs.getFloat();
            }
            if (hd.type == JceStruct.DOUBLE && widest == JceStruct.DOUBLE) {
                return bs.getDouble();
            }
            throw new JceDecodeException("type mismatch.");
        }
        missing(tag, isRequire);
        return n;
    }

    public String readString(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            int len;
            switch (hd.type) {
                case JceStruct.STRING1:
                    len = bs.get();
                    if (len < 0) {
                        len += 256;
                    }
                    break;
                case JceStruct.STRING4:
                    len = bs.getInt();
                    if (len < 0 || len > bs.remaining()) {
                        throw new JceDecodeException("String too long: " + len);
                    }
                    break;
                default:
                    throw new JceDecodeException("type mismatch.");
            }
            byte[] ss = new byte[len];
            bs.get(ss);
            try {
                return new String(ss, sServerEncoding);
            } catch (UnsupportedEncodingException e) {
                return new String(ss);
            }
        }
        missing(tag, isRequire);
        return null;
    }

    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.SIMPLE_LIST: {
                    HeadData hh = new HeadData();
                    readHead(hh);
                    if (hh.type != JceStruct.BYTE) {
                        throw new JceDecodeException("type mismatch, tag: " + tag + ", type: " + hd.type + ", " + hh.type);
                    }
                    int size = read(0, 0, true);
                    if (size < 0 || size > bs.remaining()) {
                        throw new JceDecodeException("invalid size, tag: " + tag + ", size: " + size);
                    }
                    byte[] lr = new byte[size];
                    bs.get(lr);
                    return lr;
                }
                case JceStruct.LIST: {
                    int size = read(0, 0, true);
                    // each element takes at least its one head byte
                    if (size < 0 || size > bs.remaining()) {
                        throw new JceDecodeException("size invalid: " + size);
                    }
                    byte[] lr = new byte[size];
                    for (int i = 0; i < size; ++i) {
                        lr[i] = read(lr[0], 0, true);
                    }
                    return lr;
                }
                default:
                    throw new JceDecodeException("type mismatch.");
            }
        }
        missing(tag, isRequire);
        return null;
    }

    public <K, V> Map<K, V> read(Map<K, V> m, int tag, boolean isRequire) {
        return readMap(new HashMap<K, V>(), m, tag, isRequire);
    }

    @SuppressWarnings("unchecked")
    private <K, V> Map<K, V> readMap(Map<K, V> mr, Map<K, V> m, int tag, boolean isRequire) {
        if (m == null || m.isEmpty()) {
            return new HashMap<>();
        }
        Map.Entry<K, V> en = m.entrySet().iterator().next();
        K mk = en.getKey();
        V mv = en.getValue();
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.MAP) {
                throw new JceDecodeException("type mismatch.");
            }
            int size = read(0, 0, true);
            if (size < 0) {
                throw new JceDecodeException("size invalid: " + size);
            }
            for (int i = 0; i < size; ++i) {
                K k = (K) read(mk, 0, true);
                V v = (V) read(mv, 1, true);
                mr.put(k, v);
            }
            return mr;
        }
        missing(tag, isRequire);
        return mr;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> read(List<T> l, int tag, boolean isRequire) {
        if (l == null || l.isEmpty()) {
            return new ArrayList<>();
        }
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.LIST) {
                throw new JceDecodeException("type mismatch.");
            }
            int size = read(0, 0, true);
            if (size < 0) {
                throw new JceDecodeException("size invalid: " + size);
            }
            ArrayList<T> lr = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                lr.add((T) read(l.get(0), 0, true));
            }
            return lr;
        }
        missing(tag, isRequire);
        return null;
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        JceStruct ref = null;
        if (skipToTag(tag)) {
            try {
                ref = o.getClass().newInstance();
            } catch (Exception e) {
                throw new JceDecodeException(e.getMessage());
            }
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.STRUCT_BEGIN) {
                throw new JceDecodeException("type mismatch.");
            }
            ref.readFrom(this);
            skipToStructEnd();
        } else {
            missing(tag, isRequire);
        }
        return ref;
    }

    public Object read(Object o, int tag, boolean isRequire) {
        if (o instanceof Byte) {
            return read((byte) 0x0, tag, isRequire);
        } else if (o instanceof Boolean) {
            return read(false, tag, isRequire);
        } else if (o instanceof Short) {
            return read((short) 0, tag, isRequire);
        } else if (o instanceof Integer) {
            return read(0, tag, isRequire);
        } else if (o instanceof Long) {
            return read((long) 0, tag, isRequire);
        } else if (o instanceof Float) {
            return read((float) 0, tag, isRequire);
        } else if (o instanceof Double) {
            return read((double) 0, tag, isRequire);
        } else if (o instanceof String) {
            return readString(tag, isRequire);
        } else if (o instanceof Map) {
            return read((Map) o, tag, isRequire);
        } else if (o instanceof List) {
            return read((List) o, tag, isRequire);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            return read((byte[]) o, tag, isRequire);
        }
        throw new JceDecodeException("read object error: unsupport type.");
    }
}
