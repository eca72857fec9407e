/*
 * Singleton that hands byte arrays back to a shared pool.
 */
package com.tencent.could.huiyansdk.utils;

public class ByteArrayReleaser {
    public ObjectPool<byte[]> pool;

    public static final class Holder {
        public static final ByteArrayReleaser instance = new ByteArrayReleaser();
    }

    public boolean release(byte[] object) {
        // Locking on the class serializes all releases; with no pool set, release returns false.
        synchronized (ByteArrayReleaser.class) {
            return pool == null ? false : pool.release(object);
        }
    }

}
