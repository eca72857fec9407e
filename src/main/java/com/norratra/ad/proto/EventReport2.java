/*
 * Models a protobuf-lite message with fifteen optional scalar, string and message fields whose
 * presence is tracked in bitField, plus four repeated fields that carry no bit. writeTo and
 * getSerializedSize both walk the fields in ascending field number and emit one only when its bit
 * is set or its list has elements, so the two must change together. dynamicMethod, keyed on the
 * library's method ordinal, merges from another report, parses from a CodedInputStream, freezes
 * the lists, creates instances and builders, and lazily builds the shared parser. A few getters
 * expose fields under other names, and parseFrom reads a report from a stream through the default
 * instance.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.InputStream;
import java.io.IOException;

/**
 * 事件上报数据
 */
public final class EventReport2
        extends GeneratedMessageLite<EventReport2, EventReport2.EventReportBuilder>
        implements MessageLiteOrBuilder {

    // 所有字段是否被设置过标志位
    public int bitField;

    /**
     * Bits in bitField by field: type 1, location 2, title 4, timestamp 8, name 16, duration 32,
     * count 64, slotId 128, sceneId 256, level 512, sequence 1024, tag 2048, enabled 4096, extra
     * 8192, remark 16384.
     */
    public int type;

    /**
     * Field 2; stays null until set or parsed, and getLocation substitutes
     * MediaInfo.DEFAULT_INSTANCE for null.
     */
    public MediaInfo location;

    /**
     * Field 3, repeated; starts as the shared empty list and is swapped for a mutable copy before
     * the first element is added while parsing.
     */
    public Internal.ProtobufList<ReportEvent4> creatives_;

    public String title;

    public long timestamp;

    /**
     * Field 6, repeated, handled like creatives_.
     */
    public Internal.ProtobufList<EventHeader> impressions;

    public String name;

    public long duration;

    public int count;

    public String slotId;

    public String sceneId;

    public int level;

    /**
     * Field 15, repeated int64; written one tagged element at a time, but accepted both unpacked
     * (tag 120) and packed (tag 122) when parsing.
     */
    public Internal.LongList values;

    public int sequence;

    /**
     * Field 17, repeated; summed one element per pass by the loop in getSerializedSize.
     */
    public Internal.ProtobufList<StatsInfo> metrics_;

    public String tag;

    public boolean enabled;

    public String extra;

    public String remark;

    /**
     * Strings start empty and lists as the library's shared empty lists, so parsing must copy a
     * list before adding to it; location and numeric fields keep Java defaults, and bitField
     * starts at 0 with no field marked present.
     */
    public EventReport2() {
        this.creatives_ = GeneratedMessageLite.emptyProtobufList();
        this.title = "";
        this.impressions = GeneratedMessageLite.emptyProtobufList();
        this.name = "";
        this.slotId = "";
        this.sceneId = "";
        this.values = GeneratedMessageLite.emptyLongList();
        this.metrics_ = GeneratedMessageLite.emptyProtobufList();
        this.tag = "";
        this.extra = "";
        this.remark = "";
    }

    // Names of the ad response fields (read as PBRspBody by the ad loader): 7 cookie, 5 time,
    // 4 msg, 13 use_local_clock, 15 conf_update_time.
    public final String getCookie() {
        return this.name;
    }

    public final long getTime() {
        return this.timestamp;
    }

    public final String getMsg() {
        return this.title;
    }

    public final int getUseLocalClock() {
        return this.level;
    }

    /**
     * Returns the values list object the message holds rather than a copy.
     */
    public final java.util.List<Long> getConfUpdateTimeInfoList() {
        return this.values;
    }

    /**
     * Never returns null, and writeTo and getSerializedSize use this getter for field 2, so a set
     * bit with a null location still writes the default message.
     */
    public final MediaInfo getLocation() {
        MediaInfo mediaInfo = this.location;
        return mediaInfo == null ? MediaInfo.DEFAULT_INSTANCE : mediaInfo;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Optional fields are gated by their bit and repeated fields go out once per element;
        // unknown fields kept while parsing are written last so they survive a round trip.
        if ((this.bitField & 1) == 1) {
            codedOutputStream.writeInt32(1, this.type);
        }
        if ((this.bitField & 2) == 2) {
            codedOutputStream.writeMessage(2, getLocation());
        }
        for (int i = 0; i < this.creatives_.size(); i++) {
            codedOutputStream.writeMessage(3, this.creatives_.get(i));
        }
        if ((this.bitField & 4) == 4) {
            codedOutputStream.writeString(4, this.title);
        }
        if ((this.bitField & 8) == 8) {
            codedOutputStream.writeInt64(5, this.timestamp);
        }
        for (int i = 0; i < this.impressions.size(); i++) {
            codedOutputStream.writeMessage(6, this.impressions.get(i));
        }
        if ((this.bitField & 16) == 16) {
            codedOutputStream.writeString(7, this.name);
        }
        if ((this.bitField & 32) == 32) {
            codedOutputStream.writeInt64(9, this.duration);
        }
        if ((this.bitField & 64) == 64) {
            codedOutputStream.writeInt32(10, this.count);
        }
        if ((this.bitField & 128) == 128) {
            codedOutputStream.writeString(11, this.slotId);
        }
        if ((this.bitField & 256) == 256) {
            codedOutputStream.writeString(12, this.sceneId);
        }
        if ((this.bitField & 512) == 512) {
            codedOutputStream.writeInt32(13, this.level);
        }
        // Field 15 is written unpacked, each element with its own tag, which matches the
        // per-element tag byte counted in getSerializedSize.
        for (int i = 0; i < this.values.size(); i++) {
            codedOutputStream.writeInt64(15, this.values.getLong(i));
        }
        if ((this.bitField & 1024) == 1024) {
            codedOutputStream.writeUInt32(16, this.sequence);
        }
        for (int i = 0; i < this.metrics_.size(); i++) {
            codedOutputStream.writeMessage(17, this.metrics_.get(i));
        }
        if ((this.bitField & 2048) == 2048) {
            codedOutputStream.writeString(18, this.tag);
        }
        if ((this.bitField & 4096) == 4096) {
            codedOutputStream.writeBool(19, this.enabled);
        }
        if ((this.bitField & 8192) == 8192) {
            codedOutputStream.writeString(20, this.extra);
        }
        if ((this.bitField & 16384) == 16384) {
            codedOutputStream.writeString(21, this.remark);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize caches the result; -1 means not yet computed, and any other value
        // is returned without walking the fields.
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int metricIndex = 0;
        // Example: with only type = 5 set, computeInt32Size(1, 5) is 1 tag byte plus 1 value byte,
        // so total starts at 2.
        int total = (this.bitField & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.type) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            total += CodedOutputStream.computeMessageSize(2, getLocation());
        }
        for (int i = 0; i < this.creatives_.size(); i++) {
            total += CodedOutputStream.computeMessageSize(3, this.creatives_.get(i));
        }
        if ((this.bitField & 4) == 4) {
            total += CodedOutputStream.computeStringSize(4, this.title);
        }
        if ((this.bitField & 8) == 8) {
            total += CodedOutputStream.computeInt64Size(5, this.timestamp);
        }
        for (int i = 0; i < this.impressions.size(); i++) {
            total += CodedOutputStream.computeMessageSize(6, this.impressions.get(i));
        }
        if ((this.bitField & 16) == 16) {
            total += CodedOutputStream.computeStringSize(7, this.name);
        }
        if ((this.bitField & 32) == 32) {
            total += CodedOutputStream.computeInt64Size(9, this.duration);
        }
        if ((this.bitField & 64) == 64) {
            total += CodedOutputStream.computeInt32Size(10, this.count);
        }
        if ((this.bitField & 128) == 128) {
            total += CodedOutputStream.computeStringSize(11, this.slotId);
        }
        if ((this.bitField & 256) == 256) {
            total += CodedOutputStream.computeStringSize(12, this.sceneId);
        }
        if ((this.bitField & 512) == 512) {
            total += CodedOutputStream.computeInt32Size(13, this.level);
        }
        // Example: values [1, 300] give 1 + 2 payload bytes here and 2 tag bytes on the next line,
        // adding 5 in all.
        int valuesSize = 0;
        for (int i = 0; i < this.values.size(); i++) {
            valuesSize += CodedOutputStream.computeInt64SizeNoTag(this.values.getLong(i));
        }
        // 字段 15 的每个元素各占一个字节的标签
        int size = this.values.size() + (total + valuesSize);
        // Field 16 gives a tag of 16 × 8 = 128, which needs two varint bytes, so this size
        // includes a two-byte tag.
        if ((this.bitField & 1024) == 1024) {
            size += CodedOutputStream.computeUInt32Size(16, this.sequence);
        }
        // Each pass adds one field 17 message; once metricIndex reaches the list size the
        // remaining optional fields and the unknown fields are added, the total is cached and
        // returned, so an empty metrics_ finishes on the first pass.
        while (true) {
            int result = size;
            if (metricIndex >= this.metrics_.size()) {
                if ((this.bitField & 2048) == 2048) {
                    result += CodedOutputStream.computeStringSize(18, this.tag);
                }
                if ((this.bitField & 4096) == 4096) {
                    // A bool takes one value byte, and field 19's tag, 19 × 8 = 152, needs two
                    // bytes, so this adds 3.
                    result += CodedOutputStream.computeTagSize(19) + 1;
                }
                if ((this.bitField & 8192) == 8192) {
                    result += CodedOutputStream.computeStringSize(20, this.extra);
                }
                if ((this.bitField & 16384) == 16384) {
                    result += CodedOutputStream.computeStringSize(21, this.remark);
                }
                int serializedSize = result + this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = serializedSize;
                return serializedSize;
            }
            size += CodedOutputStream.computeMessageSize(17, this.metrics_.get(metricIndex));
            metricIndex++;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        // Ordinals above 7 throw UnsupportedOperationException, and ordinal 6 breaks out of the
        // switch to the closing return of DEFAULT_INSTANCE.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                EventReport2 eventReport2 = (EventReport2) arg2;
                // Each optional field hands its presence bit on both sides to the visitor;
                // location and the lists go through visitMessage, visitList and visitLongList
                // without bits.
                this.type = visitor.visitInt((this.bitField & 1) == 1, this.type, (eventReport2.bitField & 1) == 1, eventReport2.type);
                this.location = visitor.visitMessage(this.location, eventReport2.location);
                this.creatives_ = visitor.visitList(this.creatives_, eventReport2.creatives_);
                this.title = visitor.visitString((this.bitField & 4) == 4, this.title, (eventReport2.bitField & 4) == 4, eventReport2.title);
                this.timestamp = visitor.visitLong((this.bitField & 8) == 8, this.timestamp, (eventReport2.bitField & 8) == 8, eventReport2.timestamp);
                this.impressions = visitor.visitList(this.impressions, eventReport2.impressions);
                this.name = visitor.visitString((this.bitField & 16) == 16, this.name, (eventReport2.bitField & 16) == 16, eventReport2.name);
                this.duration = visitor.visitLong((this.bitField & 32) == 32, this.duration, (eventReport2.bitField & 32) == 32, eventReport2.duration);
                this.count = visitor.visitInt((this.bitField & 64) == 64, this.count, (eventReport2.bitField & 64) == 64, eventReport2.count);
                this.slotId = visitor.visitString((this.bitField & 128) == 128, this.slotId, (eventReport2.bitField & 128) == 128, eventReport2.slotId);
                this.sceneId = visitor.visitString((this.bitField & 256) == 256, this.sceneId, (eventReport2.bitField & 256) == 256, eventReport2.sceneId);
                this.level = visitor.visitInt((this.bitField & 512) == 512, this.level, (eventReport2.bitField & 512) == 512, eventReport2.level);
                this.values = visitor.visitLongList(this.values, eventReport2.values);
                this.sequence = visitor.visitInt((this.bitField & 1024) == 1024, this.sequence, (eventReport2.bitField & 1024) == 1024, eventReport2.sequence);
                this.metrics_ = visitor.visitList(this.metrics_, eventReport2.metrics_);
                this.tag = visitor.visitString((this.bitField & 2048) == 2048, this.tag, (eventReport2.bitField & 2048) == 2048, eventReport2.tag);
                this.enabled = visitor.visitBoolean((this.bitField & 4096) == 4096, this.enabled, (eventReport2.bitField & 4096) == 4096, eventReport2.enabled);
                this.extra = visitor.visitString((this.bitField & 8192) == 8192, this.extra, (eventReport2.bitField & 8192) == 8192, eventReport2.extra);
                this.remark = visitor.visitString((this.bitField & 16384) == 16384, this.remark, (eventReport2.bitField & 16384) == 16384, eventReport2.remark);
                // Bits are combined only for the merge visitor, so after a merge any field present
                // on either side stays marked present.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= eventReport2.bitField;
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                boolean done = false;
                // Each tag is field number × 8 + wire type, e.g. 58 = 7 × 8 + 2 for the
                // length-delimited name; tag 0 means end of input and stops the loop.
                while (!done) {
                    try {
                        int n = input.readTag();
                        switch (n) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField = 1 | this.bitField;
                                this.type = input.readInt32();
                                break;
                            case 18:
                                // When a location is already present, the newly read message is
                                // merged into a builder of the old one, so repeated occurrences of
                                // field 2 combine rather than replace.
                                MediaInfo.Builder builder = (this.bitField & 2) == 2 ? (MediaInfo.Builder) this.location.toBuilder() : null;
                                this.location = input.readMessage(MediaInfo.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(this.location);
                                    this.location = builder.buildPartial();
                                }
                                this.bitField |= 2;
                                break;
                            case 26:
                                // A list from a fresh or frozen instance is not modifiable, so it
                                // is copied before the first add; later adds reuse the copy.
                                if (!this.creatives_.isModifiable()) {
                                    this.creatives_ = GeneratedMessageLite.mutableCopy(this.creatives_);
                                }
                                this.creatives_.add(input.readMessage(ReportEvent4.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            case 34:
                                // A repeated string tag overwrites the earlier value, so the last
                                // occurrence wins.
                                String title = input.readStringRequireUtf8();
                                this.bitField |= 4;
                                this.title = title;
                                break;
                            case 40:
                                this.bitField |= 8;
                                this.timestamp = input.readInt64();
                                break;
                            case 50:
                                if (!this.impressions.isModifiable()) {
                                    this.impressions = GeneratedMessageLite.mutableCopy(this.impressions);
                                }
                                this.impressions.add(input.readMessage(EventHeader.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            case 58:
                                String name = input.readStringRequireUtf8();
                                this.bitField |= 16;
                                this.name = name;
                                break;
                            case 72:
                                this.bitField |= 32;
                                this.duration = input.readInt64();
                                break;
                            case 80:
                                this.bitField |= 64;
                                this.count = input.readInt32();
                                break;
                            case 90:
                                String slotId = input.readStringRequireUtf8();
                                this.bitField |= 128;
                                this.slotId = slotId;
                                break;
                            case 98:
                                String sceneId = input.readStringRequireUtf8();
                                this.bitField |= 256;
                                this.sceneId = sceneId;
                                break;
                            case 104:
                                this.bitField |= 512;
                                this.level = input.readInt32();
                                break;
                            // Tag 120 is one unpacked element of field 15 (wire type 0) and tag
                            // 122 a packed run (wire type 2); both append to values.
                            case 120:
                                if (!this.values.isModifiable()) {
                                    this.values = GeneratedMessageLite.mutableCopy(this.values);
                                }
                                this.values.addLong(input.readInt64());
                                break;
                            case 122:
                                // 打包编码的字段 15
                                int oldLimit = input.pushLimit(input.readInt32());
                                // The length prefix becomes a temporary limit so the loop reads
                                // int64 values until exactly those bytes are used, then the old
                                // limit is restored; a zero-length run makes no copy.
                                if (!this.values.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.values = GeneratedMessageLite.mutableCopy(this.values);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.values.addLong(input.readInt64());
                                }
                                input.popLimit(oldLimit);
                                break;
                            case 128:
                                this.bitField |= 1024;
                                this.sequence = input.readInt32();
                                break;
                            case 138:
                                if (!this.metrics_.isModifiable()) {
                                    this.metrics_ = GeneratedMessageLite.mutableCopy(this.metrics_);
                                }
                                this.metrics_.add(input.readMessage(StatsInfo.getDefaultInstance().getParserForType(), extensionRegistry));
                                break;
                            case 146:
                                String tag = input.readStringRequireUtf8();
                                this.bitField |= 2048;
                                this.tag = tag;
                                break;
                            case 152:
                                this.bitField |= 4096;
                                // Field 19 is read as a varint, and any nonzero value counts as
                                // true.
                                this.enabled = input.readInt64() != 0;
                                break;
                            case 162:
                                String extra = input.readStringRequireUtf8();
                                this.bitField |= 8192;
                                this.extra = extra;
                                break;
                            case 170:
                                String remark = input.readStringRequireUtf8();
                                this.bitField |= 16384;
                                this.remark = remark;
                                break;
                            default:
                                // parseUnknownField keeps an unrecognized tag; when it returns
                                // false, parsing stops as it does at tag 0.
                                if (!parseUnknownField(n, input)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values live in this instance; the DEFAULT_INSTANCE returned here is
                // not the parsed result.
                return DEFAULT_INSTANCE;
            case 3:
                // Freezes all four repeated lists, so any later parse into this instance copies a
                // list before adding; the other fields have nothing to freeze.
                this.creatives_.makeImmutable();
                this.impressions.makeImmutable();
                this.values.makeImmutable();
                this.metrics_.makeImmutable();
                return null;
            case 4:
                return new EventReport2();
            case 5:
                return new EventReportBuilder();
            case 6:
                break;
            case 7:
                // Double-checked locking creates PARSER once; the field is volatile so a thread
                // that sees it non-null also sees the finished parser.
                if (PARSER == null) {
                    synchronized (EventReport2.class) {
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

    public static final class EventReportBuilder
            extends GeneratedMessageLite.Builder<EventReport2, EventReportBuilder>
            implements MessageLiteOrBuilder {
        /**
         * Starts from the default instance and declares no setters of its own.
         */
        public EventReportBuilder() {
            super(EventReport2.getDefaultInstance());
        }
    }

    public static final EventReport2 DEFAULT_INSTANCE;

    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<EventReport2> PARSER;

    static {
        // makeImmutable runs on the default instance right after assignment, before
        // getDefaultInstance, the builder or the parser can hand it out.
        EventReport2 eventReport2 = new EventReport2();
        DEFAULT_INSTANCE = eventReport2;
        eventReport2.makeImmutable();
    }

    public static EventReport2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Uses DEFAULT_INSTANCE as the template and reads the whole stream into a new report, throwing
     * IOException on read or format failure.
     */
    public static EventReport2 parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
}
