/*
 * Singleton front for a shared byte-array pool; acquire returns null while no pool has been set.
 */
package com.tencent.could.huiyansdk.utils;

public class ByteArrayPool {

    public ObjectPool<byte[]> pool;

    public static final class Holder {
        public static final ByteArrayPool instance = new ByteArrayPool();
    }

    public byte[] acquire() {
        return pool == null ? null : pool.acquire();
    }
}
