/*
 * Turns parsed JSON values or raw text into Java objects of a requested type. fromJsonString trims
 * the text, wraps it in org.json.alipay.a or b according to its delimiters, and calls fromJson,
 * which asks each registered deserializer in list order whether it supports the target's raw
 * class. Container handlers call fromJson again for each element, so nesting recurses through the
 * same list.
 */
package com.lordaren.push.json;

import com.lordaren.push.reflect.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonDeserializer
{
    /**
     * Order sets precedence: the first supporting handler with a non-null result wins, SetHandler
     * comes before CollectionHandler for sets, and BeanHandler, which supports everything, comes
     * last.
     */
    public static List<TypeDeserializer> typeDeserializers = new ArrayList<TypeDeserializer>();

    static
    {
        typeDeserializers.add(new PrimitiveHandler());
        typeDeserializers.add(new EnumHandler());
        typeDeserializers.add(new DateHandler());
        typeDeserializers.add(new MapHandler());
        typeDeserializers.add(new SetHandler());
        typeDeserializers.add(new CollectionHandler());
        typeDeserializers.add(new ArrayHandler());
        typeDeserializers.add(new BeanHandler());
    }

    public static final <T> T fromJson(Object json, Type t)
    {
        Object result = null;

        for (TypeDeserializer deserializer : typeDeserializers)
        {
            if (deserializer.supports(TypeUtils.getRawType(t)))
            {
                result = deserializer.deserialize(json, t);

                // A null result means the handler declined this input, e.g. BeanHandler given a
                // non-object value, so the search goes on; null is returned when no handler
                // produces a value.
                if (result != null)
                {
                    return (T) result;
                }
            }
        }

        return null;
    }

    public static final Object fromJsonString(String js, Type t)
    {
        // Null or empty text yields null without asking any handler.
        if (js == null || js.length() == 0)
        {
            return null;
        }

        js = js.trim();

        Object jsonObject;

        // Bracket-delimited text parses as an array and brace-delimited text as an object.
        // A quoted string is passed on without its quotes and anything else as the raw string,
        // for primitive or enum targets.
        if (js.startsWith("[") && js.endsWith("]"))
        {
            jsonObject = new org.json.alipay.a(js);
        }
        else if (js.startsWith("{") && js.endsWith("}"))
        {
            jsonObject = new org.json.alipay.b(js);
        }
        else if (js.length() >= 2 && js.startsWith("\"") && js.endsWith("\""))
        {
            // E.g. "abc" in quotes becomes abc; a lone quote character has length 1 and falls
            // through to the raw branch.
            jsonObject = js.substring(1, js.length() - 1);
        }
        else
        {
            jsonObject = js;
        }

        return fromJson(jsonObject, t);
    }
}
