/*
 * Builds field-by-field JSON adapters for classes by reflection. create collects a BoundField for
 * every included field of the class and its superclasses, keyed by JSON name, and wraps that map
 * together with an object constructor in BoundFieldsAdapter. Reading constructs an instance and
 * fills the fields whose names appear in the input, skipping the rest. Writing walks the bindings
 * in insertion order and emits the ones isWritten approves. Each included field is also registered
 * with the shared ExclusionRegistry and made accessible before it is bound.
 */
package com.lordaren.push.jsonbind;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.lordaren.push.json2.JsonReader;
import com.lordaren.push.json2.JsonToken;
import com.lordaren.push.json2.JsonWriter;
import com.lordaren.push.json.FieldNamingPolicy;
import com.lordaren.push.json.JsonConverter;
import com.lordaren.push.json.JsonSyntaxException;
import com.lordaren.push.json.TypeAdapter;
import com.lordaren.push.json.TypeAdapterFactory;
import com.lordaren.push.jsoninternal.ConstructorConstructor;
import com.lordaren.push.jsoninternal.Excluder;
import com.lordaren.push.jsoninternal.GsonTypes;
import com.lordaren.push.jsoninternal.ObjectConstructor;
import com.lordaren.push.jsoninternal.Primitives;
import com.lordaren.push.jsonreflect.ExclusionRegistry;
import com.lordaren.push.jsontypes.TypeToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    public final ConstructorConstructor constructorConstructor;
    public final FieldNamingPolicy fieldNamingPolicy;
    public final Excluder excluder;
    public final JsonAdapterFactory jsonAdapterFactory;
    /**
     * A shared singleton; getBoundFields registers every field it binds here.
     */
    public final ExclusionRegistry fieldFilter = ExclusionRegistry.getInstance();

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingPolicy fieldNamingPolicy,
                                        Excluder excluder,
                                        JsonAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    public final BoundField createBoundField(final JsonConverter gson, final Field field, final String name, final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Checked on the resolved field type's raw class, and used by readField to decide whether
        // a null may be assigned.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> typeAdapter = null;
        if (annotation != null) {
            typeAdapter = jsonAdapterFactory.createAdapter(
                    constructorConstructor,
                    gson,
                    fieldType,
                    annotation);
        }

        final boolean hasJsonAdapter = typeAdapter != null;
        if (typeAdapter == null) {
            typeAdapter = gson.getAdapter(fieldType);
        }

        final TypeAdapter<?> finalTypeAdapter = typeAdapter;
        return new BoundField(name, serialize, deserialize) {
            @Override
            public void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // The wrapper is built afresh on every write, so it holds no state between calls.
                TypeAdapter tAdapter = hasJsonAdapter ? finalTypeAdapter : new RuntimeTypeAdapter(gson, finalTypeAdapter, fieldType.getType());
                tAdapter.write(writer, fieldValue);
            }

            @Override
            public void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException {
                Object fieldValue = finalTypeAdapter.read(reader);
                // A JSON null read into a primitive field is not assigned, so an int field keeps
                // its constructed value; Field.set with null on a primitive would throw. Reference
                // fields do receive null.
                if (fieldValue != null || !isPrimitive) {
                    field.set(target, fieldValue);
                }
            }

            @Override
            public boolean isWritten(Object value) throws IOException, IllegalAccessException {
                // Bindings created with serialize false, such as alternate names, are never
                // written.
                if (!serialized)
                    return false;
                Object fieldValue = field.get(value);
                return fieldValue != value;
            }
        };
    }

    public boolean excludesField(Field field, boolean serialize) {
        return isExcludedField(field, serialize, excluder);
    }

    /**
     * Returns true only when the converter's Excluder excludes neither the field's declared type
     * nor the field for this direction; getBoundFields binds a field when this returns true for
     * either direction.
     */
    public static boolean isExcludedField(Field f, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
    }

    @Override
    public <T> TypeAdapter<T> create(JsonConverter gson, TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // Holds for every reference type, interfaces and arrays included. Primitive classes such
        // as int.class fail it and get null, which leaves them to other factories.
        if (Object.class.isAssignableFrom(rawType)) {
            ObjectConstructor<T> constructor = constructorConstructor.get(type);
            return new BoundFieldsAdapter<T>(constructor, getBoundFields(gson, type, rawType));
        } else {
            return null;
        }
    }

    /**
     * Walks from rawType up the superclass chain until it reaches Object, resolving each
     * superclass against the current type so inherited fields get concrete types. Interfaces, and
     * Object itself, give an empty map. Example: for B extends A<String>, where A declares T
     * value, the second pass resolves value's type to String.
     */
    public final Map<String, BoundField> getBoundFields(JsonConverter context, TypeToken<?> type, Class<?> rawType) {
        final LinkedHashMap<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        if (rawType.isInterface()) {
            return result;
        } else {
            Type declaredType = type.getType();
            TypeToken<?> tToken = type;
            for (Class<?> clazz = rawType; clazz != Object.class; clazz = tToken.getRawType()) {
                // 获取所有字段
                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; ++i) {
                    Field field = fields[i];
                    // The two directions are checked separately, so a field included for only one
                    // of them is still bound, with the other flag false.
                    boolean serialize = this.excludesField(field, true);
                    boolean deserialize = this.excludesField(field, false);
                    if (serialize || deserialize) {
                        fieldFilter.register(field);
                        field.setAccessible(true);
                        // Resolves type variables in the field's generic type against the current
                        // level, so List<T> becomes List<String> when T is bound to String.
                        Type fieldType = GsonTypes.resolve(tToken.getType(), clazz, field.getGenericType());
                        List<String> fieldNames = getFieldNames(field);
                        BoundField previous = null;
                        for (int j = 0; j < fieldNames.size(); ++j) {
                            String name = fieldNames.get(j);
                            // Only the first name, either the @SerializedName value or the
                            // policy-translated name, may serialize; alternates become read-only
                            // keys bound to the same field.
                            if (j != 0) {
                                serialize = false;
                            }
                            BoundField boundField = this.createBoundField(
                                    context,
                                    field,
                                    name,
                                    TypeToken.get(fieldType),
                                    serialize,
                                    deserialize);
                            // put returns any binding this name displaced, and previous keeps the
                            // first of them. Any clash, whether with another field, a superclass
                            // field or a repeated alternate, throws once all of this field's names
                            // are inserted. Example: two fields both mapped to "id" give "...
                            // declares multiple JSON fields named id".
                            BoundField replaced = result.put(name, boundField);
                            if (previous == null) {
                                previous = replaced;
                            }
                        }
                        if (previous != null) {
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                        }
                    }
                }
                // Moves to the superclass, carrying the type arguments resolved so far.
                tToken = TypeToken.get(GsonTypes.resolve(tToken.getType(), clazz, clazz.getGenericSuperclass()));
            }
            return result;
        }
    }

    //获取 FieldNames，如果该字段被标记了SerializedName注解，则返回该注解上取到的值，
//否则使用 fieldNamingPolicy 对象的 translateName 方法，返回该字段的名称，即返回的字段名称会被我们预设的 policy 进行转换
    public final List<String> getFieldNames(Field f) {
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        if (annotation == null) {
            return Collections.singletonList(fieldNamingPolicy.translateName(f));
        } else {
            String serializedName = annotation.value();
            String[] alternates = annotation.alternate();
            if (alternates.length == 0) {
                return Collections.singletonList(serializedName);
            } else {
                // Sized for the primary name plus the alternates, which follow it in their
                // declared order.
                List<String> fieldNames = new ArrayList<String>(alternates.length + 1);
                fieldNames.add(serializedName);
                Collections.addAll(fieldNames, alternates);
                return fieldNames;
            }
        }
    }

    /**
     * Binds one JSON name to one field. The serialize and deserialize flags are fixed at creation,
     * and a field with alternates gets one instance per name.
     */
    public abstract static class BoundField {

        public final String name;
        public final boolean serialized;
        public final boolean deserialized;

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        public abstract void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException;

        public abstract void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

        public abstract boolean isWritten(Object object) throws IOException, IllegalAccessException;
    }

    /**
     * The map's insertion order, set by getBoundFields, is the order in which fields are written.
     */
    public static final class BoundFieldsAdapter<T> extends TypeAdapter<T> {

        public final ObjectConstructor<T> constructor;
        public final Map<String, BoundField> boundFields;

        public BoundFieldsAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            // A JSON null returns null without constructing an instance.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            } else {
                T target = constructor.construct();
                try {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        BoundField field = boundFields.get(name);
                        // Unknown names, and names whose binding is not deserialized, have their
                        // whole value skipped.
                        if (field == null || !field.deserialized) {
                            reader.skipValue();
                        } else {
                            field.readField(reader, target);
                        }
                    }
                } catch (IllegalStateException e) {
                    throw new JsonSyntaxException(e);
                } catch (IllegalAccessException e) {
                    // Every bound field was made accessible in getBoundFields, so this exception
                    // is treated as impossible and rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
                reader.endObject();
                return target;
            }
        }

        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.beginObject();
                try {
                    // Each approved binding writes its name first, then its value.
                    for (BoundField boundField : boundFields.values()) {
                        if (boundField.isWritten(value)) {
                            writer.name(boundField.name);
                            boundField.writeField(writer, value);
                        }
                    }

                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
                writer.endObject();
            }
        }
    }
}
