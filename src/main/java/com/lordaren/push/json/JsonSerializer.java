/*
 * Turns Java objects into JSON text in two stages: toJsonValue reduces an object to plain values,
 * lists and maps by asking each registered serializer in order, and toJson then renders that
 * result. Container handlers call toJsonValue for each element or field, so nested objects are
 * reduced recursively before rendering.
 */
package com.lordaren.push.json;

import com.lordaren.push.reflect.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonSerializer
{
    /**
     * The first supporting serializer with a non-null result wins; no SetHandler is needed because
     * CollectionHandler accepts sets, and BeanHandler, which accepts every class, must stay last.
     */
    public static List<TypeSerializer> typeSerializers = new ArrayList<TypeSerializer>();

    static
    {
        typeSerializers.add(new PrimitiveHandler());
        typeSerializers.add(new EnumHandler());
        typeSerializers.add(new DateHandler());
        typeSerializers.add(new MapHandler());
        typeSerializers.add(new CollectionHandler());
        typeSerializers.add(new ArrayHandler());
        typeSerializers.add(new BeanHandler());
    }

    public static String toJson(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        Object obj2 = toJsonValue(obj);
        if (TypeUtils.isPrimitive(obj2.getClass()))
        {
            return org.json.alipay.b.c(obj2.toString());
        }
        else
        {
            // CollectionHandler and ArrayHandler reduce to an ArrayList, which passes the List
            // cast below; BeanHandler reduces to a TreeMap with String keys, which reaches the Map
            // branch.
            if (Collection.class.isAssignableFrom(obj2.getClass()))
            {
                List<Object> list = (List<Object>) obj2;
                return new org.json.alipay.a(list).toString();
            }
            else if (Map.class.isAssignableFrom(obj2.getClass()))
            {
                Map<String, Object> map = (Map<String, Object>) obj2;
                return new org.json.alipay.b(map).toString();
            }
            else
            {
                throw new IllegalArgumentException("Unsupported Class : "
                        + obj2.getClass());
            }
        }
    }

    /**
     * Null input returns null; an IllegalArgumentException is thrown when no supporting serializer
     * returns a non-null value.
     */
    public static Object toJsonValue(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        for (TypeSerializer serializer : typeSerializers)
        {
            if (serializer.supports(obj.getClass()))
            {
                Object result = serializer.serialize(obj);

                if (result != null)
                {
                    return result;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : "
                + obj.getClass());
    }
}
