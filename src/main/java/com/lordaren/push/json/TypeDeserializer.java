/*
 * Contract for JsonDeserializer handlers; deserialize returns null to decline input.
 */
package com.lordaren.push.json;

import java.lang.reflect.Type;

public interface TypeDeserializer {
    public abstract boolean supports(Class<?> cls);
    public abstract Object deserialize(Object obj, Type type);
}
