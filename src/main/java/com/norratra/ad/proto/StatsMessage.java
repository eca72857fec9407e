/*
 * Holds one string, one int and six double statistics as a protobuf-lite style message on the
 * com.norratra.ad.z3 runtime. writeTo and getSerializedSize both skip any field still at its
 * default (0, 0D or the empty string), so the two must keep the same conditions and field numbers.
 * dynamicMethod dispatches on the ordinal of its method enum: it merges another message, reads
 * fields from a stream into this instance, creates instances and builders, and lazily creates the
 * shared PARSER. DEFAULT_INSTANCE is created once in a static block and is handed to builders and
 * the parser.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public  final class StatsMessage extends
        com.norratra.ad.z3.GeneratedMessageLite<
                StatsMessage, StatsMessage.StatsMessageBuilder> implements
        com.norratra.ad.z3.w {
    public StatsMessage() {
        // stringValue_ starts as "" rather than null because writeTo, getSerializedSize and the
        // merge case all call isEmpty on it; a null value, whether left here or stored by
        // setStringValue(null), would make those calls throw NullPointerException.
        stringValue_ = "";
    }

    // Field 2
    public String stringValue_;
    // Field 3
    public int intValue_;
    // Field 1
    public double doubleValue1_;
    // Field 4
    public double doubleValue2_;
    // Field 5
    public double doubleValue3_;
    // Field 6
    public double doubleValue4_;
    // Field 7
    public double doubleValue5_;
    // Field 8
    public double doubleValue6_;

    /**
     * Builders are obtained by calling G() on the shared DEFAULT_INSTANCE; the declared return
     * type fixes the result as StatsMessageBuilder.
     */
    public static StatsMessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    public static final class StatsMessageBuilder extends
            com.norratra.ad.z3.GeneratedMessageLite.a<
                    StatsMessage, StatsMessageBuilder> implements
            com.norratra.ad.z3.w {
        /**
         * The superclass constructor receives the shared default instance from
         * getDefaultInstance().
         */
        public StatsMessageBuilder() {
            super(getDefaultInstance());
        }

        /**
         * Each setter calls D() and then casts b_4 to StatsMessage to assign one field; a new
         * setter should keep the same two steps in the same order. Null is accepted here and
         * stored as is.
         */
        public void setStringValue(String value) {
            D();
            ((StatsMessage) b_4).stringValue_ = value;
        }

        public void setIntValue(int value) {
            D();
            ((StatsMessage) b_4).intValue_ = value;
        }

        public void setDoubleValue1(double value) {
            D();
            ((StatsMessage) b_4).doubleValue1_ = value;
        }

        public void setDoubleValue2(double value) {
            D();
            ((StatsMessage) b_4).doubleValue2_ = value;
        }

        public void setDoubleValue3(double value) {
            D();
            ((StatsMessage) b_4).doubleValue3_ = value;
        }

        public void setDoubleValue4(double value) {
            D();
            ((StatsMessage) b_4).doubleValue4_ = value;
        }
    }

    @Override
    public final void writeTo(com.norratra.ad.z3.CodedOutputStream output) {
        // Fields are written in ascending field number (1, then 2 and 3, then 4 to 8), not in
        // declaration order, and only when non-default. The test is numeric, so -0.0 compares
        // equal to 0D and is skipped while NaN compares unequal and is written; for example
        // doubleValue1_ = -0.0 produces no output for field 1.
        if (doubleValue1_ != 0D) {
            ProtoWriter.writeDouble(output, doubleValue1_, 1);
        }
        if (!stringValue_.isEmpty()) {
            output.b(2, stringValue_);
        }
        if (intValue_ != 0) {
            output.d(3, intValue_);
        }
        if (doubleValue2_ != 0D) {
            ProtoWriter.writeDouble(output, doubleValue2_, 4);
        }
        if (doubleValue3_ != 0D) {
            ProtoWriter.writeDouble(output, doubleValue3_, 5);
        }
        if (doubleValue4_ != 0D) {
            ProtoWriter.writeDouble(output, doubleValue4_, 6);
        }
        if (doubleValue5_ != 0D) {
            ProtoWriter.writeDouble(output, doubleValue5_, 7);
        }
        if (doubleValue6_ != 0D) {
            ProtoWriter.writeDouble(output, doubleValue6_, 8);
        }
    }

    @Override
    public final int getSerializedSize() {
        // c_3 caches the computed size, with -1 meaning not yet computed; once set, this early
        // return gives the first result on every later call, so it reflects the fields as they
        // were when first measured.
        int size = c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each condition here must match the one in writeTo for the same field, or the reported
        // size and the written bytes disagree. The double fields pass only their field number to
        // CodedOutputStream.a, while the string and the int pass their values too.
        if (doubleValue1_ != 0D) {
            size += com.norratra.ad.z3.CodedOutputStream.a(1);
        }
        if (!stringValue_.isEmpty()) {
            size += com.norratra.ad.z3.CodedOutputStream.a(2, stringValue_);
        }
        if (intValue_ != 0) {
            size += com.norratra.ad.z3.CodedOutputStream.a(3, intValue_);
        }
        if (doubleValue2_ != 0D) {
            size += com.norratra.ad.z3.CodedOutputStream.a(4);
        }
        if (doubleValue3_ != 0D) {
            size += com.norratra.ad.z3.CodedOutputStream.a(5);
        }
        if (doubleValue4_ != 0D) {
            size += com.norratra.ad.z3.CodedOutputStream.a(6);
        }
        if (doubleValue5_ != 0D) {
            size += com.norratra.ad.z3.CodedOutputStream.a(7);
        }
        if (doubleValue6_ != 0D) {
            size += com.norratra.ad.z3.CodedOutputStream.a(8);
        }
        c_3 = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(
            com.norratra.ad.z3.GeneratedMessageLite.h method,
            Object arg0, Object arg1) {
        // The case numbers are ordinals of GeneratedMessageLite.h; case 0 returns DEFAULT_INSTANCE
        // directly, cases 2 and 6 break and reach the same final return, and ordinals past 7 throw
        // UnsupportedOperationException.
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // Merge the fields of another message into this one
                com.norratra.ad.z3.GeneratedMessageLite.i visitor =
                        (com.norratra.ad.z3.GeneratedMessageLite.i) arg0;
                StatsMessage other = (StatsMessage) arg1;
                // Every field passes four arguments to visitor.a: whether this message holds a
                // non-default value, that value, whether other does, and other's value; the result
                // replaces this field. intValue_ alone uses the overload that takes both values
                // before both flags.
                doubleValue1_ = visitor.a(
                        doubleValue1_ != 0D, doubleValue1_,
                        other.doubleValue1_ != 0D, other.doubleValue1_);
                stringValue_ = visitor.a(
                        !stringValue_.isEmpty(), stringValue_,
                        !other.stringValue_.isEmpty(), other.stringValue_);
                intValue_ = visitor.a(intValue_, other.intValue_,
                        intValue_ != 0, other.intValue_ != 0);
                doubleValue2_ = visitor.a(
                        doubleValue2_ != 0D, doubleValue2_,
                        other.doubleValue2_ != 0D, other.doubleValue2_);
                doubleValue3_ = visitor.a(
                        doubleValue3_ != 0D, doubleValue3_,
                        other.doubleValue3_ != 0D, other.doubleValue3_);
                doubleValue4_ = visitor.a(
                        doubleValue4_ != 0D, doubleValue4_,
                        other.doubleValue4_ != 0D, other.doubleValue4_);
                doubleValue5_ = visitor.a(
                        doubleValue5_ != 0D, doubleValue5_,
                        other.doubleValue5_ != 0D, other.doubleValue5_);
                doubleValue6_ = visitor.a(
                        doubleValue6_ != 0D, doubleValue6_,
                        other.doubleValue6_ != 0D, other.doubleValue6_);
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
                        // Tags follow the protobuf wire format, field number times 8 plus wire
                        // type: 9 is field 1 with the 64-bit type (1*8+1), 18 is field 2
                        // length-delimited (2*8+2), 24 is field 3 as a varint (3*8+0), and 33 to
                        // 65 are fields 4 to 8 with the 64-bit type. A tag of 0 ends the loop.
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Java matches case labels regardless of their order, so listing
                            // default first does not shadow the numbered cases; any tag not listed
                            // goes to input.f(tag), and a false result stops the loop.
                            default: {
                                if (!input.f(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 9: {
                                // The long returned by input.i() is reinterpreted bit for bit as a
                                // double; a repeated tag 9 simply overwrites the earlier value.
                                doubleValue1_ = Double.longBitsToDouble(input.i());
                                break;
                            }
                            case 18: {
                                String s = input.m();
                                stringValue_ = s;
                                break;
                            }
                            case 24: {
                                intValue_ = input.j();
                                break;
                            }
                            case 33: {
                                doubleValue2_ = Double.longBitsToDouble(input.i());
                                break;
                            }
                            case 41: {
                                doubleValue3_ = Double.longBitsToDouble(input.i());
                                break;
                            }
                            case 49: {
                                doubleValue4_ = Double.longBitsToDouble(input.i());
                                break;
                            }
                            case 57: {
                                doubleValue5_ = Double.longBitsToDouble(input.i());
                                break;
                            }
                            case 65: {
                                doubleValue6_ = Double.longBitsToDouble(input.i());
                                break;
                            }
                        }
                    }
                } catch (com.norratra.ad.z3.InvalidProtocolBufferException e) {
                    // Both catch branches end in a RuntimeException whose cause is an
                    // InvalidProtocolBufferException; a plain IOException keeps only its message
                    // in the new cause.
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(
                            new com.norratra.ad.z3.InvalidProtocolBufferException(
                                    e.getMessage()));
                }
                // The parsed fields land in this instance, while the method returns
                // DEFAULT_INSTANCE after the switch, so callers must read the receiver rather than
                // the return value.
                break;
            }
            case 3: {
                return null;
            }
            case 4: {
                return new StatsMessage();
            }
            case 5: {
                return new StatsMessageBuilder();
            }
            case 6: {
                break;
            }
            case 7: {
                // Double-checked locking on StatsMessage.class lets only one parser be created
                // when several threads reach this case at once; PARSER is volatile, so a thread
                // that sees it non-null outside the lock also sees it fully built.
                if (PARSER == null) {    synchronized (StatsMessage.class) {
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
        return DEFAULT_INSTANCE;
    }

    public static final StatsMessage DEFAULT_INSTANCE;
    static {
        // DEFAULT_INSTANCE is created and F() is called on it once, during class initialization,
        // before getDefaultInstance, newBuilder or the builder constructor can hand it out.
        DEFAULT_INSTANCE = new StatsMessage();
        DEFAULT_INSTANCE.F();
    }

    public static StatsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.norratra.ad.z3.GeneratedMessageLite.b PARSER;

    /**
     * parser() returns DEFAULT_INSTANCE.E() instead of reading PARSER directly; PARSER itself is
     * filled only through case 7 of dynamicMethod.
     */
    public static com.norratra.ad.z3.y<StatsMessage> parser() {
        return DEFAULT_INSTANCE.E();
    }
}
