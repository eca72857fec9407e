/*
 * Fixed-capacity stack of reusable objects implementing the androidx Pools.Pool contract: acquire
 * pops the most recently released instance, or returns null when the pool is empty.
 */
package com.tencent.could.huiyansdk.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

public class ObjectPool<T> implements Pools.Pool<T> {
    public final Object[] pool;
    public int size;
    public ObjectPool(int maxPoolSize, String type) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxPoolSize];
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (this.size > 0) {
            final int lastPooledIndex = this.size - 1;
            T instance = (T) pool[lastPooledIndex];
            pool[lastPooledIndex] = null;
            this.size = lastPooledIndex;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(@NonNull T instance) {
        // A linear identity scan, so releasing the same instance twice throws instead of letting
        // two acquires return one object.
        for (int i = 0; i < this.size; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        // When all slots are taken the instance is not stored and false is returned.
        if (this.size < pool.length) {
            pool[size] = instance;
            this.size = size + 1;
            return true;
        }
        return false;
    }
}
