/*
 * Holds one key/value string pair as a protobuf-lite message in which an empty string counts as
 * unset. Parsing, merging and creating instances, builders or the parser all run through
 * dynamicMethod, which works on this instance or on the shared DEFAULT_INSTANCE. writeTo and
 * getSerializedSize must agree field by field: both skip empty strings and use field number 1 for
 * key and 2 for value.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class ConfigItem extends com.google.protobuf.GeneratedMessageLite<ConfigItem, ConfigItem.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Shared empty message returned by getDefaultInstance; it is the starting point for Builder
     * and PARSER and is also the fallback return of dynamicMethod.
     */
    public static final ConfigItem DEFAULT_INSTANCE = new ConfigItem();
    /**
     * Built on first request in case 7 with double-checked locking; volatile lets threads that
     * find it non-null use it without taking the lock.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public String key = "";
    public String value = "";

    // Generated-message operations, selected by the ordinal of the requested method.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor)arg0;
                ConfigItem other = (ConfigItem)arg1;
                // Presence here is just non-emptiness, so during a merge an empty key in other
                // never replaces this key.
                this.key = visitor.visitString(!this.key.isEmpty(), this.key, !other.key.isEmpty(), other.key);
                this.value = visitor.visitString(!this.value.isEmpty(), this.value, !other.value.isEmpty(), other.value);
                return this;
            case 2:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream)arg0;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite)arg1;
                boolean done = false;
                // Reads tagged fields until the end of input or an unknown tag that cannot be skipped.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with the length-delimited wire type (1 * 8 + 2),
                            // and tag 18 is field 2 (2 * 8 + 2); both reads reject bytes that are
                            // not valid UTF-8.
                            case 10:
                                this.key = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.value = input.readStringRequireUtf8();
                                break;
                            default: {
                                // Unknown fields are skipped and dropped, so they do not survive a
                                // parse followed by a re-serialise; a false result also ends the
                                // loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors are rethrown unchecked because dynamicMethod declares no
                        // checked exceptions; this catch must stay before the IOException one,
                        // since InvalidProtocolBufferException is its subclass.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Other I/O failures keep only their message, which is wrapped twice.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new ConfigItem();
            case 5:
                return new Builder();
            case 6:
                // Breaks to the shared return below, which yields DEFAULT_INSTANCE, as case 2 also
                // does after parsing into this instance.
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ConfigItem.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static ConfigItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs once at class load, after DEFAULT_INSTANCE is assigned, so the shared instance is
        // already immutable before any caller can reach it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Writes key and then value in field-number order, leaving out empty strings just as
        // getSerializedSize does.
        if (!this.key.isEmpty()) {
            output.writeString(1, this.key);
        }
        if (!this.value.isEmpty()) {
            output.writeString(2, this.value);
        }
    }

    @Override
    public final int getSerializedSize() {
        // Size is cached in memoizedSerializedSize, where -1 means not computed. For example, key "a" with an empty
        // value gives 1 tag byte + 1 length byte + 1 data byte = 3.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.key.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.key);
        }
        if (!this.value.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.value);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ConfigItem, ConfigItem.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(ConfigItem.getDefaultInstance());
        }

        public final Builder setValue(String value2) {
            // copyOnWrite runs before the null check, so a null argument throws
            // NullPointerException only after the copy is made, and neither field is changed.
            copyOnWrite();
            if (value2 == null) {
                throw new NullPointerException();
            }
            this.instance.value = value2;
            return this;
        }

        public final Builder setKey(String value2) {
            copyOnWrite();
            if (value2 == null) {
                throw new NullPointerException();
            }
            this.instance.key = value2;
            return this;
        }
    }
}
