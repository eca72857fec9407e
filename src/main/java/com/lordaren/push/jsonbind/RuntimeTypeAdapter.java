/*
 * Wraps a field's adapter so that writing can use the value's runtime class when the declared type
 * is Object, a type variable or a plain Class. Reading always goes straight to the delegate.
 */
package com.lordaren.push.jsonbind;

import com.lordaren.push.json2.JsonReader;
import com.lordaren.push.json2.JsonWriter;
import com.lordaren.push.json.JsonConverter;
import com.lordaren.push.json.TypeAdapter;
import com.lordaren.push.jsontypes.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

    public final JsonConverter gson;
    public final TypeAdapter<T> delegate;
    public final Type declaredType;

    public RuntimeTypeAdapter(JsonConverter gson, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        return delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter chosen = delegate;
        Type runtimeType = getRuntimeType(declaredType, value);
        // This is an identity comparison: a null value, a parameterized declared type, or a value
        // whose class equals the declared Class keeps the delegate without any lookup. Example: a
        // field declared as Object holding a String gets the String adapter.
        if (runtimeType != declaredType) {
            chosen = gson.getAdapter(TypeToken.get(runtimeType));
            // 运行时类型只有反射适配器时，优先使用声明类型的非反射适配器
            if (chosen instanceof ReflectiveTypeAdapterFactory.BoundFieldsAdapter && !(delegate instanceof ReflectiveTypeAdapterFactory.BoundFieldsAdapter)) {
                chosen = delegate;
            }
        }
        chosen.write(writer, value);
    }

    /**
     * Only null-free values with an Object, type-variable or Class declared type use the value's
     * class. Parameterized and other types are returned unchanged, which keeps their generic
     * arguments.
     */
    public final Type getRuntimeType(Type type, Object value) {
        if (value != null &&
                (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            type = value.getClass();
        }
        return type;
    }
}
