/*
 * Holds up to four optional double values, each tracked by a presence bit in bitField0_, and
 * encodes them with the protobuf lite runtime. writeTo emits the set values as fixed 64-bit fields
 * 1 to 4 and then any unknown fields kept from parsing, and getSerializedSize counts the same
 * bytes and memoizes the total. dynamicMethod serves the runtime's requests by ordinal: default
 * instance, visitor merge, stream parse, new instance, new builder and the lazily built parser.
 * Because presence comes from bits rather than a zero test, a value of 0.0 is still written when
 * its bit is set.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class MetricValues extends com.google.protobuf.GeneratedMessageLite<MetricValues, MetricValues.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Built once under the class lock in the ordinal-7 branch; volatile so the double-checked read
     * sees a fully constructed parser.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final MetricValues DEFAULT_INSTANCE = new MetricValues();
    // Presence bits: 1 = valueOne, 2 = valueTwo, 4 = valueThree, 8 = valueFour.
    public int bitField0_;
    public double valueOne_;
    public double valueTwo_;
    public double valueThree_;
    public double valueFour_;

    static {
        // Freezes the shared default instance, which getDefaultInstance returns and every new
        // Builder starts from.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed; any other value is returned without counting
        // again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each set double costs a fixed amount regardless of its value, so only the presence bit
        // is checked. Unknown fields kept in instance are added to the total.
        if ((bitField0_ & 1) == 1) {
            // Tags for fields 1 to 4 fit in one byte, so each set value costs 9 bytes: with
            // bitField0_ = 5 (valueOne and valueThree) the fields add 18, and the unknown fields
            // come on top.
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(1, valueOne_);
        }
        if ((bitField0_ & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(2, valueTwo_);
        }
        if ((bitField0_ & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(3, valueThree_);
        }
        if ((bitField0_ & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(4, valueFour_);
        }
        return this.memoizedSerializedSize = unknownFields.getSerializedSize() + size;
    }

    public static com.google.protobuf.Parser<MetricValues> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Field order and presence tests match getSerializedSize, so the memoized size equals the
        // bytes written here.
        if ((bitField0_ & 1) == 1) {
            output.writeDouble(1, valueOne_);
        }
        if ((bitField0_ & 2) == 2) {
            output.writeDouble(2, valueTwo_);
        }
        if ((bitField0_ & 4) == 4) {
            output.writeDouble(3, valueThree_);
        }
        if ((bitField0_ & 8) == 8) {
            output.writeDouble(4, valueFour_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) obj;
                MetricValues metricValues = (MetricValues) obj2;
                // The visitor gets each side's value together with its presence bit, so an
                // explicitly set 0.0 is told apart from an unset field.
                this.valueOne_ = visitor.visitDouble((bitField0_ & 1) == 1, this.valueOne_, (metricValues.bitField0_ & 1) == 1, metricValues.valueOne_);
                this.valueTwo_ = visitor.visitDouble((bitField0_ & 2) == 2, this.valueTwo_, (metricValues.bitField0_ & 2) == 2, metricValues.valueTwo_);
                this.valueThree_ = visitor.visitDouble((bitField0_ & 4) == 4, this.valueThree_, (metricValues.bitField0_ & 4) == 4, metricValues.valueThree_);
                this.valueFour_ = visitor.visitDouble((bitField0_ & 8) == 8, this.valueFour_, (metricValues.bitField0_ & 8) == 8, metricValues.valueFour_);
                // Presence bits are only combined when merging from another message.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0_ |= metricValues.bitField0_;
                }
                return this;
            }
            case 2: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) obj;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags 9, 17, 25 and 33 are fields 1 to 4 with wire type 1 (fixed 64-bit),
                        // for example 9 = 1 × 8 + 1; the raw bits are read and turned back into a
                        // double with longBitsToDouble.
                        int m = input.readTag();
                        if (m == 0) {
                            done = true;
                        } else if (m == 9) {
                            bitField0_ |= 1;
                            this.valueOne_ = Double.longBitsToDouble(input.readFixed64());
                        } else if (m == 17) {
                            bitField0_ |= 2;
                            this.valueTwo_ = Double.longBitsToDouble(input.readFixed64());
                        } else if (m == 25) {
                            bitField0_ |= 4;
                            this.valueThree_ = Double.longBitsToDouble(input.readFixed64());
                        } else if (m == 33) {
                            bitField0_ |= 8;
                            this.valueFour_ = Double.longBitsToDouble(input.readFixed64());
                        } else if (!parseUnknownField(m, input)) {
                            done = true;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e2) {
                        // Errors leave as RuntimeException; a plain IOException is wrapped first,
                        // so the cause is always InvalidProtocolBufferException.
                        throw new RuntimeException(e2);
                    } catch (IOException e3) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e3.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new MetricValues();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (MetricValues.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after a stream parse and for ordinal 6; both return the default instance rather
        // than this.
        return DEFAULT_INSTANCE;
    }

    /**
     * Adds no setters of its own; it only starts from the shared default instance.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MetricValues, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(MetricValues.getDefaultInstance());
        }
    }

    public static MetricValues getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
