/*
 * Holds one report event as a protobuf-lite message with about fifty scalar, string and repeated
 * fields, and converts it to and from the protobuf wire format. Presence of each scalar or string
 * field is tracked by one bit in bitField0 or bitField1, and writeTo, getSerializedSize and the
 * merge branch of dynamicMethod all test those same bits. Parsing reads tags from a
 * CodedInputStream, sets the matching bit and stores the value. Repeated fields carry no bit and
 * start as shared immutable empty lists that are copied before the first add. The three
 * serialization paths must agree on field numbers, bit masks and encodings, or a written message
 * will not parse back to the same values.
 */
package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Every field is public and mutable, so code outside this class can change values without touching
 * the presence bits; a value written that way is not serialized unless its bit is set too.
 */
public final class ReportEvent4 extends com.google.protobuf.GeneratedMessageLite<ReportEvent4, ReportEvent4.Builder>
        implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Shared template instance: the Builder starts from it, ordinals 0 and 6 of dynamicMethod
     * return it, and the parser is built from it.
     */
    public static final ReportEvent4 DEFAULT_INSTANCE = new ReportEvent4();

    static {
        // Freezes the three repeated lists of the shared instance through ordinal 3 of
        // dynamicMethod, so no caller can add to the lists every fresh instance starts with.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Adds no setters of its own; it only ties the base builder to this message type and its
     * default instance.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ReportEvent4, ReportEvent4.Builder>
            implements com.google.protobuf.MessageLiteOrBuilder {
        /**
         * Seeds the base builder with the shared default instance, which is immutable after the
         * static block runs.
         */
        public Builder() {
            super(ReportEvent4.getDefaultInstance());
        }

        /**
         * The int argument is not read; this overload exists so that ordinal 5 of dynamicMethod
         * can create a builder, and it behaves the same as the no-argument constructor.
         */
        public Builder(int ignored) {
            this();
        }
    }

    /**
     * Presence bits for the first 32 optional fields, from eventType at 0x1 through flags at
     * 0x80000000, in field-number order; repeated fields have no bit here.
     */
    public int bitField0;
    /**
     * Presence bits for the remaining optional fields, sampleRate at 0x1 through sceneType at
     * 0x2000, also in field-number order, so elapsedMillis (field 47) takes 0x400 even though it
     * is declared before sceneCode.
     */
    public int bitField1;

    /**
     * Each scalar and string field below keeps its initializer value until a parse or merge sets
     * its presence bit; unset fields are skipped by writeTo, so zero and empty values are never
     * written unless their bit is set.
     */
    public int eventType;
    public String eventId = "";
    public long startTime;
    /**
     * Field 5, repeated nested messages; starts as the library's shared empty list, which cannot
     * be modified, so the parser swaps in a mutable copy before the first add.
     */
    public com.google.protobuf.Internal.ProtobufList<AdEventBatch> subEvents = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    /**
     * Default is 1 rather than 0, so an instance whose bit 0x8 is clear still reports a duration
     * of 1 to readers of the field, while writeTo leaves field 6 out.
     */
    public long duration2 = 1L;
    public int width;
    public int height;
    public int bitrate;
    public String sourceUrl = "";
    public int retryCount;
    public int errorCode;
    public int httpStatus;
    /**
     * Field 14, repeated strings; same copy-before-first-add rule as subEvents.
     */
    public com.google.protobuf.Internal.ProtobufList<String> tags = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public int priority;
    public String title = "";
    public String description = "";
    public int viewWidth;
    public int viewHeight;
    public int visibleArea;
    public int playedSeconds;
    public int bufferedSeconds;
    public int networkType;
    public int carrierCode;
    public int deviceLevel;
    public int osVersion;
    public long timestamp;
    public int sequenceNo;
    public String appVersion = "";
    public String sdkVersion = "";
    public String channelId = "";
    public String pageId = "";
    public String referrer = "";
    public String traceId = "";
    public int flags;
    public int sampleRate;
    public int batchSize;
    public String userAgent = "";
    public int cacheHits;
    public int loadCount;
    public int region;
    public int elapsedMillis;
    /**
     * Field 48, repeated nested ReportAck messages; same copy-before-first-add rule as the other
     * two lists.
     */
    public com.google.protobuf.Internal.ProtobufList<ReportAck> details = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public int sceneCode;
    public String language2 = "";
    public String country2 = "";
    public String extraInfo1 = "";
    public String extraInfo2 = "";
    public String scene2 = "";
    public int sceneType;

    // Dispatches on the operation's ordinal: merge from another instance, parse from a stream,
    // freeze the lists, or create instances, builders and the parser.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke operation, Object arg0, Object arg1) {
        // Ordinals 0 and 6 both yield DEFAULT_INSTANCE, 6 by breaking out to the final return; any
        // ordinal above 7 throws UnsupportedOperationException.
        switch (operation.ordinal()) {
            case 0:
                {
                    return DEFAULT_INSTANCE;
                }
            case 1:
                {
                    // arg0 is the visitor that decides how each pair of values is combined, and
                    // arg1 is the second instance; both casts throw ClassCastException if the
                    // caller passes other types.
                    final com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    final ReportEvent4 other = (ReportEvent4) arg1;
                    // Each call passes both presence flags and both values; with the library's
                    // merge visitor the result is the other instance's value when its bit is set,
                    // otherwise this instance's value is kept.
                    eventType = visitor.visitInt((bitField0 & 0x00000001) == 0x00000001, eventType, (other.bitField0 & 0x00000001) == 0x00000001, other.eventType);
                    eventId = visitor.visitString((bitField0 & 0x00000002) == 0x00000002, eventId, (other.bitField0 & 0x00000002) == 0x00000002, other.eventId);
                    startTime = visitor.visitLong((bitField0 & 0x00000004) == 0x00000004, startTime, (other.bitField0 & 0x00000004) == 0x00000004, other.startTime);
                    // Repeated fields have no presence flags, so the visitor gets just the two
                    // lists; under merging the other instance's elements are appended after this
                    // one's.
                    subEvents = visitor.visitList(subEvents, other.subEvents);
                    duration2 = visitor.visitLong((bitField0 & 0x00000008) == 0x00000008, duration2, (other.bitField0 & 0x00000008) == 0x00000008, other.duration2);
                    width = visitor.visitInt((bitField0 & 0x00000010) == 0x00000010, width, (other.bitField0 & 0x00000010) == 0x00000010, other.width);
                    height = visitor.visitInt((bitField0 & 0x00000020) == 0x00000020, height, (other.bitField0 & 0x00000020) == 0x00000020, other.height);
                    bitrate = visitor.visitInt((bitField0 & 0x00000040) == 0x00000040, bitrate, (other.bitField0 & 0x00000040) == 0x00000040, other.bitrate);
                    sourceUrl = visitor.visitString((bitField0 & 0x00000080) == 0x00000080, sourceUrl, (other.bitField0 & 0x00000080) == 0x00000080, other.sourceUrl);
                    retryCount = visitor.visitInt((bitField0 & 0x00000100) == 0x00000100, retryCount, (other.bitField0 & 0x00000100) == 0x00000100, other.retryCount);
                    errorCode = visitor.visitInt((bitField0 & 0x00000200) == 0x00000200, errorCode, (other.bitField0 & 0x00000200) == 0x00000200, other.errorCode);
                    httpStatus = visitor.visitInt((bitField0 & 0x00000400) == 0x00000400, httpStatus, (other.bitField0 & 0x00000400) == 0x00000400, other.httpStatus);
                    tags = visitor.visitList(tags, other.tags);
                    priority = visitor.visitInt((bitField0 & 0x00000800) == 0x00000800, priority, (other.bitField0 & 0x00000800) == 0x00000800, other.priority);
                    title = visitor.visitString((bitField0 & 0x00001000) == 0x00001000, title, (other.bitField0 & 0x00001000) == 0x00001000, other.title);
                    description = visitor.visitString((bitField0 & 0x00002000) == 0x00002000, description, (other.bitField0 & 0x00002000) == 0x00002000, other.description);
                    viewWidth = visitor.visitInt((bitField0 & 0x00004000) == 0x00004000, viewWidth, (other.bitField0 & 0x00004000) == 0x00004000, other.viewWidth);
                    viewHeight = visitor.visitInt((bitField0 & 0x00008000) == 0x00008000, viewHeight, (other.bitField0 & 0x00008000) == 0x00008000, other.viewHeight);
                    visibleArea = visitor.visitInt((bitField0 & 0x00010000) == 0x00010000, visibleArea, (other.bitField0 & 0x00010000) == 0x00010000, other.visibleArea);
                    playedSeconds = visitor.visitInt((bitField0 & 0x00020000) == 0x00020000, playedSeconds, (other.bitField0 & 0x00020000) == 0x00020000, other.playedSeconds);
                    bufferedSeconds = visitor.visitInt((bitField0 & 0x00040000) == 0x00040000, bufferedSeconds, (other.bitField0 & 0x00040000) == 0x00040000, other.bufferedSeconds);
                    networkType = visitor.visitInt((bitField0 & 0x00080000) == 0x00080000, networkType, (other.bitField0 & 0x00080000) == 0x00080000, other.networkType);
                    carrierCode = visitor.visitInt((bitField0 & 0x00100000) == 0x00100000, carrierCode, (other.bitField0 & 0x00100000) == 0x00100000, other.carrierCode);
                    deviceLevel = visitor.visitInt((bitField0 & 0x00200000) == 0x00200000, deviceLevel, (other.bitField0 & 0x00200000) == 0x00200000, other.deviceLevel);
                    osVersion = visitor.visitInt((bitField0 & 0x00400000) == 0x00400000, osVersion, (other.bitField0 & 0x00400000) == 0x00400000, other.osVersion);
                    timestamp = visitor.visitLong((bitField0 & 0x00800000) == 0x00800000, timestamp, (other.bitField0 & 0x00800000) == 0x00800000, other.timestamp);
                    sequenceNo = visitor.visitInt((bitField0 & 0x01000000) == 0x01000000, sequenceNo, (other.bitField0 & 0x01000000) == 0x01000000, other.sequenceNo);
                    appVersion = visitor.visitString((bitField0 & 0x02000000) == 0x02000000, appVersion, (other.bitField0 & 0x02000000) == 0x02000000, other.appVersion);
                    sdkVersion = visitor.visitString((bitField0 & 0x04000000) == 0x04000000, sdkVersion, (other.bitField0 & 0x04000000) == 0x04000000, other.sdkVersion);
                    channelId = visitor.visitString((bitField0 & 0x08000000) == 0x08000000, channelId, (other.bitField0 & 0x08000000) == 0x08000000, other.channelId);
                    pageId = visitor.visitString((bitField0 & 0x10000000) == 0x10000000, pageId, (other.bitField0 & 0x10000000) == 0x10000000, other.pageId);
                    referrer = visitor.visitString((bitField0 & 0x20000000) == 0x20000000, referrer, (other.bitField0 & 0x20000000) == 0x20000000, other.referrer);
                    traceId = visitor.visitString((bitField0 & 0x40000000) == 0x40000000, traceId, (other.bitField0 & 0x40000000) == 0x40000000, other.traceId);
                    // 0x80000000 is the sign bit of an int, so the mask test still works: the
                    // and-result is negative but compares equal to the same negative constant.
                    flags = visitor.visitInt((bitField0 & 0x80000000) == 0x80000000, flags, (other.bitField0 & 0x80000000) == 0x80000000, other.flags);
                    sampleRate = visitor.visitInt((bitField1 & 0x00000001) == 0x00000001, sampleRate, (other.bitField1 & 0x00000001) == 0x00000001, other.sampleRate);
                    batchSize = visitor.visitInt((bitField1 & 0x00000002) == 0x00000002, batchSize, (other.bitField1 & 0x00000002) == 0x00000002, other.batchSize);
                    userAgent = visitor.visitString((bitField1 & 0x00000004) == 0x00000004, userAgent, (other.bitField1 & 0x00000004) == 0x00000004, other.userAgent);
                    cacheHits = visitor.visitInt((bitField1 & 0x00000008) == 0x00000008, cacheHits, (other.bitField1 & 0x00000008) == 0x00000008, other.cacheHits);
                    loadCount = visitor.visitInt((bitField1 & 0x00000010) == 0x00000010, loadCount, (other.bitField1 & 0x00000010) == 0x00000010, other.loadCount);
                    region = visitor.visitInt((bitField1 & 0x00000020) == 0x00000020, region, (other.bitField1 & 0x00000020) == 0x00000020, other.region);
                    language2 = visitor.visitString((bitField1 & 0x00000040) == 0x00000040, language2, (other.bitField1 & 0x00000040) == 0x00000040, other.language2);
                    country2 = visitor.visitString((bitField1 & 0x00000080) == 0x00000080, country2, (other.bitField1 & 0x00000080) == 0x00000080, other.country2);
                    extraInfo1 = visitor.visitString((bitField1 & 0x00000100) == 0x00000100, extraInfo1, (other.bitField1 & 0x00000100) == 0x00000100, other.extraInfo1);
                    extraInfo2 = visitor.visitString((bitField1 & 0x00000200) == 0x00000200, extraInfo2, (other.bitField1 & 0x00000200) == 0x00000200, other.extraInfo2);
                    elapsedMillis = visitor.visitInt((bitField1 & 0x00000400) == 0x00000400, elapsedMillis, (other.bitField1 & 0x00000400) == 0x00000400, other.elapsedMillis);
                    details = visitor.visitList(details, other.details);
                    sceneCode = visitor.visitInt((bitField1 & 0x00000800) == 0x00000800, sceneCode, (other.bitField1 & 0x00000800) == 0x00000800, other.sceneCode);
                    scene2 = visitor.visitString((bitField1 & 0x00001000) == 0x00001000, scene2, (other.bitField1 & 0x00001000) == 0x00001000, other.scene2);
                    sceneType = visitor.visitInt((bitField1 & 0x00002000) == 0x00002000, sceneType, (other.bitField1 & 0x00002000) == 0x00002000, other.sceneType);
                    // Only the merge visitor carries presence across by or-ing the bits, so every
                    // field set in either instance is marked set here; other visitors leave both
                    // bit words untouched. The identity check relies on MergeFromVisitor being a
                    // single shared instance.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                        this.bitField1 |= other.bitField1;
                    }
                    return this;
                }
            case 2:
                {
                    // arg0 is the stream being read and arg1 the extension registry, which is only
                    // handed on to the nested-message readers for fields 5 and 48.
                    final com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // Reads tags until the stream reports tag 0 at its end or parseUnknownField
                    // refuses a tag; a field seen twice simply overwrites the earlier value, and
                    // repeated fields accumulate.
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag is the field number shifted left by three, or-ed with the
                            // wire type; for example field 2 with length-delimited type 2 gives 2
                            // << 3 | 2 = 18.
                            final int tag = input.readTag();
                            switch (tag) {
                                // A zero tag means the input is exhausted, so parsing ends
                                // normally with whatever fields were read.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with wire type 0 (varint); the bit is set
                                // before the value is read.
                                case 8:
                                    {
                                        this.bitField0 |= 0x00000001;
                                        eventType = input.readInt32();
                                        break;
                                    }
                                // The string is read into a local first, so if readString throws,
                                // neither the bit nor eventId changes.
                                case 18:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x00000002;
                                        eventId = value;
                                        break;
                                    }
                                // Tag 32 is field 4, varint; field 3 has no case, so a tag 24 or
                                // 26 falls to the default branch. readUInt64 here and writeInt64
                                // in writeTo use the same varint of the same 64 bits, so the value
                                // round-trips unchanged.
                                case 32:
                                    {
                                        this.bitField0 |= 0x00000004;
                                        startTime = input.readUInt64();
                                        break;
                                    }
                                // Tag 42 is field 5 with wire type 2; each occurrence adds one
                                // AdEventBatch, read through that type's parser with the same
                                // extension registry.
                                case 42:
                                    {
                                        // The list may be the shared empty list or one frozen by
                                        // ordinal 3, so a mutable copy is taken once and reused
                                        // for later elements of this parse.
                                        if (!subEvents.isModifiable()) {
                                            subEvents =
                                                    com.google.protobuf.GeneratedMessageLite.mutableCopy(subEvents);
                                        }
                                        subEvents.add(input.readMessage(AdEventBatch.parser(), extensionRegistry));
                                        break;
                                    }
                                // Tag 48 is field 6, varint; it fills duration2 and replaces its
                                // default of 1.
                                case 48:
                                    {
                                        this.bitField0 |= 0x00000008;
                                        duration2 = input.readUInt64();
                                        break;
                                    }
                                case 56:
                                    {
                                        this.bitField0 |= 0x00000010;
                                        width = input.readInt32();
                                        break;
                                    }
                                case 64:
                                    {
                                        this.bitField0 |= 0x00000020;
                                        height = input.readInt32();
                                        break;
                                    }
                                case 72:
                                    {
                                        this.bitField0 |= 0x00000040;
                                        bitrate = input.readInt32();
                                        break;
                                    }
                                case 82:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x00000080;
                                        sourceUrl = value;
                                        break;
                                    }
                                case 88:
                                    {
                                        this.bitField0 |= 0x00000100;
                                        retryCount = input.readInt32();
                                        break;
                                    }
                                case 96:
                                    {
                                        this.bitField0 |= 0x00000200;
                                        errorCode = input.readInt32();
                                        break;
                                    }
                                case 104:
                                    {
                                        this.bitField0 |= 0x00000400;
                                        httpStatus = input.readInt32();
                                        break;
                                    }
                                // Tag 114 is field 14 with wire type 2; each occurrence appends
                                // one string and no presence bit is set, because presence of a
                                // list is its size.
                                case 114:
                                    {
                                        String value = input.readString();
                                        if (!tags.isModifiable()) {
                                            tags = com.google.protobuf.GeneratedMessageLite.mutableCopy(tags);
                                        }
                                        tags.add(value);
                                        break;
                                    }
                                // Tag 128 is field 16 (16 << 3 = 128); field 15 has no case, and
                                // from here on every tag is at least 128 and takes two bytes as a
                                // varint.
                                case 128:
                                    {
                                        this.bitField0 |= 0x00000800;
                                        priority = input.readInt32();
                                        break;
                                    }
                                case 138:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x00001000;
                                        title = value;
                                        break;
                                    }
                                case 146:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x00002000;
                                        description = value;
                                        break;
                                    }
                                case 152:
                                    {
                                        this.bitField0 |= 0x00004000;
                                        viewWidth = input.readInt32();
                                        break;
                                    }
                                case 160:
                                    {
                                        this.bitField0 |= 0x00008000;
                                        viewHeight = input.readInt32();
                                        break;
                                    }
                                case 168:
                                    {
                                        this.bitField0 |= 0x00010000;
                                        visibleArea = input.readInt32();
                                        break;
                                    }
                                case 176:
                                    {
                                        this.bitField0 |= 0x00020000;
                                        playedSeconds = input.readInt32();
                                        break;
                                    }
                                case 184:
                                    {
                                        this.bitField0 |= 0x00040000;
                                        bufferedSeconds = input.readInt32();
                                        break;
                                    }
                                case 192:
                                    {
                                        this.bitField0 |= 0x00080000;
                                        networkType = input.readInt32();
                                        break;
                                    }
                                case 200:
                                    {
                                        this.bitField0 |= 0x00100000;
                                        carrierCode = input.readInt32();
                                        break;
                                    }
                                case 208:
                                    {
                                        this.bitField0 |= 0x00200000;
                                        deviceLevel = input.readInt32();
                                        break;
                                    }
                                case 216:
                                    {
                                        this.bitField0 |= 0x00400000;
                                        osVersion = input.readInt32();
                                        break;
                                    }
                                case 224:
                                    {
                                        this.bitField0 |= 0x00800000;
                                        timestamp = input.readUInt64();
                                        break;
                                    }
                                // sequenceNo is read with readUInt32, so a varint with the top bit
                                // set lands in the int as a negative number; writeTo pairs it with
                                // writeUInt32.
                                case 232:
                                    {
                                        this.bitField0 |= 0x01000000;
                                        sequenceNo = input.readUInt32();
                                        break;
                                    }
                                case 242:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x02000000;
                                        appVersion = value;
                                        break;
                                    }
                                case 250:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x04000000;
                                        sdkVersion = value;
                                        break;
                                    }
                                case 258:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x08000000;
                                        channelId = value;
                                        break;
                                    }
                                case 266:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x10000000;
                                        pageId = value;
                                        break;
                                    }
                                case 274:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x20000000;
                                        referrer = value;
                                        break;
                                    }
                                case 282:
                                    {
                                        String value = input.readString();
                                        this.bitField0 |= 0x40000000;
                                        traceId = value;
                                        break;
                                    }
                                // Field 36 closes bitField0 at its sign bit; the next field moves
                                // on to bitField1.
                                case 288:
                                    {
                                        this.bitField0 |= 0x80000000;
                                        flags = input.readInt32();
                                        break;
                                    }
                                // Tag 296 is field 37, the first field tracked in bitField1 at bit
                                // 0x1.
                                case 296:
                                    {
                                        this.bitField1 |= 0x00000001;
                                        sampleRate = input.readInt32();
                                        break;
                                    }
                                case 304:
                                    {
                                        this.bitField1 |= 0x00000002;
                                        batchSize = input.readInt32();
                                        break;
                                    }
                                case 314:
                                    {
                                        String value = input.readString();
                                        this.bitField1 |= 0x00000004;
                                        userAgent = value;
                                        break;
                                    }
                                case 320:
                                    {
                                        this.bitField1 |= 0x00000008;
                                        cacheHits = input.readInt32();
                                        break;
                                    }
                                case 328:
                                    {
                                        this.bitField1 |= 0x00000010;
                                        loadCount = input.readInt32();
                                        break;
                                    }
                                case 336:
                                    {
                                        this.bitField1 |= 0x00000020;
                                        region = input.readInt32();
                                        break;
                                    }
                                case 346:
                                    {
                                        String value = input.readString();
                                        this.bitField1 |= 0x00000040;
                                        language2 = value;
                                        break;
                                    }
                                case 354:
                                    {
                                        String value = input.readString();
                                        this.bitField1 |= 0x00000080;
                                        country2 = value;
                                        break;
                                    }
                                case 362:
                                    {
                                        String value = input.readString();
                                        this.bitField1 |= 0x00000100;
                                        extraInfo1 = value;
                                        break;
                                    }
                                case 370:
                                    {
                                        String value = input.readString();
                                        this.bitField1 |= 0x00000200;
                                        extraInfo2 = value;
                                        break;
                                    }
                                // Tag 376 is field 47, read with readUInt32, and sets bitField1
                                // 0x400, matching the mask checked in the merge branch and in
                                // writeTo.
                                case 376:
                                    {
                                        this.bitField1 |= 0x00000400;
                                        elapsedMillis = input.readUInt32();
                                        break;
                                    }
                                // Tag 386 is field 48 with wire type 2 (48 << 3 | 2 = 386); each
                                // occurrence appends one ReportAck read through its parser.
                                case 386:
                                    {
                                        if (!details.isModifiable()) {
                                            details = com.google.protobuf.GeneratedMessageLite.mutableCopy(details);
                                        }
                                        details.add(input.readMessage(ReportAck.parser(), extensionRegistry));
                                        break;
                                    }
                                case 392:
                                    {
                                        this.bitField1 |= 0x00000800;
                                        sceneCode = input.readUInt32();
                                        break;
                                    }
                                case 402:
                                    {
                                        String value = input.readString();
                                        this.bitField1 |= 0x00001000;
                                        scene2 = value;
                                        break;
                                    }
                                // Tag 408 is field 51, the highest field number handled here; its
                                // bit 0x2000 is the highest used in bitField1.
                                case 408:
                                    {
                                        this.bitField1 |= 0x00002000;
                                        sceneType = input.readUInt32();
                                        break;
                                    }
                                // Tags not listed here go to parseUnknownField(tag, input). If that call returns
                                // false, parsing stops there, but the fields read so far are kept.
                                default:
                                    {
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The exception is tagged with this partly filled instance and wrapped
                            // in an unchecked exception, because this method cannot declare
                            // checked ones; callers that unwrap it can still reach the fields read
                            // before the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are recast as InvalidProtocolBufferException with
                            // the same message, so every parse failure reaches callers in one
                            // shape.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaving the switch makes ordinal 2 return DEFAULT_INSTANCE through the final
                    // return, not this instance, so callers must keep their own reference to the
                    // instance being filled.
                    break;
                }
            // Freezes the three repeated lists; after this the parse branch copies a list before
            // adding to it, while scalar and string fields are not frozen.
            case 3:
                {
                    subEvents.makeImmutable();
                    tags.makeImmutable();
                    details.makeImmutable();
                    return null;
                }
            // Returns a new blank instance with all initializer defaults, including duration2 of
            // 1, and both bit words zero.
            case 4:
                {
                    return new ReportEvent4();
                }
            // Uses the one-argument constructor, which delegates to the no-argument one.
            case 5:
                {
                    return new ReportEvent4.Builder(0);
                }
            // Falls out of the switch to the shared default instance at the end of the method.
            case 6:
                {
                    break;
                }
            case 7:
                {
                    // Double-checked lazy creation: PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and the lock ensures only one
                    // parser is created even when several threads race here.
                    if (PARSER == null) {
                        synchronized (ReportEvent4.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            // Any ordinal without a case is rejected, so extending the operation set requires a
            // new case here.
            default:
                throw new UnsupportedOperationException();
        }
        // Reached by ordinals 2 and 6, which break out of the switch instead of returning.
        return DEFAULT_INSTANCE;
    }

    /**
     * Writes fields in ascending field-number order, each scalar or string only when its presence
     * bit is set and each list element as its own tagged record; the byte count must equal
     * getSerializedSize, since callers may size buffers from it.
     */
    @Override
    public final void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
        // writeInt32 writes negative values as a full ten-byte varint, the same size
        // computeInt32Size reports for them.
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.writeInt32(1, eventType);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            output.writeString(2, eventId);
        }
        // startTime is written as field 4 with writeInt64; it was read with readUInt64, which
        // decodes the same varint bits.
        if ((bitField0 & 0x00000004) == 0x00000004) {
            output.writeInt64(4, startTime);
        }
        // Elements are written in list order as length-delimited field 5 records; an empty list
        // writes nothing.
        for (int i = 0; i < subEvents.size(); i++) {
            output.writeMessage(5, subEvents.get(i));
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            output.writeInt64(6, duration2);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            output.writeInt32(7, width);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            output.writeInt32(8, height);
        }
        if ((bitField0 & 0x00000040) == 0x00000040) {
            output.writeInt32(9, bitrate);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
            output.writeString(10, sourceUrl);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
            output.writeInt32(11, retryCount);
        }
        if ((bitField0 & 0x00000200) == 0x00000200) {
            output.writeInt32(12, errorCode);
        }
        if ((bitField0 & 0x00000400) == 0x00000400) {
            output.writeInt32(13, httpStatus);
        }
        // Each string in tags becomes its own field 14 record, not a packed block, so order and
        // duplicates are kept.
        for (int i = 0; i < tags.size(); i++) {
            output.writeString(14, tags.get(i));
        }
        // Field 16 is the first here whose tag needs two bytes; there is no field 15 to write.
        if ((bitField0 & 0x00000800) == 0x00000800) {
            output.writeInt32(16, priority);
        }
        if ((bitField0 & 0x00001000) == 0x00001000) {
            output.writeString(17, title);
        }
        if ((bitField0 & 0x00002000) == 0x00002000) {
            output.writeString(18, description);
        }
        if ((bitField0 & 0x00004000) == 0x00004000) {
            output.writeInt32(19, viewWidth);
        }
        if ((bitField0 & 0x00008000) == 0x00008000) {
            output.writeInt32(20, viewHeight);
        }
        if ((bitField0 & 0x00010000) == 0x00010000) {
            output.writeInt32(21, visibleArea);
        }
        if ((bitField0 & 0x00020000) == 0x00020000) {
            output.writeInt32(22, playedSeconds);
        }
        if ((bitField0 & 0x00040000) == 0x00040000) {
            output.writeInt32(23, bufferedSeconds);
        }
        if ((bitField0 & 0x00080000) == 0x00080000) {
            output.writeInt32(24, networkType);
        }
        if ((bitField0 & 0x00100000) == 0x00100000) {
            output.writeInt32(25, carrierCode);
        }
        if ((bitField0 & 0x00200000) == 0x00200000) {
            output.writeInt32(26, deviceLevel);
        }
        if ((bitField0 & 0x00400000) == 0x00400000) {
            output.writeInt32(27, osVersion);
        }
        if ((bitField0 & 0x00800000) == 0x00800000) {
            output.writeInt64(28, timestamp);
        }
        // Written with writeUInt32, matching the readUInt32 in the parser and computeUInt32Size
        // below, so a negative int is sent as its unsigned 32-bit value.
        if ((bitField0 & 0x01000000) == 0x01000000) {
            output.writeUInt32(29, sequenceNo);
        }
        if ((bitField0 & 0x02000000) == 0x02000000) {
            output.writeString(30, appVersion);
        }
        if ((bitField0 & 0x04000000) == 0x04000000) {
            output.writeString(31, sdkVersion);
        }
        if ((bitField0 & 0x08000000) == 0x08000000) {
            output.writeString(32, channelId);
        }
        if ((bitField0 & 0x10000000) == 0x10000000) {
            output.writeString(33, pageId);
        }
        if ((bitField0 & 0x20000000) == 0x20000000) {
            output.writeString(34, referrer);
        }
        if ((bitField0 & 0x40000000) == 0x40000000) {
            output.writeString(35, traceId);
        }
        // The mask for flags is the sign bit; the comparison still holds because both sides are
        // the same negative int.
        if ((bitField0 & 0x80000000) == 0x80000000) {
            output.writeInt32(36, flags);
        }
        // bitField1 holds the presence of fields 37 and above, starting with sampleRate at 0x1.
        if ((bitField1 & 0x00000001) == 0x00000001) {
            output.writeInt32(37, sampleRate);
        }
        if ((bitField1 & 0x00000002) == 0x00000002) {
            output.writeInt32(38, batchSize);
        }
        if ((bitField1 & 0x00000004) == 0x00000004) {
            output.writeString(39, userAgent);
        }
        if ((bitField1 & 0x00000008) == 0x00000008) {
            output.writeInt32(40, cacheHits);
        }
        if ((bitField1 & 0x00000010) == 0x00000010) {
            output.writeInt32(41, loadCount);
        }
        if ((bitField1 & 0x00000020) == 0x00000020) {
            output.writeInt32(42, region);
        }
        if ((bitField1 & 0x00000040) == 0x00000040) {
            output.writeString(43, language2);
        }
        if ((bitField1 & 0x00000080) == 0x00000080) {
            output.writeString(44, country2);
        }
        if ((bitField1 & 0x00000100) == 0x00000100) {
            output.writeString(45, extraInfo1);
        }
        if ((bitField1 & 0x00000200) == 0x00000200) {
            output.writeString(46, extraInfo2);
        }
        if ((bitField1 & 0x00000400) == 0x00000400) {
            output.writeUInt32(47, elapsedMillis);
        }
        // Field 48 records come between fields 47 and 49 to keep ascending field-number order.
        for (int i = 0; i < details.size(); i++) {
            output.writeMessage(48, details.get(i));
        }
        if ((bitField1 & 0x00000800) == 0x00000800) {
            output.writeUInt32(49, sceneCode);
        }
        if ((bitField1 & 0x00001000) == 0x00001000) {
            output.writeString(50, scene2);
        }
        if ((bitField1 & 0x00002000) == 0x00002000) {
            output.writeUInt32(51, sceneType);
        }
        // Fields kept by parseUnknownField during parsing are written back last, so tags this
        // class does not handle survive a parse-and-write cycle.
        unknownFields.writeTo(output);
    }

    /**
     * Computes the encoded size and caches it in memoizedSerializedSize, where -1 means not yet computed. The cache
     * is not cleared by any code here, so changing fields after the first call still returns the
     * old size.
     */
    @Override
    public final int getSerializedSize() {
        int serializedSize = this.memoizedSerializedSize;
        if (serializedSize != -1) {
            return serializedSize;
        }
        // Starts from zero and adds the tag and value size of each present field, using the same
        // masks, field numbers and encodings as writeTo.
        serializedSize = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(1, eventType);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(2, eventId);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt64Size(4, startTime);
        }
        for (int i = 0; i < subEvents.size(); i++) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeMessageSize(5, subEvents.get(i));
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt64Size(6, duration2);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(7, width);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(8, height);
        }
        if ((bitField0 & 0x00000040) == 0x00000040) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(9, bitrate);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(10, sourceUrl);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(11, retryCount);
        }
        if ((bitField0 & 0x00000200) == 0x00000200) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(12, errorCode);
        }
        if ((bitField0 & 0x00000400) == 0x00000400) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(13, httpStatus);
        }
        // tags has no fixed-size per-element overhead in its value part, so the bodies of all
        // strings (length prefix plus UTF-8 bytes) are summed first.
        int dataSize = 0;
        for (int i = 0; i < tags.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(tags.get(i));
        }
        serializedSize = serializedSize + dataSize;
        // Adds one byte of tag per element because field 14 with wire type 2 gives tag 114, which
        // fits in a single varint byte; with three tags this adds 3.
        serializedSize = serializedSize + tags.size() * 1;
        if ((bitField0 & 0x00000800) == 0x00000800) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(16, priority);
        }
        if ((bitField0 & 0x00001000) == 0x00001000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(17, title);
        }
        if ((bitField0 & 0x00002000) == 0x00002000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(18, description);
        }
        if ((bitField0 & 0x00004000) == 0x00004000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(19, viewWidth);
        }
        if ((bitField0 & 0x00008000) == 0x00008000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(20, viewHeight);
        }
        if ((bitField0 & 0x00010000) == 0x00010000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(21, visibleArea);
        }
        if ((bitField0 & 0x00020000) == 0x00020000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(22, playedSeconds);
        }
        if ((bitField0 & 0x00040000) == 0x00040000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(23, bufferedSeconds);
        }
        if ((bitField0 & 0x00080000) == 0x00080000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(24, networkType);
        }
        if ((bitField0 & 0x00100000) == 0x00100000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(25, carrierCode);
        }
        if ((bitField0 & 0x00200000) == 0x00200000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(26, deviceLevel);
        }
        if ((bitField0 & 0x00400000) == 0x00400000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(27, osVersion);
        }
        if ((bitField0 & 0x00800000) == 0x00800000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt64Size(28, timestamp);
        }
        if ((bitField0 & 0x01000000) == 0x01000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeUInt32Size(29, sequenceNo);
        }
        if ((bitField0 & 0x02000000) == 0x02000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(30, appVersion);
        }
        if ((bitField0 & 0x04000000) == 0x04000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(31, sdkVersion);
        }
        if ((bitField0 & 0x08000000) == 0x08000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(32, channelId);
        }
        if ((bitField0 & 0x10000000) == 0x10000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(33, pageId);
        }
        if ((bitField0 & 0x20000000) == 0x20000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(34, referrer);
        }
        if ((bitField0 & 0x40000000) == 0x40000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(35, traceId);
        }
        if ((bitField0 & 0x80000000) == 0x80000000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(36, flags);
        }
        if ((bitField1 & 0x00000001) == 0x00000001) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(37, sampleRate);
        }
        if ((bitField1 & 0x00000002) == 0x00000002) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(38, batchSize);
        }
        if ((bitField1 & 0x00000004) == 0x00000004) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(39, userAgent);
        }
        if ((bitField1 & 0x00000008) == 0x00000008) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(40, cacheHits);
        }
        if ((bitField1 & 0x00000010) == 0x00000010) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(41, loadCount);
        }
        if ((bitField1 & 0x00000020) == 0x00000020) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeInt32Size(42, region);
        }
        if ((bitField1 & 0x00000040) == 0x00000040) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(43, language2);
        }
        if ((bitField1 & 0x00000080) == 0x00000080) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(44, country2);
        }
        if ((bitField1 & 0x00000100) == 0x00000100) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(45, extraInfo1);
        }
        if ((bitField1 & 0x00000200) == 0x00000200) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(46, extraInfo2);
        }
        if ((bitField1 & 0x00000400) == 0x00000400) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeUInt32Size(47, elapsedMillis);
        }
        for (int i = 0; i < details.size(); i++) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeMessageSize(48, details.get(i));
        }
        if ((bitField1 & 0x00000800) == 0x00000800) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeUInt32Size(49, sceneCode);
        }
        if ((bitField1 & 0x00001000) == 0x00001000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeStringSize(50, scene2);
        }
        if ((bitField1 & 0x00002000) == 0x00002000) {
            serializedSize += com.google.protobuf.CodedOutputStream.computeUInt32Size(51, sceneType);
        }
        // Includes any fields kept by parseUnknownField, which writeTo also writes at the end,
        // before the total is cached.
        serializedSize += unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }


    /**
     * Created lazily by ordinal 7 of dynamicMethod and shared by all callers afterwards; volatile
     * is what makes the double-checked creation there hold across threads.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser PARSER;

    /**
     * Returns the shared immutable instance rather than a new one, so callers must not change its
     * fields.
     */
    public static ReportEvent4 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
