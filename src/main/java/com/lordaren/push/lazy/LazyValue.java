/*
 * Lazily builds one value per instance with double-checked locking, so create runs at most once
 * while the result is non-null.
 */
package com.lordaren.push.lazy;

/**
 * 单例，保证线程安全
 */
public abstract class LazyValue<T, P> {

    public volatile T value;

    public abstract T create(P param);

    public final T get(P param) {
        if (this.value == null) {
            synchronized (this) {
                // The second check stops a thread that waited on the lock from creating again.
                if (this.value == null) {
                    this.value = this.create(param);
                }
            }
        }
        return this.value;
    }
}
