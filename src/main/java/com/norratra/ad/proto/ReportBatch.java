/*
 * Defines a protobuf-lite batch message that holds a repeated list of items under field 1. Each
 * item carries four strings, two ints, an optional nested width/height message and a repeated
 * string list. Unlike MetricsSnapshot, the nested messages track presence with bits in bitField0_
 * rather than by non-zero values, so a field that was set still goes on the wire when its value is
 * 0. In each class, getSerializedSize and writeTo must walk the same fields and numbers, and
 * parsing in dynamicMethod sets a value together with its presence bit. Case 3 freezes list
 * fields, and the parse loop copies a frozen or shared list before adding to it.
 */
package com.norratra.ad.proto;

import com.google.protobuf.AbstractProtobufList;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

public final class ReportBatch extends GeneratedMessageLite<ReportBatch, ReportBatch.ReportBatchBuilder>
        implements MessageLiteOrBuilder {
    /**
     * This shared frozen empty batch is returned by getDefaultInstance and used to build the
     * parser.
     */
    public static final ReportBatch defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * The field starts as the shared empty list; the parse loop swaps it for a mutable copy before
     * the first add.
     */
    public Internal.ProtobufList<ReportItem> items_ = GeneratedMessageLite.emptyProtobufList();

    /**
     * The builder has no setters of its own and starts from the empty default batch.
     */
    public static final class ReportBatchBuilder
            extends GeneratedMessageLite.Builder<ReportBatch, ReportBatchBuilder>
            implements MessageLiteOrBuilder {
        public ReportBatchBuilder() {
            super(ReportBatch.getDefaultInstance());
        }
    }

    /**
     * One entry of the batch. Bits 1, 2, 4, 8, 16, 32 and 64 of bitField0_ mark key, value,
     * source, target, startTime, endTime and dimension as present. tags_ has no bit and is written
     * once per element.
     */
    public static final class ReportItem extends GeneratedMessageLite<ReportItem, ReportItem.ReportItemBuilder>
            implements MessageLiteOrBuilder {
        public int bitField0_;
        public int startTime_;
        public int endTime_;
        /**
         * The field stays null until field 7 is parsed or merged; size and write code use
         * Dimension's default instance when bit 64 is set but the reference is null.
         */
        public Dimension dimension_;
        public static final ReportItem defaultInstance;
        public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
        /**
         * The strings start empty, but each one is written whenever its presence bit is set,
         * regardless of content.
         */
        public String key_ = "";
        public String value_ = "";
        public String source_ = "";
        public String target_ = "";
        /**
         * The list stays the shared empty one until the first field-8 tag forces a mutable copy.
         */
        public Internal.ProtobufList<String> tags_ = GeneratedMessageLite.emptyProtobufList();

        public static final class ReportItemBuilder
                extends GeneratedMessageLite.Builder<ReportItem, ReportItemBuilder>
                implements MessageLiteOrBuilder {
            public ReportItemBuilder() {
                super(ReportItem.getDefaultInstance());
            }
        }

        /**
         * A nested pair of ints under field numbers 1 and 2, with presence bits 1 and 2 in
         * bitField0_.
         */
        public static final class Dimension
                extends GeneratedMessageLite<Dimension, Dimension.DimensionBuilder>
                implements MessageLiteOrBuilder {
            public int bitField0_;
            public int width_;
            public int height_;
            public static final Dimension defaultInstance;
            public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
            public static final class DimensionBuilder
                    extends GeneratedMessageLite.Builder<Dimension, DimensionBuilder>
                    implements MessageLiteOrBuilder {
                public DimensionBuilder() {
                    super(Dimension.getDefaultInstance());
                }
            }

            public static Dimension getDefaultInstance() {
                return defaultInstance;
            }

            @Override
            public final void writeTo(CodedOutputStream output)
                    throws IOException {
                // Only fields whose bit is set are written, so a width parsed or merged as 0 is
                // still emitted, unlike the zero-skipping in MetricsSnapshot.
                if ((bitField0_ & 1) == 1) {
                    output.f(1, width_);
                }
                if ((bitField0_ & 2) == 2) {
                    output.f(2, height_);
                }
                unknownFields.a(output);
            }

            @Override
            public final int getSerializedSize() {
                // -1 marks the size as not computed; otherwise the cached sum is reused.
                int memoized = memoizedSerializedSize;
                if (memoized != -1) {
                    return memoized;
                }
                // The size follows the same bit tests as writeTo, and the unknownFields part is
                // added last, just as writeTo handles unknownFields after the known fields.
                int size = 0;
                if ((bitField0_ & 1) == 1) {
                    size = 0 + CodedOutputStream.b(1, width_);
                }
                if ((bitField0_ & 2) == 2) {
                    size += CodedOutputStream.b(2, height_);
                }
                int result = size + unknownFields.a();
                memoizedSerializedSize = result;
                return result;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                int tag;
                // Cases follow the ordinal of MethodToInvoke.
                switch (method.ordinal()) {
                    case 4:
                        return new Dimension();
                    case 0:
                        return defaultInstance;
                    case 3:
                        return null;
                    case 5:
                        return new DimensionBuilder();
                    // Width and height are passed to the visitor together with both sides'
                    // presence bits rather than a non-zero test, so an explicit 0 still counts as
                    // present.
                    case 1: {
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                        Dimension dimension = (Dimension)arg1;
                        boolean hasWidth = (bitField0_ & 1) == 1;
                        int width = width_;
                        boolean otherHasWidth = (dimension.bitField0_ & 1) == 1;
                        width_ = visitor.a(width, dimension.width_, hasWidth, otherHasWidth);
                        boolean hasHeight = (bitField0_ & 2) == 2;
                        int height = height_;
                        boolean otherHasHeight = (dimension.bitField0_ & 2) == 2;
                        height_ = visitor.a(height, dimension.height_, hasHeight, otherHasHeight);
                        // When merging, the other side's bits are ORed in, so a field set on
                        // either message stays marked present and is written afterwards.
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            bitField0_ |= dimension.bitField0_;
                        }
                        return this;
                    }
                    // The loop reads tags until tag 0 or until parseUnknownField returns false.
                    // Tag 8 is field 1 and tag 16 is field 2, both wire type 0, and each sets its
                    // presence bit along with the value.
                    case 2: {
                        CodedInputStream input = (CodedInputStream)arg0;
                        ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)arg1;
                        boolean done = false;
                        while (!done) {
                            try {
                                tag = input.n();
                                if (tag != 0) {
                                    if (tag == 8) {
                                        bitField0_ |= 1;
                                        this.width_ = input.j();
                                        continue;
                                    } else if (tag == 16) {
                                        bitField0_ |= 2;
                                        this.height_ = input.j();
                                        continue;
                                    } else if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                            }
                        }
                        return defaultInstance;
                    }
                    case 6:
                        return defaultInstance;
                    case 7:
                        if (parser == null) {
                            synchronized (Dimension.class) {
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                }
                            }
                        }
                        return parser;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            static {
                Dimension dimension = new Dimension();
                defaultInstance = dimension;
                dimension.makeImmutable();
            }
        }

        public static ReportItem getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            int tag;
            // Cases follow the ordinal of MethodToInvoke.
            switch (method.ordinal()) {
                case 4:
                    return new ReportItem();
                case 0:
                    return defaultInstance;
                // This freezes tags_ by clearing isMutable. The parse case checks this flag before
                // adding, so a frozen list is replaced by a copy and is not changed in place.
                case 3: {
                    Internal.ProtobufList<String> list = this.tags_;
                    ((AbstractProtobufList)list).isMutable = false;
                    return null;
                }
                case 5:
                    return new ReportItemBuilder();
                // Strings and ints are visited with both sides' presence bits, the nested
                // dimension through visitMessage, and the tag list through visitList. When
                // merging, the ORed bits then carry bit 64 and the others over from arg1.
                case 1: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    ReportItem itemObj = (ReportItem)arg1;
                    boolean hasKey = (bitField0_ & 1) == 1;
                    String key = key_;
                    boolean otherHasKey = (itemObj.bitField0_ & 1) == 1;
                    key_ = visitor.visitString(hasKey, key, otherHasKey, itemObj.key_);
                    boolean hasValue = (bitField0_ & 2) == 2;
                    String value = value_;
                    boolean otherHasValue = (itemObj.bitField0_ & 2) == 2;
                    value_ = visitor.visitString(hasValue, value, otherHasValue, itemObj.value_);
                    boolean hasSource = (bitField0_ & 4) == 4;
                    String source = source_;
                    boolean otherHasSource = (itemObj.bitField0_ & 4) == 4;
                    source_ = visitor.visitString(hasSource, source, otherHasSource, itemObj.source_);
                    boolean hasTarget = (bitField0_ & 8) == 8;
                    String target = target_;
                    boolean otherHasTarget = (itemObj.bitField0_ & 8) == 8;
                    target_ = visitor.visitString(hasTarget, target, otherHasTarget, itemObj.target_);
                    boolean hasStartTime = (bitField0_ & 16) == 16;
                    int startTime = startTime_;
                    boolean otherHasStartTime = (itemObj.bitField0_ & 16) == 16;
                    startTime_ = visitor.a(startTime, itemObj.startTime_, hasStartTime, otherHasStartTime);
                    boolean hasEndTime = (bitField0_ & 32) == 32;
                    int endTime = endTime_;
                    boolean otherHasEndTime = (itemObj.bitField0_ & 32) == 32;
                    endTime_ = visitor.a(endTime, itemObj.endTime_, hasEndTime, otherHasEndTime);
                    this.dimension_ = (Dimension)visitor.visitMessage(this.dimension_, itemObj.dimension_);
                    this.tags_ = visitor.visitList(this.tags_, itemObj.tags_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= itemObj.bitField0_;
                    }
                    return this;
                }
                case 2: {
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            tag = input.n();
                            if (tag != 0) {
                                // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2
                                // (length-delimited), and 40 and 48 are fields 5 and 6 as varints.
                                // Tag 58 (7<<3|2) is the nested dimension, and tag 66 (8<<3|2) is
                                // one tag string.
                                if (tag == 10) {
                                    String s = input.l();
                                    this.bitField0_ |= 1;
                                    this.key_ = s;
                                    continue;
                                } else if (tag == 18) {
                                    String s = input.l();
                                    this.bitField0_ |= 2;
                                    this.value_ = s;
                                    continue;
                                } else if (tag == 26) {
                                    String s = input.l();
                                    this.bitField0_ |= 4;
                                    this.source_ = s;
                                    continue;
                                } else if (tag == 34) {
                                    String s = input.l();
                                    this.bitField0_ |= 8;
                                    this.target_ = s;
                                    continue;
                                } else if (tag == 40) {
                                    this.bitField0_ |= 16;
                                    this.startTime_ = input.j();
                                    continue;
                                } else if (tag == 48) {
                                    this.bitField0_ |= 32;
                                    this.endTime_ = input.j();
                                    continue;
                                } else if (tag == 58) {
                                    // If bit 64 is already set, field 7 has been seen before. In
                                    // that case the current dimension_ is turned into a
                                    // DimensionBuilder, and the newly read value is merged into it
                                    // with mergeFrom, so repeated occurrences combine instead of
                                    // replacing. On the first occurrence the value just read is
                                    // kept as is.
                                    Dimension.DimensionBuilder subBuilder = null;
                                    if ((this.bitField0_ & 64) == 64) {
                                        subBuilder = (Dimension.DimensionBuilder)this.dimension_.G();
                                    }
                                    Dimension dimension = input.readMessage(Dimension.defaultInstance.getParserForType(), extensionRegistryLite);
                                    this.dimension_ = dimension;
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.dimension_);
                                        this.dimension_ = (Dimension)subBuilder.C();
                                    }
                                    // The bit is set only after the read succeeds, so a failing
                                    // nested read leaves dimension absent unless it was present
                                    // already.
                                    this.bitField0_ |= 64;
                                    continue;
                                } else if (tag == 66) {
                                    // Each field-8 tag appends one string in stream order. If the
                                    // list is the shared empty list or was frozen by case 3, it is
                                    // copied to a mutable one first.
                                    String s = input.l();
                                    if (!((AbstractProtobufList)this.tags_).isMutable) {
                                        this.tags_ = GeneratedMessageLite.mutableCopy(this.tags_);
                                    }
                                    this.tags_.add(s);
                                    continue;
                                } else if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                        }
                    }
                    return defaultInstance;
                }
                case 6:
                    return defaultInstance;
                case 7:
                    if (parser == null) {
                        synchronized (ReportItem.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not computed; any other cached value is returned directly.
            int memoized = memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeStringSize(1, key_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, value_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, source_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, target_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.b(5, startTime_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.b(6, endTime_);
            }
            if ((bitField0_ & 64) == 64) {
                // When bit 64 is set with a null reference, the default Dimension is used in its
                // place, the same substitution writeTo makes.
                size += CodedOutputStream.a(7, dimension_ == null ? Dimension.getDefaultInstance() : dimension_);
            }
            // Tags are sized without their tag byte, and one byte per element is added afterwards
            // because tag 66 fits in a single byte. For example, tags "a" and "bc" give
            // (1+1)+(1+2)=5, plus 2 tag bytes, for 7.
            int tagsSize = 0;
            for (int i = 0; i < tags_.size(); i++) {
                tagsSize += CodedOutputStream.computeStringSizeNoTag(tags_.get(i));
            }
            int total = size + tagsSize + (tags_.size() * 1);
            int result = total + unknownFields.a();
            memoizedSerializedSize = result;
            return result;
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in number order 1 to 8, each guarded by its presence bit. The repeated
            // tags follow as one field-8 entry per element in list order, then the unknownFields
            // part, matching getSerializedSize.
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, key_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, value_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, source_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeString(4, target_);
            }
            if ((bitField0_ & 16) == 16) {
                output.f(5, startTime_);
            }
            if ((bitField0_ & 32) == 32) {
                output.f(6, endTime_);
            }
            if ((bitField0_ & 64) == 64) {
                output.b(7, dimension_ == null ? Dimension.getDefaultInstance() : dimension_);
            }
            for (int i = 0; i < tags_.size(); i++) {
                output.writeString(8, tags_.get(i));
            }
            unknownFields.a(output);
        }

        static {
            // The item default is built and marked immutable once at class load, before
            // getDefaultInstance can return it.
            ReportItem itemObj = new ReportItem();
            defaultInstance = itemObj;
            itemObj.makeImmutable();
        }
    }

    public static ReportBatch getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<ReportBatch> newBuilder() {
        return defaultInstance.getParserForType();
    }

    @Override
    public final int getSerializedSize() {
        // The size is one term per item under field 1 plus the unknownFields part; an empty list
        // adds nothing from items.
        int memoized = memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        for (int i = 0; i < items_.size(); i++) {
            size += CodedOutputStream.a(1, items_.get(i));
        }
        int result = size + unknownFields.a();
        memoizedSerializedSize = result;
        return result;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Items are written under field 1 in list order, and the parse loop appends them back in
        // the same order.
        for (int i = 0; i < items_.size(); i++) {
            output.b(1, items_.get(i));
        }
        unknownFields.a(output);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int tag;
        // Cases follow the ordinal of MethodToInvoke.
        switch (method.ordinal()) {
            case 4:
                return new ReportBatch();
            case 0:
                return defaultInstance;
            // This freezes items_ by clearing isMutable; the parse loop then copies the list
            // before adding to it.
            case 3: {
                Internal.ProtobufList<ReportItem> list = this.items_;
                ((AbstractProtobufList)list).isMutable = false;
                return null;
            }
            case 5:
                return new ReportBatchBuilder();
            // The merge touches only the item list, and visitList decides how the two lists
            // combine.
            case 1:
                this.items_ = ((GeneratedMessageLite.Visitor)arg0).visitList(this.items_, ((ReportBatch)arg1).items_);
                return this;
            case 2: {
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)arg1;
                boolean done = false;
                while (!done) {
                    try {
                        tag = input.n();
                        if (tag != 0) {
                            // Tag 10 is field 1 with wire type 2. Each occurrence parses one
                            // ReportItem with ReportItem's parser and the given registry, then
                            // appends it after making items_ mutable if it is shared or frozen.
                            if (tag == 10) {
                                if (!((AbstractProtobufList)this.items_).isMutable) {
                                    this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                }
                                Internal.ProtobufList<ReportItem> list = this.items_;
                                list.add(input.readMessage(ReportItem.defaultInstance.getParserForType(), extensionRegistryLite));
                                continue;
                            } else if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures surface as RuntimeException; an IOException is wrapped
                        // into InvalidProtocolBufferException with the same message first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;
            }
            case 6:
                return defaultInstance;
            case 7:
                // This is double-checked locking on the volatile field, so only the first thread
                // to take the class lock while the parser is null creates it.
                if (parser == null) {
                    synchronized (ReportBatch.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // The batch default is created and marked immutable once at class load.
        ReportBatch batch = new ReportBatch();
        defaultInstance = batch;
        batch.makeImmutable();
    }
}
