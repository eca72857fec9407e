/*
 * Holds four optional text fields, numbered 1 to 4, whose presence is tracked by bits 1, 2, 4 and
 * 8 of bitField0_ rather than by their values. The parser in dynamicMethod sets a bit for each
 * field it reads, and the merge step combines bits. getSerializedSize and writeTo emit only fields
 * whose bit is set, followed by any unknown fields kept during parsing. A field holding an empty
 * string with its bit on is still written, as a tag and a zero length.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class UserInfo2 extends com.google.protobuf.GeneratedMessageLite<UserInfo2, UserInfo2.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final UserInfo2 DEFAULT_INSTANCE;
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER = null;
    /**
     * Bits: 1 is name_, 2 email_, 4 phone_, 8 address_; for example, a value of 10 marks email_
     * and address_ as present.
     */
    public int bitField0_;
    public String name_ = "";
    public String email_ = "";
    public String phone_ = "";
    public String address_ = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UserInfo2, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(UserInfo2.getDefaultInstance());
        }
    }

    static {
        UserInfo2 userInfo2 = new UserInfo2();
        DEFAULT_INSTANCE = userInfo2;
        userInfo2.makeImmutable();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static UserInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            UserInfo2 other = (UserInfo2) arg1;
            // The visitor picks each string from the two presence flags and both values; the bits
            // change only in the merge branch below.
            this.name_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 1) == 1, this.name_, (other.bitField0_ & 1) == 1, other.name_);
            this.email_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 2) == 2, this.email_, (other.bitField0_ & 2) == 2, other.email_);
            this.phone_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 4) == 4, this.phone_, (other.bitField0_ & 4) == 4, other.phone_);
            this.address_ = ((com.google.protobuf.GeneratedMessageLite.Visitor) arg0).visitString((this.bitField0_ & 8) == 8, this.address_, (other.bitField0_ & 8) == 8, other.address_);
            // Without this OR, a value taken from other would be stored but its bit left clear, so
            // getSerializedSize and writeTo would leave it out.
            if (arg0 == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                this.bitField0_ |= other.bitField0_;
            }
            return this;
        } else if (ordinal == 2) {
            com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) arg1;
            // Reads fields until the end of input or a tag that cannot be kept as unknown.
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2 (number << 3 |
                        // 2); readString decodes the text without the UTF-8 rejection that
                        // readStringRequireUtf8 applies.
                        if (tag == 10) {
                            // The value is read before the bit is set, so an exception while
                            // reading leaves that field's bit unchanged.
                            String value = input.readString();
                            this.bitField0_ |= 1;
                            this.name_ = value;
                        } else if (tag == 18) {
                            String value = input.readString();
                            this.bitField0_ |= 2;
                            this.email_ = value;
                        } else if (tag == 26) {
                            String value = input.readString();
                            this.bitField0_ |= 4;
                            this.phone_ = value;
                        } else if (tag == 34) {
                            String value = input.readString();
                            this.bitField0_ |= 8;
                            this.address_ = value;
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    // Wrapped as an unchecked exception because dynamicMethod declares no checked
                    // ones; the inner exception keeps the original message text.
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                }
            }
            return DEFAULT_INSTANCE;
        } else if (ordinal == 3) {
            return null;
        } else {
            if (ordinal == 4) {
                return new UserInfo2();
            }
            if (ordinal == 5) {
                return new Builder();
            }
            if (ordinal != 6) {
                if (ordinal == 7) {
                    if (PARSER == null) {
                        synchronized (UserInfo2.class) {
                            if (PARSER == null) {
                                // Built lazily at most once under the class lock and then shared
                                // by every caller; the field is volatile, so the unlocked first
                                // check sees a fully built parser.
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
        int size;
        int cached = this.memoizedSerializedSize;
        // The cached size in memoizedSerializedSize is not reset by the direct field writes here, so changing fields
        // after sizing leaves the cached value stale.
        if (cached != -1) {
            return cached;
        }
        if ((this.bitField0_ & 1) == 1) {
            // Example: name_ "abc" with bit 1 costs 1 tag byte + 1 length byte + 3 = 5 bytes; a
            // 200-character ASCII email_ adds 1 + 2 + 200 = 203, since a length of 200 needs a
            // two-byte varint.
            size = com.google.protobuf.CodedOutputStream.computeStringSize(1, this.name_) + 0;
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.email_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, this.phone_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, this.address_);
        }
        // Unknown fields are included so the cached size matches writeTo, which ends by writing
        // them.
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // The order and the bit tests mirror getSerializedSize field by field.
        if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.name_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeString(2, this.email_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeString(3, this.phone_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeString(4, this.address_);
        }
        this.unknownFields.writeTo(output);
    }
}
