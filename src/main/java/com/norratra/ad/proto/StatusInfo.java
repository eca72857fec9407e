/*
 * Carries a status code and message text with implicit presence: a code of 0 or an empty message
 * counts as absent, is not written, and does not overwrite anything during a merge. parseFrom
 * hands an input stream to the library, which drives dynamicMethod to read tag 8 into code_ and
 * tag 18 into message_; the getters then expose them. Unknown fields are skipped and dropped, so
 * sizing and writing cover only the two known fields.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class StatusInfo extends com.google.protobuf.GeneratedMessageLite<StatusInfo, StatusInfo.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final StatusInfo DEFAULT_INSTANCE;
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER = null;
    public int code_;
    public String message_ = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StatusInfo, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(StatusInfo.getDefaultInstance());
        }
    }

    static {
        StatusInfo statusInfo = new StatusInfo();
        DEFAULT_INSTANCE = statusInfo;
        statusInfo.makeImmutable();
    }

    public static StatusInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Delegates to the library with DEFAULT_INSTANCE as the prototype for the message being read.
     */
    public static StatusInfo parseFrom(java.io.InputStream input) throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public int getCode() {
        return code_;
    }

    public String getMessage() {
        return message_;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        int ordinal = method.ordinal();
        boolean otherHasMessage = true;
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            StatusInfo other = (StatusInfo) arg1;
            // Presence is inferred from the value: in a merge, a non-zero code in other replaces
            // this code, while a code of 0 in other leaves it unchanged.
            this.code_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitInt(this.code_ != 0, this.code_, other.code_ != 0, other.code_);
            com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
            boolean hasMessage = !this.message_.isEmpty();
            String message = this.message_;
            // The same rule holds for the text: an empty message in other never replaces a
            // non-empty one here.
            if (other.message_.isEmpty()) {
                otherHasMessage = false;
            }
            this.message_ = visitor.visitString(hasMessage, message, otherHasMessage, other.message_);
            return this;
        } else if (ordinal == 2) {
            com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
            // Reads fields until the end of input or a tag that cannot be skipped.
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            // Tag 8 is field 1 as a varint; a later occurrence of the same tag
                            // overwrites the earlier value.
                            this.code_ = input.readUInt32();
                        } else if (tag == 18) {
                            // Tag 18 is field 2, length-delimited; readStringRequireUtf8 throws
                            // InvalidProtocolBufferException on invalid UTF-8, and the catch below
                            // wraps it.
                            this.message_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                }
            }
            return DEFAULT_INSTANCE;
        } else if (ordinal == 3) {
            return null;
        } else {
            if (ordinal == 4) {
                return new StatusInfo();
            }
            if (ordinal == 5) {
                return new Builder();
            }
            if (ordinal != 6) {
                if (ordinal == 7) {
                    if (PARSER == null) {
                        synchronized (StatusInfo.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
    }

    @Override
    public final int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int code = this.code_;
        // computeInt32Size sign-extends negatives, so code 5 costs 2 bytes while code -1 costs 11
        // (1 tag byte plus a 10-byte varint).
        int size = code != 0 ? com.google.protobuf.CodedOutputStream.computeInt32Size(1, code) + 0 : 0;
        if (!this.message_.isEmpty()) {
            // Example: message "ok" adds 1 tag byte + 1 length byte + 2 = 4 bytes, so code 5 with
            // "ok" sizes to 6.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.message_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Writes use writeInt32 with the same zero and empty tests as getSerializedSize, so the
        // two agree on which fields appear.
        int code = this.code_;
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!this.message_.isEmpty()) {
            output.writeString(2, this.message_);
        }
    }
}
