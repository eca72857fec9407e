package com.norratra.ad.proto;

import java.io.IOException;

public  final class StringMessage extends
        com.norratra.ad.z3.GeneratedMessageLite<
                StringMessage, StringMessage.StringMessageBuilder> implements
        com.norratra.ad.z3.w {
    /**
     * All five strings start as empty rather than null, so size and write calls never see null
     * unless a caller assigns it.
     */
    public StringMessage() {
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
            com.norratra.ad.z3.GeneratedMessageLite.a<
                    StringMessage, StringMessageBuilder> implements
            com.norratra.ad.z3.w {
        public StringMessageBuilder() {
            super(getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(
            com.norratra.ad.z3.GeneratedMessageLite.h method,
            Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // Merge the fields of another message into this one
                com.norratra.ad.z3.GeneratedMessageLite.i visitor =
                        (com.norratra.ad.z3.GeneratedMessageLite.i) arg0;
                StringMessage other = (StringMessage) arg1;
                firstValue_ = visitor.a(
                        (bitField_ & 0x00000001) == 0x00000001, firstValue_,
                        (other.bitField_ & 0x00000001) == 0x00000001, other.firstValue_);
                secondValue_ = visitor.a(
                        (bitField_ & 0x00000002) == 0x00000002, secondValue_,
                        (other.bitField_ & 0x00000002) == 0x00000002, other.secondValue_);
                thirdValue_ = visitor.a(
                        (bitField_ & 0x00000004) == 0x00000004, thirdValue_,
                        (other.bitField_ & 0x00000004) == 0x00000004, other.thirdValue_);
                fourthValue_ = visitor.a(
                        (bitField_ & 0x00000008) == 0x00000008, fourthValue_,
                        (other.bitField_ & 0x00000008) == 0x00000008, other.fourthValue_);
                fifthValue_ = visitor.a(
                        (bitField_ & 0x00000010) == 0x00000010, fifthValue_,
                        (other.bitField_ & 0x00000010) == 0x00000010, other.fifthValue_);
                // Presence bits are combined only for this one visitor instance; with any other
                // visitor, the bits of this message stay as they were even though the field values
                // above may change.
                if (visitor == com.norratra.ad.z3.GeneratedMessageLite.g.a_5) {
                    bitField_ |= other.bitField_;
                }
                return this;
            }
            case 2: {
                // Read the fields from the stream, tag by tag
                com.norratra.ad.z3.CodedInputStream input =
                        (com.norratra.ad.z3.CodedInputStream) arg0;
                com.norratra.ad.z3.ExtensionRegistryLite extensionRegistry =
                        (com.norratra.ad.z3.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags not matched below go to a(tag, input); a false result ends
                                // the loop just as tag 0 does.
                                if (!a(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // Protobuf tags are the field number shifted left by three, ORed with
                            // the wire type; 10 is (1 << 3) | 2, field 1 as a length-delimited
                            // string. 18, 26, 34 and 42 follow the same pattern for fields 2 to 5.
                            case 10: {
                                String s = input.l();
                                // Setting the presence bit is what lets getSerializedSize and
                                // writeTo emit the field, so a field read as an empty string is
                                // still written back.
                                bitField_ |= 0x00000001;
                                firstValue_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.l();
                                bitField_ |= 0x00000002;
                                secondValue_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.l();
                                bitField_ |= 0x00000004;
                                thirdValue_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.l();
                                bitField_ |= 0x00000008;
                                fourthValue_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.l();
                                bitField_ |= 0x00000010;
                                fifthValue_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.norratra.ad.z3.InvalidProtocolBufferException e) {
                    // Both parse failures are rethrown unchecked, so callers of dynamicMethod see
                    // a RuntimeException whose cause is an InvalidProtocolBufferException.
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(
                            new com.norratra.ad.z3.InvalidProtocolBufferException(
                                    e.getMessage()));
                }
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
                // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully
                // built parser, and the lock ensures only one is created.
                if (PARSER == null) {    synchronized (StringMessage.class) {
                    if (PARSER == null) {
                        PARSER = new com.norratra.ad.z3.GeneratedMessageLite.b<>(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
        // Ordinals 2 and 6 fall through to here and return the default instance rather than this
        // message.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        // A cached size of -1 means the size is not yet computed; any other value is returned as
        // is, so a field changed after this call is not reflected in the size.
        int size = c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField_ & 0x00000001) == 0x00000001) {
            size += com.norratra.ad.z3.CodedOutputStream.a(1, firstValue_);
        }
        if ((bitField_ & 0x00000002) == 0x00000002) {
            size += com.norratra.ad.z3.CodedOutputStream.a(2, secondValue_);
        }
        if ((bitField_ & 0x00000004) == 0x00000004) {
            size += com.norratra.ad.z3.CodedOutputStream.a(3, thirdValue_);
        }
        if ((bitField_ & 0x00000008) == 0x00000008) {
            size += com.norratra.ad.z3.CodedOutputStream.a(4, fourthValue_);
        }
        if ((bitField_ & 0x00000010) == 0x00000010) {
            size += com.norratra.ad.z3.CodedOutputStream.a(5, fifthValue_);
        }
        // The size adds the bytes held in b_4 to the fields, matching writeTo, which also emits
        // b_4 after the fields; the sum is cached in c_3 before it is returned.
        return c_3 = b_4.a() + size;
    }

    @Override
    public final void writeTo(com.norratra.ad.z3.CodedOutputStream output) {
        // Field order 1 to 5 matches getSerializedSize; only fields whose presence bit is set are
        // written.
        if ((bitField_ & 0x00000001) == 0x00000001) {
            output.b(1, firstValue_);
        }
        if ((bitField_ & 0x00000002) == 0x00000002) {
            output.b(2, secondValue_);
        }
        if ((bitField_ & 0x00000004) == 0x00000004) {
            output.b(3, thirdValue_);
        }
        if ((bitField_ & 0x00000008) == 0x00000008) {
            output.b(4, fourthValue_);
        }
        if ((bitField_ & 0x00000010) == 0x00000010) {
            output.b(5, fifthValue_);
        }
        b_4.a(output);
    }

    public static final StringMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StringMessage();
        // The default instance is built once, when the class loads, before any builder can reach
        // it through getDefaultInstance.
        DEFAULT_INSTANCE.F();
    }

    public static StringMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.norratra.ad.z3.GeneratedMessageLite.b PARSER;
}
