/*
 * Contract for JsonSerializer handlers; serialize returns null so later handlers can try.
 */
package com.lordaren.push.json;

public interface TypeSerializer {
    public abstract boolean supports(Class<?> cls);
    public abstract Object serialize(Object obj);
}
