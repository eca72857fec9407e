/*
 * Holds one event record as a protobuf-lite message and converts it to and from the protobuf wire
 * format. Singular fields record whether they were set in two int bitmasks: presenceBits covers
 * field numbers up to 45 and presenceBits2 covers 46 to 60. writeTo, getSerializedSize, the merge
 * visitor and the parser all test or set the same bit for a given field, so a field's bit must
 * agree in all four places. Repeated fields carry no bit and are written whenever they are
 * non-empty. Callers fill values through Builder, whose setters copy on write, and the library
 * drives parsing, merging, freezing and builder creation through dynamicMethod.
 */
package com.norratra.ad.proto;

import java.io.IOException;

/**
 * GeneratedMessageLite supplies the public parse, build and merge entry points and calls back into
 * dynamicMethod for the work that depends on this message's fields.
 */
public final class EventReport extends com.google.protobuf.GeneratedMessageLite<EventReport, EventReport.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Shared empty message created and frozen in the static block. getDefaultInstance, newBuilder,
     * the Builder constructor and dynamicMethod all return it or start from it, so it must not be
     * mutated.
     */
    public static final EventReport defaultInstance;
    /**
     * Parser built lazily by dynamicMethod ordinal 7 under a lock on EventReport.class. The field
     * is volatile so the unlocked first null check in that double-checked pattern sees a fully
     * constructed object.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER = null;

    /**
     * Presence mask for singular fields numbered up to 45, assigned in field-number order: 1 is
     * field 1, 2 is field 2, 4 is field 9, and so on up to Integer.MIN_VALUE for field 45. A field
     * is written and counted in the size only when its bit is set, so a value assigned without its
     * bit is left out of the output.
     */
    public int presenceBits;

    /**
     * Continues the mask for fields 46 to 60, from bit 1 for field 46 to bit 4096 for field 60.
     * The repeated fields 56 and 57 are skipped because repeated fields have no bit.
     */
    public int presenceBits2;

    /**
     * Field 1, bit 1. It is written as int64 and read back with readUInt64; both use the same raw
     * 64-bit varint, so negative values round-trip. setTimestamp and setPosId both store here.
     */
    public long timestamp;

    public int index;

    /**
     * Field 9, bit 4. The constructor sets it to the empty string, and setExtras writes it.
     */
    public String stringField9;

    /**
     * Field 10, bit 8. setRetryCount writes it.
     */
    public int intField10;

    public String stringField11;

    public String stringField15;

    public String stringField16;

    public int intField17;

    /**
     * Field 18, bit 256. The constructor gives it 1 rather than 0, so a fresh instance reads 1
     * here but writes nothing for this field until the bit is set.
     */
    public int source;

    /**
     * Repeated string field 19. It starts as the library's shared immutable empty list, so the
     * parser swaps in a mutable copy before its first add. Each element is written under its own
     * tag, and no presence bit tracks the field.
     */
    public com.google.protobuf.Internal.ProtobufList<String> stringList19;

    public int intField20;

    public int intField21;

    public int intField22;

    public int intField23;

    public int intField24;

    /**
     * Repeated string field 25 (tag 202). It follows the same copy-before-add and per-element
     * writing rules as stringList19.
     */
    public com.google.protobuf.Internal.ProtobufList<String> stringList25;

    public String stringField26;

    public int intField27;

    public long longField28;

    public String stringField29;

    public int intField30;

    public String publicDuration;

    public int position;

    public String content;

    public String url;

    /**
     * Repeated int64 field 35. The parser accepts both one value per tag (tag 280) and the packed
     * form (tag 282), but writeTo emits one tag per element and never packs.
     */
    public com.google.protobuf.Internal.LongList sampleCounts;

    /**
     * Repeated string field 36 (tag 290), handled like the other string lists.
     */
    public com.google.protobuf.Internal.ProtobufList<String> labels;

    public int itemIndex;

    public long bitrate;

    public long loadTime;

    public int priority;

    public int status;

    public String message;

    public int rank;

    public String summary;

    /**
     * Field 45, which uses the top bit of presenceBits (Integer.MIN_VALUE). It is written as
     * uint32, so a negative int takes five varint bytes instead of the ten an int32 encoding would
     * need.
     */
    public int score;

    /**
     * Field 46 is the first field tracked in presenceBits2 (bit 1), because presenceBits has no
     * bits left.
     */
    public int latency;

    public int intField47;

    public String detail;

    public int intField49;

    public int fps;

    public String channel;

    public String platform;

    public String sdkVersion;

    public int flags;

    /**
     * Field 55, bit 512 of presenceBits2. Its size is counted as the tag plus one byte, matching
     * writeBool's single 0 or 1 byte. The parser reads it as an int64 and treats any non-zero
     * value as true.
     */
    public boolean critical;

    /**
     * Repeated int32 field 56. Like sampleCounts, it is read in both plain (448) and packed (450)
     * form but written with one tag per value.
     */
    public com.google.protobuf.Internal.IntList intList56;

    /**
     * Repeated nested StatsInfo messages, field 57. Each element is length-prefixed on the wire
     * and parsed with StatsInfo's own parser.
     */
    public com.google.protobuf.Internal.ProtobufList<StatsInfo> statsInfoList;

    /**
     * Field 58, bit 1024 of presenceBits2. It is the first singular field after the two repeated
     * fields 56 and 57.
     */
    public String stringField58;

    public int intField59;

    /**
     * Field 60, bit 4096 of presenceBits2. It is the highest field number here, so it is the last
     * known field that writeTo emits.
     */
    public long longField60;

    /**
     * Mutable front for EventReport that wraps a private instance. Each setter calls copyOnWrite
     * before touching it, so a message already returned by build() is not altered by later setter
     * calls. Setters return this so calls can be chained.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<EventReport, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        /**
         * The int argument is ignored. dynamicMethod ordinal 5 calls this with 0, and the result
         * is the same as from the no-argument constructor.
         */
        public Builder(int marker) {
            this();
        }

        /**
         * Stores field 2 and sets bit 2, so writeTo and getSerializedSize include it even when
         * value is 0.
         */
        public final Builder setIndex(int value) {
            // copyOnWrite must run before this.instance is read, because it may replace instance
            // with a fresh copy. Holding the old reference would modify the shared default or an
            // already built message.
            copyOnWrite();
            EventReport eventReport = this.instance;
            eventReport.presenceBits |= 2;
            eventReport.index = value;
            return this;
        }

        /**
         * Stores field 18 and sets bit 256. After this call the value is written even when it
         * equals the constructor's default of 1.
         */
        public final Builder setSource(int value) {
            copyOnWrite();
            EventReport eventReport = this.instance;
            eventReport.presenceBits |= 256;
            eventReport.source = value;
            return this;
        }

        /**
         * Stores field 1 with bit 1. A later setPosId call overwrites this value, since both
         * setters use the same field and bit.
         */
        public final Builder setTimestamp(long value) {
            copyOnWrite();
            EventReport eventReport = this.instance;
            eventReport.presenceBits |= 1;
            eventReport.timestamp = value;
            return this;
        }


        // Ad request info of the active task request: 1 pos id, 9 custom param (json), 10 content type.

    public final Builder setPosId(long value) {
      // Writes the same field and bit as setTimestamp (field 1, bit 1), so the two setters share
      // one slot and the later call wins. The value is serialized as the field-1 int64.
      copyOnWrite();
      EventReport _o = (EventReport) instance;
      _o.presenceBits |= 1;
      _o.timestamp = value;
      return this;
    }

    /**
     * Stores field 9 with bit 4. writeTo encodes the string as UTF-8 length-delimited data under
     * tag 74.
     */
    public final Builder setExtras(String value) {
      copyOnWrite();
      EventReport _o = (EventReport) instance;
      _o.presenceBits |= 4;
      _o.stringField9 = value;
      return this;
    }

    /**
     * Stores field 10 with bit 8. The value is written as int32, so a negative count costs a
     * ten-byte varint plus the tag.
     */
    public final Builder setRetryCount(int value) {
      copyOnWrite();
      EventReport _o = (EventReport) instance;
      _o.presenceBits |= 8;
      _o.intField10 = value;
      return this;
    }
        /**
         * Starts from the frozen default instance. The first setter's copyOnWrite replaces it with
         * a private mutable copy and leaves the shared default untouched.
         */
        public Builder() {
            super(EventReport.getDefaultInstance());
        }
    }

    static {
        // The default instance is built and frozen during class initialization, before any other
        // code can use the class.
        EventReport eventReport = new EventReport();
        defaultInstance = eventReport;
        eventReport.makeImmutable();
    }

    public EventReport() {
        // Every string field gets an empty string and every repeated field gets a shared empty
        // library list, so none of these fields holds null on a fresh instance. Numeric fields
        // stay 0 except source, and no presence bit is set here.
        this.stringField9 = "";
        this.stringField11 = "";
        this.stringField15 = "";
        this.stringField16 = "";
        // This is the only non-zero default. A fresh or default instance reports 1 here while its
        // bit 256 stays clear.
        this.source = 1;
        // These empty lists are immutable. The parse cases replace them through mutableCopy before
        // adding, and makeImmutable freezes whichever list ends up in the field.
        this.stringList19 = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.stringList25 = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.stringField26 = "";
        this.stringField29 = "";
        this.publicDuration = "";
        this.content = "";
        this.url = "";
        this.sampleCounts = com.google.protobuf.GeneratedMessageLite.emptyLongList();
        this.labels = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.message = "";
        this.summary = "";
        this.detail = "";
        this.channel = "";
        this.platform = "";
        this.sdkVersion = "";
        this.intList56 = com.google.protobuf.GeneratedMessageLite.emptyIntList();
        this.statsInfoList = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.stringField58 = "";
    }

    /**
     * Returns the frozen shared instance. To get a changed copy, go through a Builder.
     */
    public static EventReport getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * The Builder starts from the default instance's values, so no presence bit is set and every
     * repeated list is empty.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Emits each set singular field and every element of each repeated field in ascending
     * field-number order, then appends unknownFields so that fields the parser did not recognise
     * survive a round trip. The presence checks here must match those in getSerializedSize, or the
     * computed byte count would disagree with the bytes actually written.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream codedOutput) throws IOException {
        // Each singular field is tested as (mask & bit) == bit. This also works for the top bit,
        // Integer.MIN_VALUE, because both sides are then the same negative value.
        if ((this.presenceBits & 1) == 1) {
            codedOutput.writeInt64(1, this.timestamp);
        }
        if ((this.presenceBits & 2) == 2) {
            codedOutput.writeInt32(2, this.index);
        }
        if ((this.presenceBits & 4) == 4) {
            codedOutput.writeString(9, this.stringField9);
        }
        if ((this.presenceBits & 8) == 8) {
            codedOutput.writeInt32(10, this.intField10);
        }
        if ((this.presenceBits & 16) == 16) {
            codedOutput.writeString(11, this.stringField11);
        }
        if ((this.presenceBits & 32) == 32) {
            codedOutput.writeString(15, this.stringField15);
        }
        if ((this.presenceBits & 64) == 64) {
            codedOutput.writeString(16, this.stringField16);
        }
        if ((this.presenceBits & 128) == 128) {
            codedOutput.writeInt32(17, this.intField17);
        }
        if ((this.presenceBits & 256) == 256) {
            codedOutput.writeInt32(18, this.source);
        }
        // Repeated fields have no presence bit. An empty list writes nothing, and each element
        // gets its own tag-19 entry.
        for (int i = 0; i < this.stringList19.size(); i++) {
            codedOutput.writeString(19, this.stringList19.get(i));
        }
        if ((this.presenceBits & 512) == 512) {
            codedOutput.writeInt32(20, this.intField20);
        }
        if ((this.presenceBits & 1024) == 1024) {
            codedOutput.writeInt32(21, this.intField21);
        }
        if ((this.presenceBits & 2048) == 2048) {
            codedOutput.writeInt32(22, this.intField22);
        }
        if ((this.presenceBits & 4096) == 4096) {
            codedOutput.writeInt32(23, this.intField23);
        }
        if ((this.presenceBits & 8192) == 8192) {
            codedOutput.writeInt32(24, this.intField24);
        }
        for (int i = 0; i < this.stringList25.size(); i++) {
            codedOutput.writeString(25, this.stringList25.get(i));
        }
        if ((this.presenceBits & 16384) == 16384) {
            codedOutput.writeString(26, this.stringField26);
        }
        if ((this.presenceBits & 32768) == 32768) {
            codedOutput.writeInt32(27, this.intField27);
        }
        if ((this.presenceBits & 65536) == 65536) {
            codedOutput.writeInt64(28, this.longField28);
        }
        if ((this.presenceBits & 131072) == 131072) {
            codedOutput.writeString(29, this.stringField29);
        }
        if ((this.presenceBits & 262144) == 262144) {
            codedOutput.writeInt32(30, this.intField30);
        }
        if ((this.presenceBits & 524288) == 524288) {
            codedOutput.writeString(31, this.publicDuration);
        }
        if ((this.presenceBits & 1048576) == 1048576) {
            codedOutput.writeInt32(32, this.position);
        }
        if ((this.presenceBits & 2097152) == 2097152) {
            codedOutput.writeString(33, this.content);
        }
        if ((this.presenceBits & 4194304) == 4194304) {
            codedOutput.writeString(34, this.url);
        }
        // Only the list reference is copied into the local. Values are written one tag per element
        // (unpacked), even though the parser also accepts packed input for field 35.
        com.google.protobuf.Internal.LongList counts = this.sampleCounts;
        for (int i = 0; i < counts.size(); i++) {
            codedOutput.writeInt64(35, counts.getLong(i));
        }
        for (int i = 0; i < this.labels.size(); i++) {
            codedOutput.writeString(36, this.labels.get(i));
        }
        if ((this.presenceBits & 8388608) == 8388608) {
            codedOutput.writeInt32(37, this.itemIndex);
        }
        if ((this.presenceBits & 16777216) == 16777216) {
            codedOutput.writeInt64(38, this.bitrate);
        }
        if ((this.presenceBits & 33554432) == 33554432) {
            codedOutput.writeInt64(39, this.loadTime);
        }
        if ((this.presenceBits & 67108864) == 67108864) {
            codedOutput.writeInt32(40, this.priority);
        }
        if ((this.presenceBits & 134217728) == 134217728) {
            codedOutput.writeInt32(41, this.status);
        }
        if ((this.presenceBits & 268435456) == 268435456) {
            codedOutput.writeString(42, this.message);
        }
        if ((this.presenceBits & 536870912) == 536870912) {
            // Several fields, starting with this one, use uint32 encoding, which treats the int's
            // 32 bits as unsigned. For example, -1 becomes 4294967295 and takes five varint bytes.
            codedOutput.writeUInt32(43, this.rank);
        }
        if ((this.presenceBits & 1073741824) == 1073741824) {
            codedOutput.writeString(44, this.summary);
        }
        if ((this.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            codedOutput.writeUInt32(45, this.score);
        }
        // From here on the checks test presenceBits2, whose bit 1 stands for field 46, not field
        // 1.
        if ((this.presenceBits2 & 1) == 1) {
            codedOutput.writeUInt32(46, this.latency);
        }
        if ((this.presenceBits2 & 2) == 2) {
            codedOutput.writeUInt32(47, this.intField47);
        }
        if ((this.presenceBits2 & 4) == 4) {
            codedOutput.writeString(48, this.detail);
        }
        if ((this.presenceBits2 & 8) == 8) {
            codedOutput.writeUInt32(49, this.intField49);
        }
        if ((this.presenceBits2 & 16) == 16) {
            codedOutput.writeUInt32(50, this.fps);
        }
        if ((this.presenceBits2 & 32) == 32) {
            codedOutput.writeString(51, this.channel);
        }
        if ((this.presenceBits2 & 64) == 64) {
            codedOutput.writeString(52, this.platform);
        }
        if ((this.presenceBits2 & 128) == 128) {
            codedOutput.writeString(53, this.sdkVersion);
        }
        if ((this.presenceBits2 & 256) == 256) {
            codedOutput.writeUInt32(54, this.flags);
        }
        if ((this.presenceBits2 & 512) == 512) {
            // writeBool emits a single byte, which is why getSerializedSize counts this field as
            // its tag plus 1.
            codedOutput.writeBool(55, this.critical);
        }
        // Field 56 is written unpacked, with one tag-448 varint per value.
        com.google.protobuf.Internal.IntList ints = this.intList56;
        for (int i = 0; i < ints.size(); i++) {
            codedOutput.writeInt32(56, ints.getInt(i));
        }
        // Each StatsInfo is written as a length prefix followed by its own serialized bytes.
        for (int i = 0; i < this.statsInfoList.size(); i++) {
            codedOutput.writeMessage(57, this.statsInfoList.get(i));
        }
        if ((this.presenceBits2 & 1024) == 1024) {
            codedOutput.writeString(58, this.stringField58);
        }
        if ((this.presenceBits2 & 2048) == 2048) {
            codedOutput.writeInt32(59, this.intField59);
        }
        if ((this.presenceBits2 & 4096) == 4096) {
            codedOutput.writeInt64(60, this.longField60);
        }
        // Unknown fields collected by parseUnknownField are written after all known fields.
        this.unknownFields.writeTo(codedOutput);
    }

    /**
     * Computes the exact encoded length by summing the tag and value sizes of each field that
     * writeTo would emit, using the same presence conditions. The result is cached in
     * memoizedSerializedSize, where -1 means not yet computed.
     */
    @Override
    public final int getSerializedSize() {
        // The cache is not reset anywhere in this class, so the first result stands for the life
        // of the instance. Size a message only once it will no longer change, such as a built,
        // frozen one.
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        // Field 1 starts the sum. computeInt64Size counts one tag byte (tag 8) plus 1 to 10 varint
        // bytes; for a value of 5 that is 1 + 1 = 2.
        int size = (this.presenceBits & 1) == 1 ? com.google.protobuf.CodedOutputStream.computeInt64Size(1, this.timestamp) : 0;
        if ((this.presenceBits & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.index);
        }
        if ((this.presenceBits & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(9, this.stringField9);
        }
        if ((this.presenceBits & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(10, this.intField10);
        }
        if ((this.presenceBits & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.stringField11);
        }
        if ((this.presenceBits & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(15, this.stringField15);
        }
        if ((this.presenceBits & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(16, this.stringField16);
        }
        if ((this.presenceBits & 128) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(17, this.intField17);
        }
        if ((this.presenceBits & 256) == 256) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(18, this.source);
        }
        // dataSize sums only the string bodies with their length prefixes; the tags are added
        // separately afterwards.
        int dataSize = 0;
        for (int i = 0; i < this.stringList19.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.stringList19.get(i));
        }
        // Each element of field 19 costs a two-byte tag, because 19 << 3 | 2 = 154 is over 127.
        // For the elements "a" and "bc", the bodies are 1+1 and 1+2, giving a dataSize of 5;
        // adding 2*2 tag bytes makes 9 in total.
        size = this.stringList19.size() * 2 + (size + dataSize);
        if ((this.presenceBits & 512) == 512) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(20, this.intField20);
        }
        if ((this.presenceBits & 1024) == 1024) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(21, this.intField21);
        }
        if ((this.presenceBits & 2048) == 2048) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(22, this.intField22);
        }
        if ((this.presenceBits & 4096) == 4096) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(23, this.intField23);
        }
        if ((this.presenceBits & 8192) == 8192) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(24, this.intField24);
        }
        dataSize = 0;
        for (int i = 0; i < this.stringList25.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.stringList25.get(i));
        }
        // Field 25's tag, 25 << 3 | 2 = 202, also needs two varint bytes, hence the factor 2.
        size = this.stringList25.size() * 2 + (size + dataSize);
        if ((this.presenceBits & 16384) == 16384) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(26, this.stringField26);
        }
        if ((this.presenceBits & 32768) == 32768) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(27, this.intField27);
        }
        if ((this.presenceBits & 65536) == 65536) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(28, this.longField28);
        }
        if ((this.presenceBits & 131072) == 131072) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(29, this.stringField29);
        }
        if ((this.presenceBits & 262144) == 262144) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(30, this.intField30);
        }
        if ((this.presenceBits & 524288) == 524288) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(31, this.publicDuration);
        }
        if ((this.presenceBits & 1048576) == 1048576) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(32, this.position);
        }
        if ((this.presenceBits & 2097152) == 2097152) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(33, this.content);
        }
        if ((this.presenceBits & 4194304) == 4194304) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(34, this.url);
        }
        com.google.protobuf.Internal.LongList counts = this.sampleCounts;
        dataSize = 0;
        for (int i = 0; i < counts.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeInt64SizeNoTag(counts.getLong(i));
        }
        // Field 35 is sized as unpacked: each value gets its own two-byte tag (280), with no
        // single packed length prefix. This matches writeTo's one-tag-per-element loop.
        size = counts.size() * 2 + (size + dataSize);
        dataSize = 0;
        for (int i = 0; i < this.labels.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.labels.get(i));
        }
        size = this.labels.size() * 2 + (size + dataSize);
        if ((this.presenceBits & 8388608) == 8388608) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(37, this.itemIndex);
        }
        if ((this.presenceBits & 16777216) == 16777216) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(38, this.bitrate);
        }
        if ((this.presenceBits & 33554432) == 33554432) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(39, this.loadTime);
        }
        if ((this.presenceBits & 67108864) == 67108864) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(40, this.priority);
        }
        if ((this.presenceBits & 134217728) == 134217728) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(41, this.status);
        }
        if ((this.presenceBits & 268435456) == 268435456) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(42, this.message);
        }
        if ((this.presenceBits & 536870912) == 536870912) {
            // computeUInt32Size treats the int as unsigned. A value of 300 costs 2 bytes and -1
            // costs 5, each plus a two-byte tag (344) for field 43.
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(43, this.rank);
        }
        if ((this.presenceBits & 1073741824) == 1073741824) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(44, this.summary);
        }
        if ((this.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(45, this.score);
        }
        if ((this.presenceBits2 & 1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(46, this.latency);
        }
        if ((this.presenceBits2 & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(47, this.intField47);
        }
        if ((this.presenceBits2 & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(48, this.detail);
        }
        if ((this.presenceBits2 & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(49, this.intField49);
        }
        if ((this.presenceBits2 & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(50, this.fps);
        }
        if ((this.presenceBits2 & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(51, this.channel);
        }
        if ((this.presenceBits2 & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(52, this.platform);
        }
        if ((this.presenceBits2 & 128) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(53, this.sdkVersion);
        }
        if ((this.presenceBits2 & 256) == 256) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(54, this.flags);
        }
        if ((this.presenceBits2 & 512) == 512) {
            // Bool field 55 has tag 440, which needs two bytes, plus one value byte, so it adds 3
            // when the bit is set.
            size += com.google.protobuf.CodedOutputStream.computeTagSize(55) + 1;
        }
        com.google.protobuf.Internal.IntList ints = this.intList56;
        dataSize = 0;
        for (int i = 0; i < ints.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(ints.getInt(i));
        }
        // Field 56 values are sized by their int32 varint length (ten bytes for a negative value),
        // plus a two-byte tag each.
        size = ints.size() * 2 + (size + dataSize);
        // computeMessageSize adds the tag, the length prefix and each StatsInfo's own serialized
        // size.
        for (int i = 0; i < this.statsInfoList.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(57, this.statsInfoList.get(i));
        }
        if ((this.presenceBits2 & 1024) == 1024) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(58, this.stringField58);
        }
        if ((this.presenceBits2 & 2048) == 2048) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(59, this.intField59);
        }
        if ((this.presenceBits2 & 4096) == 4096) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(60, this.longField60);
        }
        // Unknown fields are added last and are part of the cached total.
        int totalSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = totalSize;
        return totalSize;
    }

    /**
     * Single callback through which GeneratedMessageLite requests message-specific work, chosen by
     * the ordinal of the library's MethodToInvoke constant. The cases therefore depend on that
     * enum's declaration order. Ordinal 0, and every ordinal that breaks out of the switch,
     * returns the default instance.
     */
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            // Ordinal 0 returns a non-null value without inspecting any field, so every instance
            // counts as initialized.
            case 0:
                return defaultInstance;
            // Ordinal 1 combines this message with arg1 field by field through the visitor in
            // arg0. Singular fields pass both presence flags so the visitor can choose which value
            // to keep, and repeated fields pass both lists.
            case 1:
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                EventReport eventReport = (EventReport) arg1;
                this.timestamp = visitor.visitLong((this.presenceBits & 1) == 1, this.timestamp, (eventReport.presenceBits & 1) == 1, eventReport.timestamp);
                this.index = visitor.visitInt((this.presenceBits & 2) == 2, this.index, (eventReport.presenceBits & 2) == 2, eventReport.index);
                this.stringField9 = visitor.visitString((this.presenceBits & 4) == 4, this.stringField9, (eventReport.presenceBits & 4) == 4, eventReport.stringField9);
                this.intField10 = visitor.visitInt((this.presenceBits & 8) == 8, this.intField10, (eventReport.presenceBits & 8) == 8, eventReport.intField10);
                this.stringField11 = visitor.visitString((this.presenceBits & 16) == 16, this.stringField11, (eventReport.presenceBits & 16) == 16, eventReport.stringField11);
                this.stringField15 = visitor.visitString((this.presenceBits & 32) == 32, this.stringField15, (eventReport.presenceBits & 32) == 32, eventReport.stringField15);
                this.stringField16 = visitor.visitString((this.presenceBits & 64) == 64, this.stringField16, (eventReport.presenceBits & 64) == 64, eventReport.stringField16);
                this.intField17 = visitor.visitInt((this.presenceBits & 128) == 128, this.intField17, (eventReport.presenceBits & 128) == 128, eventReport.intField17);
                this.source = visitor.visitInt((this.presenceBits & 256) == 256, this.source, (eventReport.presenceBits & 256) == 256, eventReport.source);
                this.stringList19 = visitor.visitList(this.stringList19, eventReport.stringList19);
                this.intField20 = visitor.visitInt((this.presenceBits & 512) == 512, this.intField20, (eventReport.presenceBits & 512) == 512, eventReport.intField20);
                this.intField21 = visitor.visitInt((this.presenceBits & 1024) == 1024, this.intField21, (eventReport.presenceBits & 1024) == 1024, eventReport.intField21);
                this.intField22 = visitor.visitInt((this.presenceBits & 2048) == 2048, this.intField22, (eventReport.presenceBits & 2048) == 2048, eventReport.intField22);
                this.intField23 = visitor.visitInt((this.presenceBits & 4096) == 4096, this.intField23, (eventReport.presenceBits & 4096) == 4096, eventReport.intField23);
                this.intField24 = visitor.visitInt((this.presenceBits & 8192) == 8192, this.intField24, (eventReport.presenceBits & 8192) == 8192, eventReport.intField24);
                this.stringList25 = visitor.visitList(this.stringList25, eventReport.stringList25);
                this.stringField26 = visitor.visitString((this.presenceBits & 16384) == 16384, this.stringField26, (eventReport.presenceBits & 16384) == 16384, eventReport.stringField26);
                this.intField27 = visitor.visitInt((this.presenceBits & 32768) == 32768, this.intField27, (eventReport.presenceBits & 32768) == 32768, eventReport.intField27);
                this.longField28 = visitor.visitLong((this.presenceBits & 65536) == 65536, this.longField28, (eventReport.presenceBits & 65536) == 65536, eventReport.longField28);
                this.stringField29 = visitor.visitString((this.presenceBits & 131072) == 131072, this.stringField29, (eventReport.presenceBits & 131072) == 131072, eventReport.stringField29);
                this.intField30 = visitor.visitInt((this.presenceBits & 262144) == 262144, this.intField30, (eventReport.presenceBits & 262144) == 262144, eventReport.intField30);
                this.publicDuration = visitor.visitString((this.presenceBits & 524288) == 524288, this.publicDuration, (eventReport.presenceBits & 524288) == 524288, eventReport.publicDuration);
                this.position = visitor.visitInt((this.presenceBits & 1048576) == 1048576, this.position, (eventReport.presenceBits & 1048576) == 1048576, eventReport.position);
                this.content = visitor.visitString((this.presenceBits & 2097152) == 2097152, this.content, (eventReport.presenceBits & 2097152) == 2097152, eventReport.content);
                this.url = visitor.visitString((this.presenceBits & 4194304) == 4194304, this.url, (eventReport.presenceBits & 4194304) == 4194304, eventReport.url);
                this.sampleCounts = visitor.visitLongList(this.sampleCounts, eventReport.sampleCounts);
                this.labels = visitor.visitList(this.labels, eventReport.labels);
                this.itemIndex = visitor.visitInt((this.presenceBits & 8388608) == 8388608, this.itemIndex, (eventReport.presenceBits & 8388608) == 8388608, eventReport.itemIndex);
                this.bitrate = visitor.visitLong((this.presenceBits & 16777216) == 16777216, this.bitrate, (eventReport.presenceBits & 16777216) == 16777216, eventReport.bitrate);
                this.loadTime = visitor.visitLong((this.presenceBits & 33554432) == 33554432, this.loadTime, (eventReport.presenceBits & 33554432) == 33554432, eventReport.loadTime);
                this.priority = visitor.visitInt((this.presenceBits & 67108864) == 67108864, this.priority, (eventReport.presenceBits & 67108864) == 67108864, eventReport.priority);
                this.status = visitor.visitInt((this.presenceBits & 134217728) == 134217728, this.status, (eventReport.presenceBits & 134217728) == 134217728, eventReport.status);
                this.message = visitor.visitString((this.presenceBits & 268435456) == 268435456, this.message, (eventReport.presenceBits & 268435456) == 268435456, eventReport.message);
                this.rank = visitor.visitInt((this.presenceBits & 536870912) == 536870912, this.rank, (eventReport.presenceBits & 536870912) == 536870912, eventReport.rank);
                this.summary = visitor.visitString((this.presenceBits & 1073741824) == 1073741824, this.summary, (eventReport.presenceBits & 1073741824) == 1073741824, eventReport.summary);
                this.score = visitor.visitInt((this.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE, this.score, (eventReport.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE, eventReport.score);
                this.latency = visitor.visitInt((this.presenceBits2 & 1) == 1, this.latency, (eventReport.presenceBits2 & 1) == 1, eventReport.latency);
                this.intField47 = visitor.visitInt((this.presenceBits2 & 2) == 2, this.intField47, (eventReport.presenceBits2 & 2) == 2, eventReport.intField47);
                this.detail = visitor.visitString((this.presenceBits2 & 4) == 4, this.detail, (eventReport.presenceBits2 & 4) == 4, eventReport.detail);
                this.intField49 = visitor.visitInt((this.presenceBits2 & 8) == 8, this.intField49, (eventReport.presenceBits2 & 8) == 8, eventReport.intField49);
                this.fps = visitor.visitInt((this.presenceBits2 & 16) == 16, this.fps, (eventReport.presenceBits2 & 16) == 16, eventReport.fps);
                this.channel = visitor.visitString((this.presenceBits2 & 32) == 32, this.channel, (eventReport.presenceBits2 & 32) == 32, eventReport.channel);
                this.platform = visitor.visitString((this.presenceBits2 & 64) == 64, this.platform, (eventReport.presenceBits2 & 64) == 64, eventReport.platform);
                this.sdkVersion = visitor.visitString((this.presenceBits2 & 128) == 128, this.sdkVersion, (eventReport.presenceBits2 & 128) == 128, eventReport.sdkVersion);
                this.flags = visitor.visitInt((this.presenceBits2 & 256) == 256, this.flags, (eventReport.presenceBits2 & 256) == 256, eventReport.flags);
                this.critical = visitor.visitBoolean((this.presenceBits2 & 512) == 512, this.critical, (eventReport.presenceBits2 & 512) == 512, eventReport.critical);
                this.intList56 = visitor.visitIntList(this.intList56, eventReport.intList56);
                this.statsInfoList = visitor.visitList(this.statsInfoList, eventReport.statsInfoList);
                this.stringField58 = visitor.visitString((this.presenceBits2 & 1024) == 1024, this.stringField58, (eventReport.presenceBits2 & 1024) == 1024, eventReport.stringField58);
                this.intField59 = visitor.visitInt((this.presenceBits2 & 2048) == 2048, this.intField59, (eventReport.presenceBits2 & 2048) == 2048, eventReport.intField59);
                this.longField60 = visitor.visitLong((this.presenceBits2 & 4096) == 4096, this.longField60, (eventReport.presenceBits2 & 4096) == 4096, eventReport.longField60);
                // Only a merge adopts the other message's presence bits. They are OR-ed in, so a
                // field set in either message stays set; other visitors leave the masks unchanged.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= eventReport.presenceBits;
                    this.presenceBits2 |= eventReport.presenceBits2;
                }
                return this;
            // Ordinal 2 parses from the CodedInputStream in arg0 into this instance, adding to
            // what it already holds. Each tag is field << 3 | wire type: for example, 74 = 9 << 3
            // | 2 for the length-delimited field 9, and 16 = 2 << 3 | 0 for the varint field 2.
            case 2:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 marks the end of input and ends the loop.
                            case 0:
                                done = true;
                                break;
                            // A singular field that appears twice keeps its last value, while
                            // repeated fields append every occurrence.
                            case 8:
                                this.presenceBits |= 1;
                                this.timestamp = input.readUInt64();
                                break;
                            case 16:
                                this.presenceBits |= 2;
                                this.index = input.readInt32();
                                break;
                            // String cases read the value before setting the bit, so a failed read
                            // leaves the bit unchanged.
                            case 74: {
                                String value = input.readString();
                                this.presenceBits |= 4;
                                this.stringField9 = value;
                                break;
                            }
                            case 80:
                                this.presenceBits |= 8;
                                this.intField10 = input.readInt32();
                                break;
                            case 90: {
                                String value = input.readString();
                                this.presenceBits |= 16;
                                this.stringField11 = value;
                                break;
                            }
                            case 122: {
                                String value = input.readString();
                                this.presenceBits |= 32;
                                this.stringField15 = value;
                                break;
                            }
                            case 130: {
                                String value = input.readString();
                                this.presenceBits |= 64;
                                this.stringField16 = value;
                                break;
                            }
                            case 136:
                                this.presenceBits |= 128;
                                this.intField17 = input.readInt32();
                                break;
                            case 144:
                                this.presenceBits |= 256;
                                this.source = input.readInt32();
                                break;
                            case 154: {
                                String value = input.readString();
                                // The list may still be the shared immutable empty list or a
                                // frozen one, so it is replaced with a mutable copy before the
                                // first add.
                                if (!this.stringList19.isModifiable()) {
                                    this.stringList19 = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.stringList19);
                                }
                                this.stringList19.add(value);
                                break;
                            }
                            case 160:
                                this.presenceBits |= 512;
                                this.intField20 = input.readInt32();
                                break;
                            case 168:
                                this.presenceBits |= 1024;
                                this.intField21 = input.readInt32();
                                break;
                            case 176:
                                this.presenceBits |= 2048;
                                this.intField22 = input.readInt32();
                                break;
                            case 184:
                                this.presenceBits |= 4096;
                                this.intField23 = input.readInt32();
                                break;
                            case 192:
                                this.presenceBits |= 8192;
                                this.intField24 = input.readInt32();
                                break;
                            case 202: {
                                String value = input.readString();
                                if (!this.stringList25.isModifiable()) {
                                    this.stringList25 = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.stringList25);
                                }
                                this.stringList25.add(value);
                                break;
                            }
                            case 210: {
                                String value = input.readString();
                                this.presenceBits |= 16384;
                                this.stringField26 = value;
                                break;
                            }
                            case 216:
                                this.presenceBits |= 32768;
                                this.intField27 = input.readInt32();
                                break;
                            case 224:
                                this.presenceBits |= 65536;
                                this.longField28 = input.readInt64();
                                break;
                            case 234: {
                                String value = input.readString();
                                this.presenceBits |= 131072;
                                this.stringField29 = value;
                                break;
                            }
                            case 240:
                                this.presenceBits |= 262144;
                                this.intField30 = input.readInt32();
                                break;
                            case 250: {
                                String value = input.readString();
                                this.presenceBits |= 524288;
                                this.publicDuration = value;
                                break;
                            }
                            case 256:
                                this.presenceBits |= 1048576;
                                this.position = input.readInt32();
                                break;
                            case 266: {
                                String value = input.readString();
                                this.presenceBits |= 2097152;
                                this.content = value;
                                break;
                            }
                            case 274: {
                                String value = input.readString();
                                this.presenceBits |= 4194304;
                                this.url = value;
                                break;
                            }
                            // Tag 280 (35 << 3 | 0) carries one unpacked varint. Tag 282 (35 << 3
                            // | 2), handled next, is the packed form of the same field.
                            case 280: {
                                if (!this.sampleCounts.isModifiable()) {
                                    this.sampleCounts = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.sampleCounts);
                                }
                                com.google.protobuf.Internal.LongList counts = this.sampleCounts;
                                long value = input.readUInt64();
                                counts.addLong(value);
                                break;
                            }
                            case 282: {
                                // packed encoding: read values until the length limit is reached
                                int oldLimit = input.pushLimit(input.readUInt32());
                                // A mutable copy is made only when the packed block is non-empty,
                                // so a zero-length block leaves the list untouched.
                                if (!this.sampleCounts.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.sampleCounts = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.sampleCounts);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    com.google.protobuf.Internal.LongList counts = this.sampleCounts;
                                    long value = input.readUInt64();
                                    counts.addLong(value);
                                }
                                // Restoring the outer limit lets parsing continue with the bytes
                                // after the packed block.
                                input.popLimit(oldLimit);
                                break;
                            }
                            case 290: {
                                String value = input.readString();
                                if (!this.labels.isModifiable()) {
                                    this.labels = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.labels);
                                }
                                this.labels.add(value);
                                break;
                            }
                            case 296:
                                this.presenceBits |= 8388608;
                                this.itemIndex = input.readInt32();
                                break;
                            case 304:
                                this.presenceBits |= 16777216;
                                this.bitrate = input.readInt64();
                                break;
                            case 312:
                                this.presenceBits |= 33554432;
                                this.loadTime = input.readInt64();
                                break;
                            case 320:
                                this.presenceBits |= 67108864;
                                this.priority = input.readInt32();
                                break;
                            case 328:
                                this.presenceBits |= 134217728;
                                this.status = input.readInt32();
                                break;
                            case 338: {
                                String value = input.readString();
                                this.presenceBits |= 268435456;
                                this.message = value;
                                break;
                            }
                            case 344:
                                this.presenceBits |= 536870912;
                                // The uint32 read returns the same 32 bits that writeUInt32 wrote,
                                // so negative Java ints round-trip.
                                this.rank = input.readUInt32();
                                break;
                            case 354: {
                                String value = input.readString();
                                this.presenceBits |= 1073741824;
                                this.summary = value;
                                break;
                            }
                            case 360:
                                this.presenceBits |= Integer.MIN_VALUE;
                                this.score = input.readUInt32();
                                break;
                            case 368:
                                this.presenceBits2 |= 1;
                                this.latency = input.readUInt32();
                                break;
                            case 376:
                                this.presenceBits2 |= 2;
                                this.intField47 = input.readUInt32();
                                break;
                            case 386: {
                                String value = input.readString();
                                this.presenceBits2 |= 4;
                                this.detail = value;
                                break;
                            }
                            case 392:
                                this.presenceBits2 |= 8;
                                this.intField49 = input.readUInt32();
                                break;
                            case 400:
                                this.presenceBits2 |= 16;
                                this.fps = input.readUInt32();
                                break;
                            case 410: {
                                String value = input.readString();
                                this.presenceBits2 |= 32;
                                this.channel = value;
                                break;
                            }
                            case 418: {
                                String value = input.readString();
                                this.presenceBits2 |= 64;
                                this.platform = value;
                                break;
                            }
                            case 426: {
                                String value = input.readString();
                                this.presenceBits2 |= 128;
                                this.sdkVersion = value;
                                break;
                            }
                            case 432:
                                this.presenceBits2 |= 256;
                                this.flags = input.readUInt32();
                                break;
                            case 440:
                                this.presenceBits2 |= 512;
                                // The bool is read as a 64-bit varint, and any non-zero value, 1
                                // or larger, becomes true.
                                this.critical = input.readInt64() != 0L;
                                break;
                            case 448: {
                                if (!this.intList56.isModifiable()) {
                                    this.intList56 = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.intList56);
                                }
                                com.google.protobuf.Internal.IntList ints = this.intList56;
                                int value = input.readInt32();
                                ints.addInt(value);
                                break;
                            }
                            case 450: {
                                // packed encoding: read values until the length limit is reached
                                int oldLimit = input.pushLimit(input.readUInt32());
                                if (!this.intList56.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.intList56 = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.intList56);
                                }
                                // Reads varints until the limit pushed above is used up, so values
                                // come only from the packed block.
                                while (input.getBytesUntilLimit() > 0) {
                                    com.google.protobuf.Internal.IntList ints = this.intList56;
                                    int value = input.readInt32();
                                    ints.addInt(value);
                                }
                                input.popLimit(oldLimit);
                                break;
                            }
                            // Tag 458 (57 << 3 | 2) is one length-prefixed StatsInfo. readMessage
                            // parses it with StatsInfo.parser() and passes the extension registry
                            // along.
                            case 458: {
                                if (!this.statsInfoList.isModifiable()) {
                                    this.statsInfoList = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.statsInfoList);
                                }
                                com.google.protobuf.Internal.ProtobufList<StatsInfo> statsInfos = this.statsInfoList;
                                StatsInfo statsInfo = input.readMessage(StatsInfo.parser(), extensionRegistry);
                                statsInfos.add(statsInfo);
                                break;
                            }
                            case 466: {
                                String value = input.readString();
                                this.presenceBits2 |= 1024;
                                this.stringField58 = value;
                                break;
                            }
                            case 472:
                                this.presenceBits2 |= 2048;
                                this.intField59 = input.readInt32();
                                break;
                            case 480:
                                this.presenceBits2 |= 4096;
                                this.longField60 = input.readInt64();
                                break;
                            // parseUnknownField stores unrecognised tags in unknownFields. A false
                            // return from it ends the loop.
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Protocol errors are rethrown unchecked with the partly filled message
                        // attached, since dynamicMethod does not declare IOException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O errors become an InvalidProtocolBufferException carrying the
                        // same message and the partial instance, which is then wrapped the same
                        // way.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            // Ordinal 3 freezes the six repeated lists; singular fields are primitives or Strings
            // and need no freezing. After this, the parse cases see isModifiable() as false and
            // copy a list instead of mutating it.
            case 3:
                this.stringList19.makeImmutable();
                this.stringList25.makeImmutable();
                this.sampleCounts.makeImmutable();
                this.labels.makeImmutable();
                this.intList56.makeImmutable();
                this.statsInfoList.makeImmutable();
                return null;
            // Ordinal 4 returns a fresh mutable instance, with the constructor defaults and no
            // presence bits set.
            case 4:
                return new EventReport();
            // Ordinal 5 creates a Builder through the int constructor.
            case 5:
                return new Builder(0);
            // Ordinal 6 breaks out to the final return and so yields the default instance.
            case 6:
                break;
            // Ordinal 7 creates the parser at most once, using double-checked locking. The parser
            // is built from the default instance.
            case 7:
                if (PARSER == null) {
                    synchronized (EventReport.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            // Any other ordinal is rejected.
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after ordinals 2 and 6 break out of the switch.
        return defaultInstance;
    }
}
