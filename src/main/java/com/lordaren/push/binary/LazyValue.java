/*
 * Caches the result of compute on the first getValue call; later calls return the stored result,
 * even a null one.
 */
package com.lordaren.push.binary;

public abstract class LazyValue {
    public Object value;
    public boolean initialized;

    public Object getValue() {
        if (!initialized) {
            value = compute();
            initialized = true;
        }
        return value;
    }

    // Calculate the value
    public abstract Object compute();
}
