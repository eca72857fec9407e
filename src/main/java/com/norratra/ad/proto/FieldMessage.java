package com.norratra.ad.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.WireFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lite message that keeps its fields by field number. Setters of the subclasses store values
 * under their number; writeTo writes each by its Java type (String, Integer as int32, Long as
 * int64, Double, Float, Boolean, ByteString, a message, a List of these, a Map of strings as map
 * entries). Parsing keeps each field by wire type (varint as Long, fixed64 as Double, fixed32 as
 * Float, length-delimited as ByteString, repeated occurrences as a List); the getters convert.
 */
public abstract class FieldMessage<M extends FieldMessage<M, B>, B extends FieldMessage.Builder<M, B>>
        extends GeneratedMessageLite<M, B> {

    protected MapFieldLite<Integer, Object> fields = MapFieldLite.<Integer, Object>emptyMapField().mutableCopy();

    protected abstract M defaultInstance();

    protected abstract M newMessage();

    protected abstract B newBuilderInstance();

    private GeneratedMessageLite.DefaultInstanceBasedParser<M> parser;

    public abstract static class Builder<M extends FieldMessage<M, B>, B extends Builder<M, B>>
            extends GeneratedMessageLite.Builder<M, B> {
        protected Builder(M defaultInstance) {
            super(defaultInstance);
        }

        @SuppressWarnings("unchecked")
        protected final B set(int number, Object value) {
            copyOnWrite();
            instance.fields.put(number, value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected final B add(int number, Object value) {
            copyOnWrite();
            List<Object> list = new ArrayList<>(instance.getList(number));
            list.add(value);
            instance.fields.put(number, list);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected final B putAll(int number, Map<String, String> values) {
            copyOnWrite();
            Map<String, String> map = new LinkedHashMap<>(instance.getStringMap(number));
            map.putAll(values);
            instance.fields.put(number, map);
            return (B) this;
        }
    }

    public final boolean has(int number) {
        return fields.containsKey(number);
    }

    protected final String getString(int number) {
        Object value = fields.get(number);
        if (value instanceof ByteString) {
            return ((ByteString) value).toStringUtf8();
        }
        return value == null ? "" : value.toString();
    }

    protected final long getLong(int number) {
        Object value = fields.get(number);
        return value instanceof Number ? ((Number) value).longValue() : value instanceof Boolean && (Boolean) value ? 1L : 0L;
    }

    protected final int getInt(int number) {
        return (int) getLong(number);
    }

    protected final boolean getBoolean(int number) {
        return getLong(number) != 0L;
    }

    protected final double getDouble(int number) {
        Object value = fields.get(number);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends MessageLite> T getMessage(int number, T defaultValue) {
        Object value = fields.get(number);
        if (value instanceof ByteString) {
            try {
                return (T) defaultValue.getParserForType().parseFrom((ByteString) value);
            } catch (InvalidProtocolBufferException e) {
                return defaultValue;
            }
        }
        return value == null ? defaultValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    protected final List<Object> getList(int number) {
        Object value = fields.get(number);
        if (value == null) {
            return Collections.emptyList();
        }
        return value instanceof List ? (List<Object>) value : Collections.singletonList(value);
    }

    @SuppressWarnings("unchecked")
    protected final Map<String, String> getStringMap(int number) {
        Object value = fields.get(number);
        if (value instanceof Map) {
            return (Map<String, String>) value;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (Object entry : getList(number)) {
            if (entry instanceof ByteString) {
                try {
                    CodedInputStream input = ((ByteString) entry).newCodedInput();
                    String key = "";
                    String val = "";
                    for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                        if (tag == 10) {
                            key = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            val = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            break;
                        }
                    }
                    map.put(key, val);
                } catch (IOException ignored) {
                    // a broken entry is left out
                }
            }
        }
        return map;
    }

    private static boolean isDefault(Object value) {
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        if (value instanceof ByteString) {
            // A length-delimited value read from the wire (possibly an empty sub-message) was
            // present there, so it is written back.
            return false;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0.0;
        }
        return value == null;
    }

    private static int sizeOf(int number, Object value) {
        if (value instanceof List) {
            int size = 0;
            for (Object item : (List<?>) value) {
                size += sizeOf(number, item);
            }
            return size;
        }
        if (value instanceof Map) {
            int size = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                int body = CodedOutputStream.computeStringSize(1, String.valueOf(entry.getKey()))
                        + CodedOutputStream.computeStringSize(2, String.valueOf(entry.getValue()));
                size += CodedOutputStream.computeTagSize(number) + CodedOutputStream.computeUInt32SizeNoTag(body) + body;
            }
            return size;
        }
        if (isDefault(value)) {
            return 0;
        }
        if (value instanceof String) {
            return CodedOutputStream.computeStringSize(number, (String) value);
        }
        if (value instanceof ByteString) {
            return CodedOutputStream.computeBytesSize(number, (ByteString) value);
        }
        if (value instanceof Integer) {
            return CodedOutputStream.computeInt32Size(number, (Integer) value);
        }
        if (value instanceof Long) {
            return CodedOutputStream.computeInt64Size(number, (Long) value);
        }
        if (value instanceof Double) {
            return CodedOutputStream.computeDoubleSize(number, (Double) value);
        }
        if (value instanceof Float) {
            return CodedOutputStream.computeFloatSize(number, (Float) value);
        }
        if (value instanceof Boolean) {
            return CodedOutputStream.computeBoolSize(number, (Boolean) value);
        }
        return CodedOutputStream.computeMessageSize(number, (MessageLite) value);
    }

    private static void write(CodedOutputStream output, int number, Object value) throws IOException {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                write(output, number, item);
            }
            return;
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                String val = String.valueOf(entry.getValue());
                output.writeTag(number, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                output.writeUInt32NoTag(CodedOutputStream.computeStringSize(1, key) + CodedOutputStream.computeStringSize(2, val));
                output.writeString(1, key);
                output.writeString(2, val);
            }
            return;
        }
        if (isDefault(value)) {
            return;
        }
        if (value instanceof String) {
            output.writeString(number, (String) value);
        } else if (value instanceof ByteString) {
            output.writeBytes(number, (ByteString) value);
        } else if (value instanceof Integer) {
            output.writeInt32(number, (Integer) value);
        } else if (value instanceof Long) {
            output.writeInt64(number, (Long) value);
        } else if (value instanceof Double) {
            output.writeDouble(number, (Double) value);
        } else if (value instanceof Float) {
            output.writeFloat(number, (Float) value);
        } else if (value instanceof Boolean) {
            output.writeBool(number, (Boolean) value);
        } else {
            output.writeMessage(number, (MessageLite) value);
        }
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in field-number order, as generated messages write them.
        for (Map.Entry<Integer, Object> entry : new TreeMap<>(fields).entrySet()) {
            write(output, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (Map.Entry<Integer, Object> entry : fields.entrySet()) {
            size += sizeOf(entry.getKey(), entry.getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * A built message keeps typed values and a parsed one keeps wire values, so two messages are
     * equal when they serialize to the same bytes.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other != null && other.getClass() == getClass()
                && java.util.Arrays.equals(toByteArray(), ((FieldMessage<?, ?>) other).toByteArray());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(toByteArray());
    }

    private void mergeFrom(CodedInputStream input) throws IOException {
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            int number = WireFormat.getTagFieldNumber(tag);
            Object value;
            switch (WireFormat.getTagWireType(tag)) {
                case WireFormat.WIRETYPE_VARINT:
                    value = input.readInt64();
                    break;
                case WireFormat.WIRETYPE_FIXED64:
                    value = input.readDouble();
                    break;
                case WireFormat.WIRETYPE_FIXED32:
                    value = input.readFloat();
                    break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                    value = input.readBytes();
                    break;
                default:
                    if (!input.skipField(tag)) {
                        return;
                    }
                    continue;
            }
            Object old = fields.get(number);
            if (old == null) {
                fields.put(number, value);
            } else {
                List<Object> list = new ArrayList<>(getList(number));
                list.add(value);
                fields.put(number, list);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case IS_INITIALIZED:
                return defaultInstance();
            case VISIT:
                fields = ((GeneratedMessageLite.Visitor) arg0).visitMap(fields, ((M) arg1).fields);
                return this;
            case MERGE_FROM_STREAM:
                try {
                    mergeFrom((CodedInputStream) arg0);
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return defaultInstance();
            case MAKE_IMMUTABLE:
                fields.makeImmutable();
                return null;
            case NEW_MUTABLE_INSTANCE:
                return newMessage();
            case NEW_BUILDER:
                return newBuilderInstance();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance();
            case GET_PARSER:
                FieldMessage<M, B> base = defaultInstance();
                synchronized (base) {
                    if (base.parser == null) {
                        base.parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance());
                    }
                    return base.parser;
                }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
