/*
 * Converts Java arrays, object or primitive, into lists of converted elements, and rebuilds typed
 * arrays from org.json.alipay.a input, handing each element back to JsonSerializer or
 * JsonDeserializer.
 */
package com.lordaren.push.json;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayHandler implements TypeDeserializer, TypeSerializer
{
    @Override
    public final Object serialize(Object obj)
    {
        // Object and primitive arrays are both read through reflection.
        int length = Array.getLength(obj);
        List<Object> arrayList = new ArrayList<Object>();
        for (int i = 0; i < length; i++)
        {
            arrayList.add(JsonSerializer.toJsonValue(Array.get(obj, i)));
        }

        return arrayList;
    }

    @Override
    public final Object deserialize(Object json, Type t)
    {
        Class<?> componentClass = null;

        // Any other input class returns null, so JsonDeserializer.fromJson moves on to the next
        // deserializer that supports the type.
        if (!json.getClass().equals(org.json.alipay.a.class))
        {
            return null;
        }

        org.json.alipay.a jsonArray = (org.json.alipay.a) json;


        if (t instanceof GenericArrayType)
        {
            // Only plain Class targets such as String[] are handled; a generic array type could
            // not be cast to Class below either.
            throw new IllegalArgumentException("Does not support generic array!");
        }

        componentClass = ((Class<?>) t).getComponentType();

        // The array's length comes from jsonArray.a(), and each slot is filled from
        // jsonArray.a(i), deserialized as the component class, e.g. int for an int[] target.
        Object arr = Array.newInstance(componentClass, jsonArray.a());
        for (int i = 0; i < jsonArray.a(); i++)
        {
            Array.set(arr, i, JsonDeserializer.fromJson(jsonArray.a(i), componentClass));
        }

        return arr;
    }

    @Override
    public final boolean supports(Class<?> cls)
    {
        return cls.isArray();
    }
}
