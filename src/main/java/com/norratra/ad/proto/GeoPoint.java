/*
 * Holds a protobuf-lite message of four doubles whose presence is tracked by bits in bitField
 * rather than by value, so 0.0 is still sent when its bit is set. Parsing in dynamicMethod sets a
 * bit and stores the value for each known tag and keeps unknown tags in unknownFields. The size
 * and write methods emit only fields whose bit is set, followed by those unknown fields. The
 * static block builds the immutable default instance that the builder and the lazily made parser
 * start from.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

public final class GeoPoint extends GeneratedMessageLite<GeoPoint, GeoPoint.Builder> implements MessageLiteOrBuilder {
    public static final GeoPoint DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<GeoPoint> parser;
    public double accuracy_;
    public double altitude_;
    /**
     * Bit 1 marks latitude, 2 longitude, 4 altitude and 8 accuracy; for example a message holding
     * latitude and altitude has 1|4 = 5.
     */
    public int bitField;
    public double latitude_;
    public double longitude_;

    public static final class Builder extends GeneratedMessageLite.Builder<GeoPoint, GeoPoint.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GeoPoint.getDefaultInstance());
        }
    }

    static {
        GeoPoint geoPoint = new GeoPoint();
        DEFAULT_INSTANCE = geoPoint;
        geoPoint.makeImmutable();
    }

    public static GeoPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GeoPoint> newParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Cases follow the ordinals of MethodToInvoke.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                GeoPoint other = (GeoPoint) arg1;
                // Presence comes from the bits, not from the value, so a field set to 0.0 still
                // counts as present.
                this.latitude_ = visitor.visitDouble((this.bitField & 1) == 1, this.latitude_, (other.bitField & 1) == 1, other.latitude_);
                this.longitude_ = visitor.visitDouble((this.bitField & 2) == 2, this.longitude_, (other.bitField & 2) == 2, other.longitude_);
                this.altitude_ = visitor.visitDouble((this.bitField & 4) == 4, this.altitude_, (other.bitField & 4) == 4, other.altitude_);
                this.accuracy_ = visitor.visitDouble((this.bitField & 8) == 8, this.accuracy_, (other.bitField & 8) == 8, other.accuracy_);
                // Only a merge folds the other message's bits into this one: this 1 and other 4
                // give 5, so fields present in either message stay marked present.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField = other.bitField | this.bitField;
                }
                return this;
            case 2:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = codedInputStream.readTag();
                        // Tags 9, 17, 25, 33 are fields 1-4 with the 64-bit wire type.
                        if (tag != 0) {
                            if (tag == 9) {
                                // A repeated tag overwrites the stored double; the bit simply
                                // stays set.
                                this.bitField |= 1;
                                // The 64-bit word holds the IEEE 754 bits of the double, which
                                // longBitsToDouble turns back into the value.
                                this.latitude_ = Double.longBitsToDouble(codedInputStream.i());
                                continue;
                            } else if (tag == 17) {
                                this.bitField |= 2;
                                this.longitude_ = Double.longBitsToDouble(codedInputStream.i());
                                continue;
                            } else if (tag == 25) {
                                this.bitField |= 4;
                                this.altitude_ = Double.longBitsToDouble(codedInputStream.i());
                                continue;
                            } else if (tag == 33) {
                                this.bitField |= 8;
                                this.accuracy_ = Double.longBitsToDouble(codedInputStream.i());
                                continue;
                            } else if (parseUnknownField(tag, codedInputStream)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave as unchecked exceptions, and a plain IOException is first
                        // wrapped in InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                // Falls out of the switch, so the call returns DEFAULT_INSTANCE rather than this.
                break;
            case 3:
                return null;
            case 4:
                return new GeoPoint();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Checked again inside the lock so a thread that waited does not replace a parser
                // another thread already built.
                if (parser == null) {
                    synchronized (GeoPoint.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int memoized = this.memoizedSerializedSize;
        // -1 marks a size not yet computed; otherwise the cached total is returned unchanged.
        if (memoized != -1) {
            return memoized;
        }
        // Only set bits add to the size, and since no value is passed, each term depends on the
        // field number alone, not on the double.
        if ((this.bitField & 1) == 1) {
            size = CodedOutputStream.a(1);
        } else {
            size = 0;
        }
        if ((this.bitField & 2) == 2) {
            size += CodedOutputStream.a(2);
        }
        if ((this.bitField & 4) == 4) {
            size += CodedOutputStream.a(3);
        }
        if ((this.bitField & 8) == 8) {
            size += CodedOutputStream.a(4);
        }
        // Unknown fields kept by the parser are added before caching, so the total covers what
        // writeTo emits after the known fields.
        int total = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Uses the same bit tests and field order as getSerializedSize, handing each present
        // double to WireHelper with its field number.
        if ((this.bitField & 1) == 1) {
            WireHelper.writeDouble(output, this.latitude_, 1);
        }
        if ((this.bitField & 2) == 2) {
            WireHelper.writeDouble(output, this.longitude_, 2);
        }
        if ((this.bitField & 4) == 4) {
            WireHelper.writeDouble(output, this.altitude_, 3);
        }
        if ((this.bitField & 8) == 8) {
            WireHelper.writeDouble(output, this.accuracy_, 4);
        }
        // Unknown fields are written last, after all known fields.
        this.unknownFields.writeTo(output);
    }
}
