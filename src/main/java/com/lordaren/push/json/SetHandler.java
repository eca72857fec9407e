/*
 * Deserializes org.json.alipay.a input into a HashSet for any Set target, whatever set class was
 * requested; elements use the first type argument, or Object.class for a raw Set. There is no
 * serializer side, since CollectionHandler serializes sets.
 */
package com.lordaren.push.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public final class SetHandler implements TypeDeserializer
{
    @Override
    public final boolean supports(Class<?> cls)
    {
        return Set.class.isAssignableFrom(cls);
    }

    @Override
    public final Object deserialize(Object json, Type t)
    {
        // Other input returns null, so JsonDeserializer falls through to later handlers.
        if (!json.getClass().equals(org.json.alipay.a.class))
        {
            return null;
        }

        org.json.alipay.a jsonArray = (org.json.alipay.a) json;

        Set<Object> set = new HashSet<Object>();

        Type actualType =
                t instanceof ParameterizedType ? ((ParameterizedType) t)
                        .getActualTypeArguments()[0] : Object.class;

        for (int i = 0; i < jsonArray.a(); ++i)
        {
            set.add(JsonDeserializer.fromJson(jsonArray.a(i), actualType));
        }
        return set;
    }
}
