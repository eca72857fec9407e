/*
 * Converts dates to and from epoch milliseconds; deserializing casts the input to Long, so an
 * Integer or string input throws ClassCastException.
 */
package com.lordaren.push.json;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateHandler implements TypeDeserializer,
        TypeSerializer {

    @Override
    public final Object serialize(Object obj) {
        Date date = (Date) obj;
        return Long.valueOf(date.getTime());
    }

    @Override
    public final Object deserialize(Object json, Type t) {
        return new Date(((Long) json).longValue());
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Date.class.isAssignableFrom(cls);
    }
}
