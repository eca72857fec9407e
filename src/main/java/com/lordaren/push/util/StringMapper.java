package com.lordaren.push.util;

/**
 * A function from one value to another (e.g. a maker name to "is this maker").
 */
public interface StringMapper<T, R> {
    R map(T value);
}
