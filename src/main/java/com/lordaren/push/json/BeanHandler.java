/*
 * Maps any object to and from a field map by reflection, walking from the object's own class up
 * through each superclass until Object is reached. Serializing collects every non-static field
 * that has a non-null value, converted through JsonSerializer, into a map sorted by field name.
 * Deserializing creates the target with its no-argument constructor and fills each field for which
 * jsonObject.b(name) holds, converting the value through JsonDeserializer with the field's generic
 * type.
 */
package com.lordaren.push.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class BeanHandler implements TypeDeserializer, TypeSerializer
{
    @Override
    public final Object serialize(Object obj)
    {
        // A TreeMap keeps the keys in field-name order; a subclass field and a superclass field
        // with the same name share one key, and the superclass value, visited later, replaces the
        // other when it is non-null.
        Map<String, Object> json = new TreeMap<String, Object>();
        Class<?> cls = obj.getClass();

        while (true)
        {
            Field fields[] = cls.getDeclaredFields();

            if (cls.equals(Object.class))
            {
                break;
            }

            if (fields != null && fields.length > 0)
            {
                for (Field f : fields)
                {
                    // this$0 is the synthetic field an inner class uses to hold its enclosing
                    // instance; skipping it keeps the outer object out of the output.
                    if (f == null || "this$0".equals(f.getName()) || Modifier.isStatic(f.getModifiers()))
                    {
                        continue;
                    }

                    // Private fields need setAccessible(true) before get can read them.
                    boolean access = f.isAccessible();
                    f.setAccessible(true);
                    Object value = null;
                    try
                    {
                        value = f.get(obj);
                        if (value != null)
                        {
                            f.setAccessible(access);
                            value = JsonSerializer.toJsonValue(value);
                        }
                    }
                    catch (IllegalAccessException e)
                    {
                        throw sneakyThrow(e);
                    }

                    // Fields whose value is null are left out instead of being written as null.
                    if (value != null)
                    {
                        json.put(f.getName(), value);
                    }
                }
            }

            cls = cls.getSuperclass();
        }
        return json;
    }

    @Override
    public final Object deserialize(Object json, Type t)
    {
        Class<?> cls = null;

        // Only org.json.alipay.b input is handled; anything else returns null, which fromJson
        // treats as no match.
        if (!json.getClass().equals(org.json.alipay.b.class))
        {
            return null;
        }

        org.json.alipay.b jsonObject = (org.json.alipay.b) json;
        cls = (Class<?>) t;

        Object result = null;
        try
        {
            // The target class needs an accessible no-argument constructor; a failure here, like a
            // failed field write below, is rethrown unchecked through sneakyThrow.
            result = cls.newInstance();

            while (true)
            {
                if (cls.equals(Object.class))
                {
                    break;
                }

                Field fields[] = cls.getDeclaredFields();

                if (fields != null && fields.length > 0)
                {
                    for (Field f : fields)
                    {

                        String fieldName = f.getName();
                        Type fType = f.getGenericType();

                        // Fields for which jsonObject.b(name) is false keep whatever value the
                        // constructor gave them.
                        if (jsonObject.b(fieldName))
                        {
                            f.setAccessible(true);
                            f.set(result, JsonDeserializer.fromJson(jsonObject.a(fieldName), fType));
                        }
                    }
                }

                cls = cls.getSuperclass();
            }

        }
        catch (InstantiationException e)
        {
            throw sneakyThrow(e);
        }
        catch (IllegalAccessException e)
        {
            throw sneakyThrow(e);
        }

        return result;
    }

    @Override
    public final boolean supports(Class<?> cls)
    {
        // Accepts every class, so it must stay last in both handler lists or it would shadow the
        // more specific handlers.
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original exception propagates unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
