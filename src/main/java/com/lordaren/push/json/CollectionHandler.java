/*
 * Serializes any collection into a list of converted elements and rebuilds typed collections from
 * org.json.alipay.a input, deserializing each element with the collection's first type argument.
 * createCollection picks the concrete class to fill. JsonDeserializer asks SetHandler before this
 * handler, so Set targets with matching input are normally built there.
 */
package com.lordaren.push.json;

import com.lordaren.push.reflect.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class CollectionHandler implements TypeDeserializer, TypeSerializer
{
    /**
     * The checks run in order with isAssignableFrom, so the first concrete class that fits the
     * requested type wins: Collection and Set give HashSet, SortedSet gives TreeSet, List gives
     * ArrayList, and concrete classes not listed are created directly.
     */
    public static Collection<Object> createCollection(Class<?> rawClass, Type type)
    {
        Collection<Object> result = null;
        // This is checked first because AbstractCollection is a supertype of HashSet and would
        // otherwise get a set.
        if (rawClass == AbstractCollection.class)
        {
            result = new ArrayList<Object>();
        }
        else if (rawClass.isAssignableFrom(HashSet.class))
        {
            result = new HashSet<Object>();
        }
        else if (rawClass.isAssignableFrom(LinkedHashSet.class))
        {
            result = new LinkedHashSet<Object>();
        }
        else if (rawClass.isAssignableFrom(TreeSet.class))
        {
            result = new TreeSet<Object>();
        }
        else if (rawClass.isAssignableFrom(ArrayList.class))
        {
            result = new ArrayList<Object>();
        }
        else if (rawClass.isAssignableFrom(EnumSet.class))
        {
            Class<?> itemClass;
            // The element class comes from the first type argument, e.g. EnumSet<Color> gives
            // Color.
            if (type instanceof ParameterizedType)
            {
                itemClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            else
            {
                itemClass = Object.class;
            }

            result = EnumSet.noneOf((Class) itemClass);
        }
        else
        {
            Collection<Object> col = null;
            try
            {
                // Other classes need an accessible no-argument constructor; any failure becomes an
                // IllegalArgumentException.
                col = (Collection<Object>) rawClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new IllegalArgumentException("create instane error, class " + rawClass.getName());
            }

            result = col;
        }
        return result;
    }

    @Override
    public final Object serialize(Object obj)
    {
        Iterable<?> list = (Iterable<?>) obj;
        List<Object> res = new ArrayList<Object>();
        for (Object obj2 : list)
        {
            res.add(JsonSerializer.toJsonValue(obj2));
        }
        return res;
    }

    @Override
    public final Object deserialize(Object json, Type t)
    {
        Class<?> rawClass = null;
        if (!json.getClass().equals(org.json.alipay.a.class))
        {
            return null;
        }

        rawClass = TypeUtils.getRawType(t);
        org.json.alipay.a jsonArray = (org.json.alipay.a) json;
        Collection<Object> col = createCollection(rawClass, t);

        // Raw collection types are rejected because the element type can only come from the first
        // type argument.
        if (!(t instanceof ParameterizedType))
        {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        Type actualType = ((ParameterizedType) t).getActualTypeArguments()[0];

        for (int i = 0; i < jsonArray.a(); ++i)
        {
            col.add(JsonDeserializer.fromJson(jsonArray.a(i), actualType));
        }
        return col;
    }

    @Override
    public final boolean supports(Class<?> cls)
    {
        return Collection.class.isAssignableFrom(cls);
    }
}
