/*
 * Holds five optional string fields as a protobuf-lite message on the com.google.protobuf runtime,
 * tracking presence in bitField_ rather than by comparing against the empty string. Parsing in
 * dynamicMethod sets a field's bit each time it stores that field, and writeTo and
 * getSerializedSize include a field only when its bit is set, so a present empty string is still
 * written. Merging replaces field values through the visitor and, for the merge-from visitor, ORs
 * the presence bits. DEFAULT_INSTANCE, made immutable at class initialization, backs the builder
 * and the lazily created PARSER.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public  final class StringMessage extends
        com.google.protobuf.GeneratedMessageLite<
                StringMessage, StringMessage.StringMessageBuilder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    public StringMessage() {
        // All five strings start as "" while bitField_ starts at 0, so a new message reports every
        // field as absent yet holds no null value.
        firstValue_ = "";
        secondValue_ = "";
        thirdValue_ = "";
        fourthValue_ = "";
        fifthValue_ = "";
    }

    // One presence bit per field: 0x1 for field 1 up to 0x10 for field 5
    public int bitField_;
    public String firstValue_;
    public String secondValue_;
    public String thirdValue_;
    public String fourthValue_;
    public String fifthValue_;

    public static final class StringMessageBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    StringMessage, StringMessageBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        /**
         * The builder adds no setters; it only passes the shared default instance to the library
         * Builder constructor.
         */
        public StringMessageBuilder() {
            super(getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Case 0 returns DEFAULT_INSTANCE, as do case 6 and the parse case by breaking to the
        // return after the switch; case 3 yields null, cases 4 and 5 create a new message and
        // builder, and any ordinal past 7 throws UnsupportedOperationException.
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // Merge the fields of another message into this one
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                StringMessage other = (StringMessage) arg1;
                // Presence for each field is the matching bit of bitField_ in each message, passed
                // with its value to visitString; the result replaces this field.
                firstValue_ = visitor.visitString((bitField_ & 0x00000001) == 0x00000001, firstValue_, (other.bitField_ & 0x00000001) == 0x00000001, other.firstValue_);
                secondValue_ = visitor.visitString((bitField_ & 0x00000002) == 0x00000002, secondValue_, (other.bitField_ & 0x00000002) == 0x00000002, other.secondValue_);
                thirdValue_ = visitor.visitString((bitField_ & 0x00000004) == 0x00000004, thirdValue_, (other.bitField_ & 0x00000004) == 0x00000004, other.thirdValue_);
                fourthValue_ = visitor.visitString((bitField_ & 0x00000008) == 0x00000008, fourthValue_, (other.bitField_ & 0x00000008) == 0x00000008, other.fourthValue_);
                fifthValue_ = visitor.visitString((bitField_ & 0x00000010) == 0x00000010, fifthValue_, (other.bitField_ & 0x00000010) == 0x00000010, other.fifthValue_);
                // Presence bits are combined only for the merge-from visitor; for example this
                // holding 0x01 and other 0x06 ends with 0x07. With any other visitor bitField_ is
                // left unchanged even though the field values were reassigned above.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField_ |= other.bitField_;
                }
                return this;
            }
            case 2: {
                // Read the fields from the stream, tag by tag
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Each tag is the field number times 8 plus 2, the length-delimited wire
                        // type, so 10 is field 1 and 42 is field 5 (5*8+2).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags not matched below go to parseUnknownField(tag, input); a false result ends
                                // the loop just as tag 0 does.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // The string is read before its bit is set and stored, so if
                                // readString throws, neither bitField_ nor firstValue_ changes. An
                                // empty string read here still sets the bit, and writeTo will
                                // later emit field 1 with a length of zero.
                                String s = input.readString();
                                bitField_ |= 0x00000001;
                                firstValue_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readString();
                                bitField_ |= 0x00000002;
                                secondValue_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readString();
                                bitField_ |= 0x00000004;
                                thirdValue_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readString();
                                bitField_ |= 0x00000008;
                                fourthValue_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readString();
                                bitField_ |= 0x00000010;
                                fifthValue_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Both catch branches throw a RuntimeException wrapping an
                    // InvalidProtocolBufferException; a plain IOException contributes only its
                    // message.
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()));
                }
                // Parsed values are stored in this instance; the call itself returns
                // DEFAULT_INSTANCE after the switch, so callers must read the receiver.
                break;
            }
            case 3: {
                return null;
            }
            case 4: {
                return new StringMessage();
            }
            case 5: {
                return new StringMessageBuilder();
            }
            case 6: {
                break;
            }
            case 7: {
                // Double-checked locking on StringMessage.class together with the volatile PARSER
                // makes concurrent first calls create one DefaultInstanceBasedParser and publish
                // it fully built.
                if (PARSER == null) {    synchronized (StringMessage.class) {
                    if (PARSER == null) {
                        PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call; after that the cached total is
        // returned without rechecking bitField_ or the strings.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // These bit tests and field numbers must stay identical to those in writeTo so that the
        // computed size matches the bytes written.
        if ((bitField_ & 0x00000001) == 0x00000001) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, firstValue_);
        }
        if ((bitField_ & 0x00000002) == 0x00000002) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, secondValue_);
        }
        if ((bitField_ & 0x00000004) == 0x00000004) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, thirdValue_);
        }
        if ((bitField_ & 0x00000008) == 0x00000008) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, fourthValue_);
        }
        if ((bitField_ & 0x00000010) == 0x00000010) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, fifthValue_);
        }
        // The size adds the bytes held in instance to the fields, matching writeTo, which also emits
        // instance after the fields; the sum is cached in memoizedSerializedSize before it is returned.
        return memoizedSerializedSize = unknownFields.getSerializedSize() + size;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in ascending field number and only when their presence bit is set, whether
        // or not the string is empty.
        if ((bitField_ & 0x00000001) == 0x00000001) {
            output.writeString(1, firstValue_);
        }
        if ((bitField_ & 0x00000002) == 0x00000002) {
            output.writeString(2, secondValue_);
        }
        if ((bitField_ & 0x00000004) == 0x00000004) {
            output.writeString(3, thirdValue_);
        }
        if ((bitField_ & 0x00000008) == 0x00000008) {
            output.writeString(4, fourthValue_);
        }
        if ((bitField_ & 0x00000010) == 0x00000010) {
            output.writeString(5, fifthValue_);
        }
        unknownFields.writeTo(output);
    }

    public static final StringMessage DEFAULT_INSTANCE;
    static {
        // DEFAULT_INSTANCE is built and passed to makeImmutable once during class initialization,
        // before getDefaultInstance, the builder constructor or case 7 can use it.
        DEFAULT_INSTANCE = new StringMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static StringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
}
