/*
 * Bridges tree-style serializers and deserializers into the streaming adapter model.
 * SingleTypeFactory checks whether a requested type matches, then builds a TreeTypeAdapter. That
 * adapter parses input into a JsonElement for the deserializer, or writes the serializer's tree to
 * the output. Whichever half is missing is handed to the delegate the converter finds past
 * skipPast, which is looked up lazily and cached. newFactory matches one exact type, plus its raw
 * class when that type is not generic, while newTypeHierarchyFactory matches any subtype of a
 * class.
 */
package com.lordaren.push.jsonbind;

import com.lordaren.push.json2.JsonReader;
import com.lordaren.push.json2.JsonWriter;
import com.lordaren.push.json.JsonConverter;
import com.lordaren.push.json.JsonDeserializationContext;
import com.lordaren.push.json.JsonDeserializer;
import com.lordaren.push.json.JsonElement;
import com.lordaren.push.json.JsonSerializationContext;
import com.lordaren.push.json.JsonSerializer;
import com.lordaren.push.json.TypeAdapter;
import com.lordaren.push.json.TypeAdapterFactory;
import com.lordaren.push.jsoninternal.Preconditions;
import com.lordaren.push.jsoninternal.Streams;
import com.lordaren.push.jsontypes.TypeToken;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    public final JsonSerializer<T> treeSerializer;
    public final JsonDeserializer<T> treeDeserializer;
    public final JsonConverter gson;
    public final TypeToken<T> typeToken;
    public final TypeAdapterFactory skipPast;
    /**
     * One context object is shared by every serialize and deserialize call of this adapter.
     */
    public final TreeTypeAdapter<T>.JsonContext context = new JsonContext();
    /**
     * Null until delegate() first needs it; after that the cached adapter is reused.
     */
    public TypeAdapter<T> delegate;

    public TreeTypeAdapter(JsonSerializer<T> treeSerializer,
                           JsonDeserializer<T> treeDeserializer,
                           JsonConverter gson,
                           TypeToken<T> typeToken,
                           TypeAdapterFactory skipPast) {
        this.treeSerializer = treeSerializer;
        this.treeDeserializer = treeDeserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = skipPast;
    }

    /**
     * Asks the converter for the adapter found past skipPast. This runs only when a tree
     * serializer or deserializer is missing, and the result is cached in the field.
     */
    private TypeAdapter<T> delegate() {
        TypeAdapter<T> d = delegate;
        return d != null ? d : (delegate = gson.getDelegateAdapter(skipPast, typeToken));
    }

    public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter) {
        // True only for non-generic types, where getType() is the raw Class itself. For
        // List<String> it is false, so only the exact parameterized type matches.
        boolean matchRawType = exactType.getType() == exactType.getRawType();
        return new SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
    }

    public static TypeAdapterFactory newTypeHierarchyFactory(Class<?> hierarchyType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, null, false, hierarchyType);
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        // Without a deserializer, reading goes entirely to the delegate. With one, a JSON null
        // parses to a null element and returns null without calling the deserializer.
        if (treeDeserializer == null) {
            return delegate().read(reader);
        }
        JsonElement element = Streams.parse(reader);
        if (element.isJsonNull()) {
            return null;
        }
        return treeDeserializer.deserialize(element, typeToken.getType(), context);
    }

    @Override public void write(JsonWriter out, T value) throws IOException {
        // Without a serializer, writing goes entirely to the delegate, null values included. With
        // one, a null value writes JSON null, so the serializer never receives null.
        JsonSerializer<T> jsonSerializer = treeSerializer;
        if (jsonSerializer == null) {
            delegate().write(out, value);
        } else if (value == null) {
            out.nullValue();
        } else {
            JsonElement tree = jsonSerializer.serialize(value, typeToken.getType(), context);
            Streams.write(tree, out);
        }
    }

    public final class JsonContext implements JsonSerializationContext, JsonDeserializationContext {
        public JsonContext() {
        }
    }

    public static final class SingleTypeFactory implements TypeAdapterFactory {
        public final JsonSerializer<?> serializer;
        public final JsonDeserializer<?> deserializer;
        public final TypeToken<?> typeToken;
        public final boolean matchRawType;
        public final Class<?> hierarchyType;

        /**
         * 传入的typeAdapter必须是 {@link JsonSerializer}或者{@link JsonDeserializer} 中的一个；
         */
        public SingleTypeFactory(Object typeAdapter,
                                 TypeToken<?> type,
                                 boolean hasRawType,
                                 Class<?> classType) {
            // An object implementing both interfaces fills both fields. One implementing neither
            // fails the checkArgument below.
            serializer = typeAdapter instanceof JsonSerializer
                    ? (JsonSerializer) typeAdapter : null;
            deserializer = typeAdapter instanceof JsonDeserializer
                    ? (JsonDeserializer) typeAdapter : null;
            Preconditions.checkArgument(serializer != null || deserializer != null);
            typeToken = type;
            matchRawType = hasRawType;
            hierarchyType = classType;
        }

        @Override
        public <T> TypeAdapter<T> create(JsonConverter gson, TypeToken<T> type) {
            // With a typeToken, matching uses equals, or the raw class when matchRawType is set.
            // Without one, it uses hierarchyType. Example: a hierarchy factory for Number matches
            // Integer because Number.isAssignableFrom(Integer) holds. Types that do not match get
            // null.
            boolean matches = typeToken != null
                    ? typeToken.equals(type)
                    || (matchRawType && typeToken.getType() == type.getRawType())
                    : hierarchyType.isAssignableFrom(type.getRawType());
            return matches
                    ? new TreeTypeAdapter<>(
                    (JsonSerializer<T>) serializer, (JsonDeserializer<T>) deserializer, gson, type, this)
                    : null;
        }
    }
}
