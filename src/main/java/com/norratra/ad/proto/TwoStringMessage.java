/*
 * Holds two strings, read through getTitle and getContent, as a protobuf lite message that records
 * which fields were actually set in a presence bitmask. Unlike a message that tests for empty
 * strings, a field counts as set here only when its bit is on. An empty string that was parsed is
 * therefore still written back, and an untouched field is never written. The dispatch method
 * switches on the request's ordinal to merge, parse, create instances or a builder, or build the
 * parser once. The size method and writeTo both follow the bitmask and also include any unknown
 * fields kept from parsing.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class TwoStringMessage extends com.google.protobuf.GeneratedMessageLite<TwoStringMessage, TwoStringMessage.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final TwoStringMessage DEFAULT_INSTANCE;
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public String detail_;
    public String label_;
    // bit 1: label_ set, bit 2: detail_ set
    public int presence;

    /**
     * Both strings start as "", so the getters return an empty string rather than null when a
     * field was never set.
     */
    public TwoStringMessage() {
        String str = "";
        this.label_ = str;
        this.detail_ = str;
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<TwoStringMessage, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        /**
         * The builder is seeded with the default instance and declares no setters of its own.
         */
        public Builder() {
            super(TwoStringMessage.getDefaultInstance());
        }
    }

    /** Field 1 (title of a prompt). */
    public final String getTitle() {
        return this.label_;
    }

    /** Field 2 (content of a prompt). */
    public final String getContent() {
        return this.detail_;
    }

    public static TwoStringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // merges the fields of another instance through the visitor
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                TwoStringMessage other = (TwoStringMessage) arg1;
                int presence = this.presence;
                int otherPresence = other.presence;
                // The bits decide presence, not the string contents. A set field holding "" is
                // still treated as present by the visitor.
                this.label_ = visitor.visitString((presence & 1) == 1, this.label_, (otherPresence & 1) == 1, other.label_);
                this.detail_ = visitor.visitString((presence & 2) == 2, this.detail_, (otherPresence & 2) == 2, other.detail_);
                // The presence bits are combined only for the merge visitor. For example, presence
                // 1 merged with 2 becomes 3.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presence = presence | otherPresence;
                }
                return this;
            }
            case 2: {
                // reads fields from the input until the end tag
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // In protobuf wire format, 10 is field 1 and 18 is field 2, both
                        // length-delimited. Reading either one sets its bit before storing the
                        // string.
                        if (tag != 0) {
                            if (tag == 10) {
                                String label = input.readString();
                                this.presence |= 1;
                                this.label_ = label;
                                continue;
                            }
                            if (tag == 18) {
                                String detail = input.readString();
                                this.presence |= 2;
                                this.detail_ = detail;
                                continue;
                            }
                            // Unrecognised tags are passed to parseUnknownField. A false result,
                            // like a zero tag, ends the loop.
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // IOExceptions are rewrapped as InvalidProtocolBufferException inside a
                        // RuntimeException, the same outer shape as the catch above.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new TwoStringMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // PARSER is volatile, and the second check inside the lock keeps concurrent first
                // calls from each building a parser.
                if (PARSER == null) {
                    synchronized (TwoStringMessage.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases 2 and 6 break out of the switch and return the default instance.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        // -1 marks an uncomputed size, and any other value is reused.
        if (cached != -1) {
            return cached;
        }
        // A field with its bit on costs a tag byte, a length byte and its UTF-8 bytes. For
        // example, with only field 2 set to "x", the size is 3 plus the unknown fields.
        int size = (this.presence & 1) == 1 ? com.google.protobuf.CodedOutputStream.computeStringSize(1, this.label_) : 0;
        if ((this.presence & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.detail_);
        }
        int total = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.presence & 1) == 1) {
            output.writeString(1, this.label_);
        }
        if ((this.presence & 2) == 2) {
            output.writeString(2, this.detail_);
        }
        // Unknown fields are written last, after the known ones, and are counted in the size
        // above.
        this.unknownFields.writeTo(output);
    }

    static {
        TwoStringMessage twoStringMessage = new TwoStringMessage();
        DEFAULT_INSTANCE = twoStringMessage;
        // makeImmutable runs on the default instance before any accessor can hand it out.
        twoStringMessage.makeImmutable();
    }
}
