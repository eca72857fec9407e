/*
 * Models a status reply as two nested lite protocol-buffer messages. AdStatus carries an int code
 * as field 1 and an optional AdStatusDetail as field 2, and AdStatusDetail carries four ints.
 * Unlike a zero-means-unset scheme, each message tracks presence in bitField0_, one bit per field,
 * which writing, sizing, merging and parsing all test or set, so a field explicitly set to 0 is
 * still written. Both types keep unrecognised fields in unknownFields and write them after their
 * own fields. Parsing reads the detail with its own parser, merges repeated details, and accepts
 * only some code values into code_.
 */
package com.norratra.ad.proto;

import com.norratra.ad.z3.CodedInputStream;
import com.norratra.ad.z3.CodedOutputStream;
import com.norratra.ad.z3.ExtensionRegistryLite;
import com.norratra.ad.z3.GeneratedMessageLite;
import com.norratra.ad.z3.InvalidProtocolBufferException;
import com.norratra.ad.z3.MessageLiteOrBuilder;
import com.norratra.ad.z3.Parser;
import com.norratra.ad.z3.UnknownFieldSetLite;
import com.norratra.ad.z3.WireFormat;
import java.io.IOException;

/**
 * In bitField0_, bit 1 marks code_ as present and bit 2 marks detail_. detail_ may stay null even
 * then, which getDetail hides.
 */
public final class AdStatus extends GeneratedMessageLite<AdStatus, AdStatus.AdStatusBuilder> implements MessageLiteOrBuilder {
    public static final AdStatus DEFAULT_INSTANCE = new AdStatus();
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdStatus> PARSER;
    public int bitField0_;
    public int code_;
    /**
     * Stays null until a detail is parsed or merged in; read it through getDetail.
     */
    public AdStatusDetail detail_;

    public static final class AdStatusBuilder extends GeneratedMessageLite.Builder<AdStatus, AdStatusBuilder> implements MessageLiteOrBuilder {
        public AdStatusBuilder() {
            // Starts from the frozen default, so the default is not changed by builder writes.
            super(AdStatus.getDefaultInstance());
        }
    }

    /**
     * Nested message whose ints are mode (field 1, bit 1), count (field 2, bit 2), rate (field 3,
     * bit 4) and reason (field 4, bit 8); the bit for field n is 1 << (n − 1).
     */
    public static final class AdStatusDetail extends GeneratedMessageLite<AdStatusDetail, AdStatusDetail.AdStatusDetailBuilder> implements MessageLiteOrBuilder {
        public static final AdStatusDetail DEFAULT_INSTANCE = new AdStatusDetail();
        public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdStatusDetail> PARSER;
        public int bitField0_;
        public int count_;
        public int mode_;
        public int rate_;
        public int reason_;

        public static final class AdStatusDetailBuilder extends GeneratedMessageLite.Builder<AdStatusDetail, AdStatusDetailBuilder> implements MessageLiteOrBuilder {
            public AdStatusDetailBuilder() {
                super(AdStatusDetail.getDefaultInstance());
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AdStatusDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
            if ((this.bitField0_ & 1) == 1) {
                output.d(1, this.mode_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.d(2, this.count_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.d(3, this.rate_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.d(4, this.reason_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // Uses the same -1 "not computed" marker and caching as the outer message, so fields
            // must not change after the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int total = (this.bitField0_ & 1) == 1 ? CodedOutputStream.a(1, this.mode_) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                total += CodedOutputStream.a(2, this.count_);
            }
            if ((this.bitField0_ & 4) == 4) {
                total += CodedOutputStream.a(3, this.rate_);
            }
            if ((this.bitField0_ & 8) == 8) {
                total += CodedOutputStream.a(4, this.reason_);
            }
            // Unknown fields are counted as well, because writeTo emits them.
            int result = this.unknownFields.getSerializedSize() + total;
            this.memoizedSerializedSize = result;
            return result;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return DEFAULT_INSTANCE;
                case 1: {
                    // merge the fields of another message into this one
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    AdStatusDetail other = (AdStatusDetail) arg1;
                    // Presence comes from the bits, not the values, so an explicitly set 0 still
                    // counts as present when passed to visitor.a.
                    boolean hasMode = (this.bitField0_ & 1) == 1;
                    int mode = this.mode_;
                    boolean otherHasMode = (other.bitField0_ & 1) == 1;
                    this.mode_ = visitor.a(mode, other.mode_, hasMode, otherHasMode);
                    boolean hasCount = (this.bitField0_ & 2) == 2;
                    int count = this.count_;
                    boolean otherHasCount = (other.bitField0_ & 2) == 2;
                    this.count_ = visitor.a(count, other.count_, hasCount, otherHasCount);
                    boolean hasRate = (this.bitField0_ & 4) == 4;
                    int rate = this.rate_;
                    boolean otherHasRate = (other.bitField0_ & 4) == 4;
                    this.rate_ = visitor.a(rate, other.rate_, hasRate, otherHasRate);
                    boolean hasReason = (this.bitField0_ & 8) == 8;
                    int reason = this.reason_;
                    boolean otherHasReason = (other.bitField0_ & 8) == 8;
                    this.reason_ = visitor.a(reason, other.reason_, hasReason, otherHasReason);
                    // Only MergeFromVisitor.INSTANCE unions the presence bits; for example 0b0001
                    // here and 0b0110 in other give 0b0111. Any other visitor leaves the bits
                    // unchanged.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case 2: {
                    // read fields from the input stream until the end tag
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.n();
                            // Each known tag sets its bit and then reads the value; continue skips
                            // the done assignment, so only a 0 tag or a false result from
                            // parseUnknownField reaches it.
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.bitField0_ |= 1;
                                    this.mode_ = input.j();
                                    continue;
                                } else if (tag == 16) {
                                    // Same effect as bitField0_ |= 2.
                                    this.bitField0_ = 2 | this.bitField0_;
                                    this.count_ = input.j();
                                    continue;
                                } else if (tag == 24) {
                                    this.bitField0_ |= 4;
                                    this.rate_ = input.j();
                                    continue;
                                } else if (tag == 32) {
                                    this.bitField0_ |= 8;
                                    this.reason_ = input.j();
                                    continue;
                                } else if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                        }
                    }
                    break;
                }
                case 3:
                    return null;
                case 4:
                    return new AdStatusDetail();
                case 5:
                    return new AdStatusDetailBuilder();
                case 6:
                    break;
                case 7:
                    if (PARSER == null) {
                        synchronized (AdStatusDetail.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AdStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AdStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // code_ is field 1 and the detail is field 2, each written only when its bit is set. The
        // detail is taken through getDetail, so a set bit with a null detail_ writes the default
        // detail.
        if ((this.bitField0_ & 1) == 1) {
            output.d(1, this.code_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeMessage(2, getDetail());
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Never returns null: an unset detail_ yields the shared frozen default, so callers must not
     * try to change the result.
     */
    public final AdStatusDetail getDetail() {
        AdStatusDetail adStatusDetail = this.detail_;
        return adStatusDetail == null ? AdStatusDetail.getDefaultInstance() : adStatusDetail;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Each part must match what writeTo emits for the same bits: field 1 is sized from c(1)
        // plus b(code_) only when bit 1 is set.
        int total = (this.bitField0_ & 1) == 1 ? CodedOutputStream.c(1) + CodedOutputStream.b(this.code_) + 0 : 0;
        if ((this.bitField0_ & 2) == 2) {
            // Sized through getDetail for the same null reason as in writeTo.
            total += CodedOutputStream.computeMessageSize(2, getDetail());
        }
        int result = this.unknownFields.getSerializedSize() + total;
        this.memoizedSerializedSize = result;
        return result;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // merge the fields of another message into this one
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdStatus other = (AdStatus) arg1;
                boolean hasCode = (this.bitField0_ & 1) == 1;
                int code = this.code_;
                boolean otherHasCode = (other.bitField0_ & 1) == 1;
                this.code_ = visitor.a(code, other.code_, hasCode, otherHasCode);
                // The detail_ references of both messages, either of which may be null, go to
                // visitMessage, and its result replaces detail_. Bit 2 is then unioned below
                // together with bit 1.
                this.detail_ = (AdStatusDetail) visitor.visitMessage(this.detail_, other.detail_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case 2: {
                // read fields from the input stream until the end tag
                CodedInputStream input = (CodedInputStream) arg0;
                // The registry is passed on when the nested detail is read.
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.n();
                        if (tag != 0) {
                            if (tag == 8) {
                                int value = input.j();
                                // Only 0 and 6 are stored in code_ and set bit 1; any other value
                                // leaves code_ and its bit as they were. For example, reading 3
                                // keeps the old code_, yet writeTo still re-emits the 3 from
                                // unknownFields.
                                if (value == 0 || value == 6) {
                                    this.bitField0_ |= 1;
                                    this.code_ = value;
                                } else {
                                    // other values are kept as unknown varint fields
                                    if (this.unknownFields == UnknownFieldSetLite.DEFAULT_INSTANCE) {
                                        this.unknownFields = new UnknownFieldSetLite();
                                    }
                                    UnknownFieldSetLite fields = this.unknownFields;
                                    if (fields.isMutable) {
                                        // makeTag(1, 0) is 8, field 1 with the varint wire type,
                                        // the same tag just read. The int is widened to long, so a
                                        // negative value keeps its sign.
                                        fields.storeField(WireFormat.makeTag(1, 0), Long.valueOf(value));
                                    } else {
                                        // This exception is not caught by the handlers below, so
                                        // it leaves the parse as is rather than wrapped in a
                                        // RuntimeException.
                                        throw new UnsupportedOperationException();
                                    }
                                }
                                continue;
                            } else if (tag == 18) {
                                AdStatusDetail.AdStatusDetailBuilder adStatusDetailBuilder = null;
                                // When a detail was already read (bit 2 set), a builder of it is
                                // kept so the next detail merges in instead of replacing it. For
                                // example, a first detail with mode 1 and a second with count 5
                                // yield one detail holding both.
                                if ((this.bitField0_ & 2) == 2) {
                                    adStatusDetailBuilder = (AdStatusDetail.AdStatusDetailBuilder) this.detail_.toBuilder();
                                }
                                // The nested bytes are read with AdStatusDetail's own parser and
                                // the same extension registry.
                                AdStatusDetail adStatusDetail = (AdStatusDetail) input.readMessage(AdStatusDetail.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                this.detail_ = adStatusDetail;
                                if (adStatusDetailBuilder != null) {
                                    adStatusDetailBuilder.mergeFrom(adStatusDetail);
                                    this.detail_ = (AdStatusDetail) adStatusDetailBuilder.buildPartial();
                                }
                                // Bit 2 is set after detail_ is assigned, whether the detail was
                                // merged or freshly read.
                                this.bitField0_ |= 2;
                                continue;
                            } else if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new AdStatus();
            case 5:
                return new AdStatusBuilder();
            case 6:
                break;
            case 7:
                // Same double-checked locking as in AdStatusDetail, guarded by this class's own
                // lock and its own PARSER field.
                if (PARSER == null) {
                    synchronized (AdStatus.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
}
