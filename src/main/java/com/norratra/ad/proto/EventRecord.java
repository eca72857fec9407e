/*
 * Holds one protobuf-lite record of 39 numbered fields and converts it to and from the wire
 * format. The fields are strings, 32- and 64-bit integers, one repeated long list and one nested
 * StatsInfo. Presence of every singular field lives in two int bitmasks. writeTo,
 * getSerializedSize and the parse branch of dynamicMethod each test the same bit for the same
 * field, so they stay in step only if they are edited together. dynamicMethod is the entry point
 * the protobuf-lite runtime calls to merge, parse, freeze, create instances and builders, and
 * return the shared parser, while DEFAULT_INSTANCE is built once and frozen in the static block.
 */
package com.norratra.ad.proto;


import java.io.IOException;

/**
 * Message with 43 field numbers, some unused (8 and 36 to 38 never appear). Presence of each
 * singular field is tracked in bitField0_ and bitField1_. The write method a, the size method s
 * and the parse branch of a(com.google.protobuf.GeneratedMessageLite.MethodToInvoke, ...) must agree on field numbers, wire types and bit positions.
 */
public final class EventRecord extends com.google.protobuf.GeneratedMessageLite<EventRecord, EventRecord.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Field 2, present when bit 2 of bitField0_ is set; it is written with writeInt32, so a
     * negative value takes ten bytes on the wire.
     */
    public int appType_;
    /**
     * Field 5, bit 16. It is written as int64 but parsed with readUInt64; both use the same 64
     * varint bits, so the long value round-trips unchanged, negatives included.
     */
    public long timestamp_;
    /**
     * Field 6, bit 32. It is written with writeUInt32, so the int's 32 bits are treated as
     * unsigned and a negative value such as -1 takes five bytes instead of ten.
     */
    public int errorCode_;
    public long duration_;
    public int retryCount_;
    public long startTime_;
    public long bytesSent_;
    public long bytesReceived_;
    public int networkType_;
    public int screenWidth_;
    public int screenHeight_;
    public int dpi_;
    public int batteryLevel_;
    public int pid_;
    public int cpuUsage_;
    public int memoryUsage_;
    public int frameCount_;
    public int dropCount_;
    public int latencyMs_;
    public int jitter_;
    public int packetLoss_;
    /**
     * Field 34, held by the sign bit of bitField0_ (Integer.MIN_VALUE); like field 6 it is written
     * as uint32.
     */
    public int resultCode_;
    /**
     * Field 35, bit 1 of bitField1_; parsing only ever stores 0 or 1 here.
     */
    public int flags_;
    public int priority_;
    /**
     * Field 40, bit 4 of bitField1_. It may be null, so read it through getExtInfo.
     */
    public StatsInfo extInfo_;
    public int level_;
    /**
     * Field 43, bit 32 of bitField1_, written as uint32.
     */
    public int sequenceNumber_;
    /**
     * One presence bit per singular field from 1 to 34, in field order, lowest bit first. Bit
     * value 1 is field 1 and 524288 is field 21. Field 22 is a list and takes no bit, so 1048576
     * is field 23, and the sign bit is field 34. A field whose bit is clear is skipped by writeTo
     * and getSerializedSize even if its value is non-default.
     */
    public int bitField0_;
    /**
     * Presence for the remaining six singular fields: 1 is field 35, 2 is 39, 4 is 40, 8 is 41, 16
     * is 42 and 32 is 43.
     */
    public int bitField1_;
    /**
     * Shared empty record returned by getDefaultInstance and by several dynamicMethod cases. The
     * static block below freezes it, so its values_ list cannot grow.
     */
    public static final EventRecord DEFAULT_INSTANCE = new EventRecord();
    /**
     * Created lazily in the last dynamicMethod case. It is volatile so that a thread seeing a
     * non-null value also sees a fully built parser.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * String fields start as the empty string, so a freshly created record holds no null strings.
     */
    public String appName_ = "";
    public String packageName_ = "";
    public String endpoint_ = "";
    public String deviceModel_ = "";
    public String osVersion_ = "";
    public String carrier_ = "";
    /**
     * Repeated field 22, kept as a list of longs. It starts as the shared instance from com.google.protobuf.GeneratedMessageLite.emptyLongList(), so
     * it is replaced before the first add during parsing.
     */
    public com.google.protobuf.Internal.LongList values_ = com.google.protobuf.GeneratedMessageLite.emptyLongList();
    /**
     * Field 23, the first field after the list, bit 1048576.
     */
    public String traceId_ = "";
    public String region_ = "";
    public String requestId_ = "";
    public String remark_ = "";
    /**
     * Field 4, bit 8 of bitField0_.
     */
    public int sdkVersion_;

    /**
     * Builder seeds itself from this; it always returns the same frozen object.
     */
    public static EventRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Never returns null: an unset extInfo_ reads as StatsInfo.defaultInstance. writeTo and
     * getSerializedSize rely on that when bit 4 of bitField1_ is set.
     */
    public final StatsInfo getExtInfo() {
        StatsInfo statsInfo = this.extInfo_;
        return statsInfo == null ? StatsInfo.defaultInstance : statsInfo;
    }

    /**
     * Writes only fields whose presence bit is set, in ascending field-number order, then any
     * retained unknown fields. The checks here must mirror com.google.protobuf.s(); otherwise the reported size will
     * not match the bytes written.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream codedOutputStream) throws IOException {
        // Each test masks one bit and compares it with the same constant. For example, bitField0_
        // = 5 (binary 101) writes fields 1 and 3 and skips field 2.
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeString(1, this.appName_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeInt32(2, this.appType_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeString(3, this.packageName_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeInt32(4, this.sdkVersion_);
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutputStream.writeInt64(5, this.timestamp_);
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.writeUInt32(6, this.errorCode_);
        }
        if ((this.bitField0_ & 64) == 64) {
            codedOutputStream.writeInt64(7, this.duration_);
        }
        if ((this.bitField0_ & 128) == 128) {
            // Field 8 is skipped in the numbering, so bit 128 belongs to field 9 and bit positions
            // no longer track field numbers from here on.
            codedOutputStream.writeInt32(9, this.retryCount_);
        }
        if ((this.bitField0_ & 256) == 256) {
            codedOutputStream.writeInt64(10, this.startTime_);
        }
        if ((this.bitField0_ & 512) == 512) {
            codedOutputStream.writeString(11, this.endpoint_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            codedOutputStream.writeInt64(12, this.bytesSent_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            codedOutputStream.writeInt64(13, this.bytesReceived_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            codedOutputStream.writeInt32(14, this.networkType_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            codedOutputStream.writeString(15, this.deviceModel_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            codedOutputStream.writeString(16, this.osVersion_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            codedOutputStream.writeInt32(17, this.screenWidth_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            codedOutputStream.writeInt32(18, this.screenHeight_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            codedOutputStream.writeInt32(19, this.dpi_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            codedOutputStream.writeInt32(20, this.batteryLevel_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            codedOutputStream.writeString(21, this.carrier_);
        }
        // The list has no presence bit. Every element is written with its own tag in unpacked
        // form, and an empty list writes nothing. The parser accepts both this form and the packed
        // one.
        for (int i = 0; i < this.values_.size(); i++) {
            codedOutputStream.writeInt64(22, this.values_.getLong(i));
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            codedOutputStream.writeString(23, this.traceId_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            codedOutputStream.writeInt32(24, this.pid_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            codedOutputStream.writeString(25, this.region_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            codedOutputStream.writeInt32(26, this.cpuUsage_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            codedOutputStream.writeInt32(27, this.memoryUsage_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            codedOutputStream.writeInt32(28, this.frameCount_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            codedOutputStream.writeInt32(29, this.dropCount_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            codedOutputStream.writeInt32(30, this.latencyMs_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            codedOutputStream.writeInt32(31, this.jitter_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            codedOutputStream.writeInt32(32, this.packetLoss_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            codedOutputStream.writeString(33, this.requestId_);
        }
        // Integer.MIN_VALUE is just the sign bit, the 32nd presence flag. Comparing with == after
        // the mask works because the masked value is either 0 or exactly that bit.
        if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            codedOutputStream.writeUInt32(34, this.resultCode_);
        }
        // bitField0_ has no bits left after field 34, so from here on presence is read from
        // bitField1_.
        if ((this.bitField1_ & 1) == 1) {
            codedOutputStream.writeInt32(35, this.flags_);
        }
        if ((this.bitField1_ & 2) == 2) {
            // Fields 36 to 38 are absent, so bit 2 belongs to field 39.
            codedOutputStream.writeInt32(39, this.priority_);
        }
        if ((this.bitField1_ & 4) == 4) {
            // Going through getExtInfo means a set bit with a null extInfo_ writes
            // StatsInfo.defaultInstance instead of failing on null.
            codedOutputStream.writeMessage(40, getExtInfo());
        }
        if ((this.bitField1_ & 8) == 8) {
            codedOutputStream.writeString(41, this.remark_);
        }
        if ((this.bitField1_ & 16) == 16) {
            codedOutputStream.writeInt32(42, this.level_);
        }
        if ((this.bitField1_ & 32) == 32) {
            codedOutputStream.writeUInt32(43, this.sequenceNumber_);
        }
        // These bytes include flags values the parser rejected and any tags it had no case for, so
        // such data survives a parse-and-write round trip.
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Returns the serialized byte count and caches it in memoizedSerializedSize. A value of -1 means not yet
     * computed. The cache is not cleared in the code shown, so fields changed after the first call
     * are not reflected.
     */
    @Override
    public final int getSerializedSize() {
        // Every call after the first returns the cached number without reading any field; the
        // cache belongs to this instance.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // bits copies bitField0_ once for fields 1 to 21; the checks from field 23 on read the
        // field again, which gives the same value while nothing changes the record during the
        // call.
        int bits = this.bitField0_;
        // The first field seeds the sum: its size when bit 1 is set, otherwise 0. For appName_
        // "ab" that is one tag byte, one length byte and two content bytes, 4 in all.
        int fieldsSize = (bits & 1) == 1 ? 0 + com.google.protobuf.CodedOutputStream.computeStringSize(1, this.appName_) : 0;
        if ((bits & 2) == 2) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.appType_);
        }
        if ((bits & 4) == 4) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeStringSize(3, this.packageName_);
        }
        if ((bits & 8) == 8) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(4, this.sdkVersion_);
        }
        if ((bits & 16) == 16) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt64Size(5, this.timestamp_);
        }
        if ((bits & 32) == 32) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeUInt32Size(6, this.errorCode_);
        }
        if ((bits & 64) == 64) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt64Size(7, this.duration_);
        }
        if ((bits & 128) == 128) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(9, this.retryCount_);
        }
        if ((bits & 256) == 256) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt64Size(10, this.startTime_);
        }
        if ((bits & 512) == 512) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.endpoint_);
        }
        if ((bits & 1024) == 1024) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt64Size(12, this.bytesSent_);
        }
        if ((bits & 2048) == 2048) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt64Size(13, this.bytesReceived_);
        }
        if ((bits & 4096) == 4096) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(14, this.networkType_);
        }
        if ((bits & 8192) == 8192) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeStringSize(15, this.deviceModel_);
        }
        if ((bits & 16384) == 16384) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeStringSize(16, this.osVersion_);
        }
        if ((bits & 32768) == 32768) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(17, this.screenWidth_);
        }
        if ((bits & 65536) == 65536) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(18, this.screenHeight_);
        }
        if ((bits & 131072) == 131072) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(19, this.dpi_);
        }
        if ((bits & 262144) == 262144) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeInt32Size(20, this.batteryLevel_);
        }
        if ((bits & 524288) == 524288) {
            fieldsSize += com.google.protobuf.CodedOutputStream.computeStringSize(21, this.carrier_);
        }
        // sizeBefore is the total for fields 1 to 21, before the list.
        int sizeBefore = fieldsSize;
        int valuesSize = 0;
        // Only the varint payload of each element is summed here; the tags are added on the next
        // statement. A value of 300 takes two bytes, and any negative long takes ten.
        for (int index = 0; index < this.values_.size(); index++) {
            valuesSize += com.google.protobuf.CodedOutputStream.computeInt64SizeNoTag(this.values_.getLong(index));
        }
        // each entry of field 22 carries a two-byte tag
        int size = (this.values_.size() * 2) + sizeBefore + valuesSize;
        // Fields 23 to 34 are added to size; the order of the additions does not change the sum,
        // but the bits tested must be the ones writeTo tests.
        if ((this.bitField0_ & 1048576) == 1048576) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(23, this.traceId_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(24, this.pid_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(25, this.region_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(26, this.cpuUsage_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(27, this.memoryUsage_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(28, this.frameCount_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(29, this.dropCount_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(30, this.latencyMs_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(31, this.jitter_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(32, this.packetLoss_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(33, this.requestId_);
        }
        if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(34, this.resultCode_);
        }
        if ((this.bitField1_ & 1) == 1) {
            // This gives the same total as computeInt32Size(35, flags_), split into tag and value.
            // Tag 280 (35 << 3) needs two varint bytes and a flags_ of 0 or 1 needs one, so the
            // total is 3.
            int tagSize = com.google.protobuf.CodedOutputStream.computeTagSize(35);
            size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(this.flags_) + tagSize;
        }
        if ((this.bitField1_ & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(39, this.priority_);
        }
        if ((this.bitField1_ & 4) == 4) {
            // Includes the nested message's tag, length prefix and body, matching writeMessage in
            // writeTo.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(40, getExtInfo());
        }
        if ((this.bitField1_ & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(41, this.remark_);
        }
        if ((this.bitField1_ & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(42, this.level_);
        }
        if ((this.bitField1_ & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(43, this.sequenceNumber_);
        }
        // Unknown-field bytes are included so the cached size matches what a(com.google.protobuf.CodedOutputStream) writes.
        int result = this.unknownFields.getSerializedSize() + size;
        // Caching the result means later calls skip the whole computation above.
        this.memoizedSerializedSize = result;
        return result;
    }

    /**
     * Mutable builder for the record, handed out by dynamicMethod; both constructors seed it from
     * DEFAULT_INSTANCE.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<EventRecord, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        /**
         * Takes an ignored int so that case 5 of a(com.google.protobuf.GeneratedMessageLite.MethodToInvoke, ...) can construct it.
         */
        public Builder(int i) {
            // Delegating here gives both constructors the same starting state.
            this();
        }

        public Builder() {
            super(EventRecord.getDefaultInstance());
        }
    }

    /**
     * Dispatches on the ordinal of the runtime's MethodToInvoke enum, so each case number is tied
     * to that enum's declaration order, and arg0 and arg1 mean different things per case. Cases 0,
     * 2 and 6 all end up returning DEFAULT_INSTANCE, and any other ordinal throws.
     */
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        switch (ordinal) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Case 1 walks every field with the visitor in arg0 against the record in arg1.
                // Each visit call gets this record's presence and value and the other's presence
                // and value, and returns the value to keep here.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                EventRecord eventRecord = (EventRecord) arg1;
                this.appName_ = visitor.visitString((this.bitField0_ & 1) == 1, this.appName_, (eventRecord.bitField0_ & 1) == 1, eventRecord.appName_);
                this.appType_ = visitor.visitInt((this.bitField0_ & 2) == 2, this.appType_, (eventRecord.bitField0_ & 2) == 2, eventRecord.appType_);
                this.packageName_ = visitor.visitString((this.bitField0_ & 4) == 4, this.packageName_, (eventRecord.bitField0_ & 4) == 4, eventRecord.packageName_);
                this.sdkVersion_ = visitor.visitInt((this.bitField0_ & 8) == 8, this.sdkVersion_, (eventRecord.bitField0_ & 8) == 8, eventRecord.sdkVersion_);
                this.timestamp_ = visitor.visitLong((this.bitField0_ & 16) == 16, this.timestamp_, (eventRecord.bitField0_ & 16) == 16, eventRecord.timestamp_);
                this.errorCode_ = visitor.visitInt((this.bitField0_ & 32) == 32, this.errorCode_, (eventRecord.bitField0_ & 32) == 32, eventRecord.errorCode_);
                this.duration_ = visitor.visitLong((this.bitField0_ & 64) == 64, this.duration_, (eventRecord.bitField0_ & 64) == 64, eventRecord.duration_);
                this.retryCount_ = visitor.visitInt((this.bitField0_ & 128) == 128, this.retryCount_, (eventRecord.bitField0_ & 128) == 128, eventRecord.retryCount_);
                this.startTime_ = visitor.visitLong((this.bitField0_ & 256) == 256, this.startTime_, (eventRecord.bitField0_ & 256) == 256, eventRecord.startTime_);
                this.endpoint_ = visitor.visitString((this.bitField0_ & 512) == 512, this.endpoint_, (eventRecord.bitField0_ & 512) == 512, eventRecord.endpoint_);
                this.bytesSent_ = visitor.visitLong((this.bitField0_ & 1024) == 1024, this.bytesSent_, (eventRecord.bitField0_ & 1024) == 1024, eventRecord.bytesSent_);
                this.bytesReceived_ = visitor.visitLong((this.bitField0_ & 2048) == 2048, this.bytesReceived_, (eventRecord.bitField0_ & 2048) == 2048, eventRecord.bytesReceived_);
                this.networkType_ = visitor.visitInt((this.bitField0_ & 4096) == 4096, this.networkType_, (eventRecord.bitField0_ & 4096) == 4096, eventRecord.networkType_);
                this.deviceModel_ = visitor.visitString((this.bitField0_ & 8192) == 8192, this.deviceModel_, (eventRecord.bitField0_ & 8192) == 8192, eventRecord.deviceModel_);
                this.osVersion_ = visitor.visitString((this.bitField0_ & 16384) == 16384, this.osVersion_, (eventRecord.bitField0_ & 16384) == 16384, eventRecord.osVersion_);
                this.screenWidth_ = visitor.visitInt((this.bitField0_ & 32768) == 32768, this.screenWidth_, (eventRecord.bitField0_ & 32768) == 32768, eventRecord.screenWidth_);
                this.screenHeight_ = visitor.visitInt((this.bitField0_ & 65536) == 65536, this.screenHeight_, (eventRecord.bitField0_ & 65536) == 65536, eventRecord.screenHeight_);
                this.dpi_ = visitor.visitInt((this.bitField0_ & 131072) == 131072, this.dpi_, (eventRecord.bitField0_ & 131072) == 131072, eventRecord.dpi_);
                this.batteryLevel_ = visitor.visitInt((this.bitField0_ & 262144) == 262144, this.batteryLevel_, (eventRecord.bitField0_ & 262144) == 262144, eventRecord.batteryLevel_);
                this.carrier_ = visitor.visitString((this.bitField0_ & 524288) == 524288, this.carrier_, (eventRecord.bitField0_ & 524288) == 524288, eventRecord.carrier_);
                // The list and the nested message pass no presence flags; the visitor works from
                // the values alone.
                this.values_ = visitor.visitLongList(this.values_, eventRecord.values_);
                this.traceId_ = visitor.visitString((this.bitField0_ & 1048576) == 1048576, this.traceId_, (eventRecord.bitField0_ & 1048576) == 1048576, eventRecord.traceId_);
                this.pid_ = visitor.visitInt((this.bitField0_ & 2097152) == 2097152, this.pid_, (eventRecord.bitField0_ & 2097152) == 2097152, eventRecord.pid_);
                this.region_ = visitor.visitString((this.bitField0_ & 4194304) == 4194304, this.region_, (eventRecord.bitField0_ & 4194304) == 4194304, eventRecord.region_);
                this.cpuUsage_ = visitor.visitInt((this.bitField0_ & 8388608) == 8388608, this.cpuUsage_, (eventRecord.bitField0_ & 8388608) == 8388608, eventRecord.cpuUsage_);
                this.memoryUsage_ = visitor.visitInt((this.bitField0_ & 16777216) == 16777216, this.memoryUsage_, (eventRecord.bitField0_ & 16777216) == 16777216, eventRecord.memoryUsage_);
                this.frameCount_ = visitor.visitInt((this.bitField0_ & 33554432) == 33554432, this.frameCount_, (eventRecord.bitField0_ & 33554432) == 33554432, eventRecord.frameCount_);
                this.dropCount_ = visitor.visitInt((this.bitField0_ & 67108864) == 67108864, this.dropCount_, (eventRecord.bitField0_ & 67108864) == 67108864, eventRecord.dropCount_);
                this.latencyMs_ = visitor.visitInt((this.bitField0_ & 134217728) == 134217728, this.latencyMs_, (eventRecord.bitField0_ & 134217728) == 134217728, eventRecord.latencyMs_);
                this.jitter_ = visitor.visitInt((this.bitField0_ & 268435456) == 268435456, this.jitter_, (eventRecord.bitField0_ & 268435456) == 268435456, eventRecord.jitter_);
                this.packetLoss_ = visitor.visitInt((this.bitField0_ & 536870912) == 536870912, this.packetLoss_, (eventRecord.bitField0_ & 536870912) == 536870912, eventRecord.packetLoss_);
                this.requestId_ = visitor.visitString((this.bitField0_ & 1073741824) == 1073741824, this.requestId_, (eventRecord.bitField0_ & 1073741824) == 1073741824, eventRecord.requestId_);
                this.resultCode_ = visitor.visitInt((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE, this.resultCode_, (eventRecord.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE, eventRecord.resultCode_);
                this.flags_ = visitor.visitInt((this.bitField1_ & 1) == 1, this.flags_, (eventRecord.bitField1_ & 1) == 1, eventRecord.flags_);
                this.priority_ = visitor.visitInt((this.bitField1_ & 2) == 2, this.priority_, (eventRecord.bitField1_ & 2) == 2, eventRecord.priority_);
                this.extInfo_ = (StatsInfo) visitor.visitMessage(this.extInfo_, eventRecord.extInfo_);
                this.remark_ = visitor.visitString((this.bitField1_ & 8) == 8, this.remark_, (eventRecord.bitField1_ & 8) == 8, eventRecord.remark_);
                this.level_ = visitor.visitInt((this.bitField1_ & 16) == 16, this.level_, (eventRecord.bitField1_ & 16) == 16, eventRecord.level_);
                this.sequenceNumber_ = visitor.visitInt((this.bitField1_ & 32) == 32, this.sequenceNumber_, (eventRecord.bitField1_ & 32) == 32, eventRecord.sequenceNumber_);
                // Only a merge visitor unions the presence bits, so a merged-in field also counts
                // as set. For example, bits 0b01 here and 0b10 in the other give 0b11. Other
                // visitors leave the bits as they were.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= eventRecord.bitField0_;
                    this.bitField1_ |= eventRecord.bitField1_;
                }
                return this;
            case 2:
                // Case 2 parses the stream in arg0 into this record and passes the registry in
                // arg1 on to nested reads. A singular field seen again overwrites the earlier
                // value, while list entries append.
                com.google.protobuf.CodedInputStream codedInputStream = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until the end of input (tag 0) or until a tag that parseUnknownField(tag, stream)
                // declines. Each tag is (field << 3) | wire type. For example, 10 = 1 << 3 | 2 is
                // a length-delimited string for field 1, and 16 = 2 << 3 | 0 is a varint for field
                // 2.
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, and case 0 turns that into the
                        // loop exit.
                        int tag = codedInputStream.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // The UTF-8 string for field 1 is read first; then the field is
                                // marked present and stored.
                                String appName = codedInputStream.readString();
                                this.bitField0_ |= 1;
                                this.appName_ = appName;
                                continue;
                            case 16:
                                this.bitField0_ |= 2;
                                this.appType_ = codedInputStream.readInt32();
                                continue;
                            case 26:
                                String packageName = codedInputStream.readString();
                                this.bitField0_ |= 4;
                                this.packageName_ = packageName;
                                continue;
                            case 32:
                                this.bitField0_ |= 8;
                                this.sdkVersion_ = codedInputStream.readInt32();
                                continue;
                            case 40:
                                this.bitField0_ |= 16;
                                // readUInt64 keeps all 64 bits, so an int64 written by writeInt64
                                // comes back as the same long.
                                this.timestamp_ = codedInputStream.readUInt64();
                                continue;
                            case 48:
                                this.bitField0_ |= 32;
                                this.errorCode_ = codedInputStream.readUInt32();
                                continue;
                            case 56:
                                this.bitField0_ |= 64;
                                this.duration_ = codedInputStream.readUInt64();
                                continue;
                            // Tag 72 is 9 << 3. No case handles field 8, so a field-8 tag from the
                            // wire goes to the default branch.
                            case 72:
                                this.bitField0_ |= 128;
                                this.retryCount_ = codedInputStream.readInt32();
                                continue;
                            case 80:
                                this.bitField0_ |= 256;
                                this.startTime_ = codedInputStream.readUInt64();
                                continue;
                            case 90:
                                String endpoint = codedInputStream.readString();
                                this.bitField0_ |= 512;
                                this.endpoint_ = endpoint;
                                continue;
                            case 96:
                                this.bitField0_ |= 1024;
                                this.bytesSent_ = codedInputStream.readUInt64();
                                continue;
                            case 104:
                                this.bitField0_ |= 2048;
                                this.bytesReceived_ = codedInputStream.readUInt64();
                                continue;
                            case 112:
                                this.bitField0_ |= 4096;
                                this.networkType_ = codedInputStream.readInt32();
                                continue;
                            case 122:
                                String deviceModel = codedInputStream.readString();
                                this.bitField0_ |= 8192;
                                this.deviceModel_ = deviceModel;
                                continue;
                            case 130:
                                String osVersion = codedInputStream.readString();
                                this.bitField0_ |= 16384;
                                this.osVersion_ = osVersion;
                                continue;
                            case 136:
                                this.bitField0_ |= 32768;
                                this.screenWidth_ = codedInputStream.readInt32();
                                continue;
                            case 144:
                                this.bitField0_ |= 65536;
                                this.screenHeight_ = codedInputStream.readInt32();
                                continue;
                            case 152:
                                this.bitField0_ |= 131072;
                                this.dpi_ = codedInputStream.readInt32();
                                continue;
                            case 160:
                                this.bitField0_ |= 262144;
                                this.batteryLevel_ = codedInputStream.readInt32();
                                continue;
                            case 170:
                                String carrier = codedInputStream.readString();
                                this.bitField0_ |= 524288;
                                this.carrier_ = carrier;
                                continue;
                            // Tag 176 = 22 << 3 | 0 carries one unpacked element. The list can
                            // start as the shared immutable empty list, so it is copied to a
                            // mutable one before the first add.
                            case 176:
                                if (!this.values_.isModifiable()) {
                                    this.values_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.values_);
                                }
                                this.values_.addLong(codedInputStream.readUInt64());
                                continue;
                            // Tag 178 = 22 << 3 | 2 carries a length prefix followed by
                            // back-to-back varints.
                            case 178:
                                // packed form of field 22
                                int oldLimit = codedInputStream.pushLimit(codedInputStream.readUInt32());
                                // The copy is made only for a non-empty payload, so a zero-length
                                // packed field leaves the list as it was.
                                if (!this.values_.isModifiable() && codedInputStream.getBytesUntilLimit() > 0) {
                                    this.values_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.values_);
                                }
                                while (codedInputStream.getBytesUntilLimit() > 0) {
                                    this.values_.addLong(codedInputStream.readUInt64());
                                }
                                codedInputStream.popLimit(oldLimit);
                                continue;
                            case 186:
                                String traceId = codedInputStream.readString();
                                this.bitField0_ |= 1048576;
                                this.traceId_ = traceId;
                                continue;
                            case 192:
                                this.bitField0_ |= 2097152;
                                this.pid_ = codedInputStream.readInt32();
                                continue;
                            case 202:
                                String region = codedInputStream.readString();
                                this.bitField0_ |= 4194304;
                                this.region_ = region;
                                continue;
                            case 208:
                                this.bitField0_ |= 8388608;
                                this.cpuUsage_ = codedInputStream.readInt32();
                                continue;
                            case 216:
                                this.bitField0_ |= 16777216;
                                this.memoryUsage_ = codedInputStream.readInt32();
                                continue;
                            case 224:
                                this.bitField0_ |= 33554432;
                                this.frameCount_ = codedInputStream.readInt32();
                                continue;
                            case 232:
                                this.bitField0_ |= 67108864;
                                this.dropCount_ = codedInputStream.readInt32();
                                continue;
                            case 240:
                                this.bitField0_ |= 134217728;
                                this.latencyMs_ = codedInputStream.readInt32();
                                continue;
                            case 248:
                                this.bitField0_ |= 268435456;
                                this.jitter_ = codedInputStream.readInt32();
                                continue;
                            case 256:
                                this.bitField0_ |= 536870912;
                                this.packetLoss_ = codedInputStream.readInt32();
                                continue;
                            case 266:
                                String requestId = codedInputStream.readString();
                                this.bitField0_ |= 1073741824;
                                this.requestId_ = requestId;
                                continue;
                            case 272:
                                this.bitField0_ |= Integer.MIN_VALUE;
                                this.resultCode_ = codedInputStream.readUInt32();
                                continue;
                            case 280:
                                // Tag 280 = 35 << 3 | 0; readEnum reads the value as an int32
                                // varint.
                                int flagsValue = codedInputStream.readEnum();
                                // values other than 0 and 1 are kept as unknown fields
                                if (!(flagsValue == 0 || flagsValue == 1)) {
                                    // The rejected value is kept in unknownFields under field 35,
                                    // so writeTo still emits it, while flags_ and its bit stay
                                    // unchanged. A value of 2, for instance, is written back as
                                    // field 35 with value 2.
                                    mergeVarintField(35, flagsValue);
                                    // This break leaves only the switch; done is still false, so
                                    // the loop goes on to the next tag.
                                    break;
                                } else {
                                    this.bitField1_ |= 1;
                                    this.flags_ = flagsValue;
                                    break;
                                }
                            case 312:
                                this.bitField1_ |= 2;
                                this.priority_ = codedInputStream.readInt32();
                                continue;
                            case 322:
                                // Tag 322 = 40 << 3 | 2. When field 40 is already present, the
                                // earlier message becomes a builder, so the new one merges into it
                                // instead of replacing it.
                                StatsInfo.Builder builder = null;
                                if ((this.bitField1_ & 4) == 4) {
                                    builder = (StatsInfo.Builder) this.extInfo_.toBuilder();
                                }
                                // readMessage reads the length prefix and parses exactly that many
                                // bytes with StatsInfo's parser.
                                StatsInfo statsInfo = codedInputStream.readMessage(StatsInfo.parser(), extensionRegistry);
                                this.extInfo_ = statsInfo;
                                if (builder != null) {
                                    // Fields set in the newly read message override those from the
                                    // earlier one; buildPartial builds without a required-field
                                    // check.
                                    builder.mergeFrom(statsInfo);
                                    this.extInfo_ = (StatsInfo) builder.buildPartial();
                                }
                                this.bitField1_ |= 4;
                                continue;
                            case 330:
                                String remark = codedInputStream.readString();
                                this.bitField1_ |= 8;
                                this.remark_ = remark;
                                continue;
                            case 336:
                                this.bitField1_ |= 16;
                                this.level_ = codedInputStream.readInt32();
                                continue;
                            case 344:
                                this.bitField1_ |= 32;
                                this.sequenceNumber_ = codedInputStream.readUInt32();
                                continue;
                            // Unrecognized tags go to parseUnknownField(tag, stream). A false return ends parsing,
                            // as when a group end is reached.
                            default:
                                if (!parseUnknownField(tag, codedInputStream)) {
                                    done = true;
                                    break;
                                } else {
                                    continue;
                                }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors are rethrown unchecked with this partly filled record
                        // attached, so the caller can see what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures become an InvalidProtocolBufferException that keeps
                        // only the original message text, with the same partial record attached.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable t) {
                        // Anything else propagates unchanged.
                        throw t;
                    }
                }
                // After the loop this case falls through to the final return, so its result is
                // DEFAULT_INSTANCE rather than this; the parsed data lives in this record.
                break;
            case 3:
                // Freezes the list so it rejects later adds. A later parse sees isModifiable as
                // false and copies the list before appending.
                this.values_.makeImmutable();
                return null;
            case 4:
                // A new, empty, mutable record, separate from DEFAULT_INSTANCE.
                return new EventRecord();
            case 5:
                return new Builder(0);
            case 6:
                // Case 6 falls through to the final return of DEFAULT_INSTANCE.
                break;
            case 7:
                // Double-checked creation: the outer null check skips the lock once the parser
                // exists, and the inner one stops two threads that both saw null from building two
                // parsers.
                if (PARSER == null) {
                    synchronized (EventRecord.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any ordinal outside 0 to 7 is rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in source order
        // and the field is declared above. Freezing the shared default also freezes its values_
        // list, so no caller can add to it.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
