/*
 * Holds one protobuf lite message made of string, int, repeated-string and repeated nested
 * AdTagList fields, and converts it to and from the protobuf wire format. The library asks for
 * every operation through dynamicMethod, keyed by the ordinal of the requested method: merging
 * through a visitor, parsing from a CodedInputStream, freezing lists, making instances and
 * builders, and lazily building a parser. getSerializedSize and writeTo walk the fields in the
 * same order under the same presence tests, so the count one gives matches the bytes the other
 * writes. Singular fields record presence in one int of bit flags, while a repeated field counts
 * as present whenever it is non-empty.
 */
package com.norratra.ad.proto;

import java.io.IOException;

/**
 * The fields are public and mutable, so a singular field's presence bit must be set along with its
 * value; with the bit clear, writeTo and getSerializedSize skip the field whatever it holds.
 * Repeated fields have no bit.
 */
public final class ReportInfo2 extends com.google.protobuf.GeneratedMessageLite<ReportInfo2, ReportInfo2.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Shared instance, frozen by the static block. It is returned by getDefaultInstance and by
     * ordinals 0, 2 and 6, and it is the prototype for the parser and for Builder.
     */
    public static final ReportInfo2 defaultInstance = new ReportInfo2();
    /**
     * Built on the first request for ordinal 7. It is volatile so that the double-checked lock
     * there hands other threads a fully constructed parser.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Presence flags for the 18 singular fields, one bit each in declaration order: 1 for appId up
     * to 2048 for model, then 4096 locale, 8192 timeout, 16384 token, 32768 sessionId, 65536
     * retryCount and 131072 extra. A message with only appId and platform set holds 1 | 128 = 129.
     */
    public int bitField;

    public String appId = "";
    public String appName = "";
    public String packageName = "";
    public String version = "";
    public String deviceId = "";
    public String os = "";
    public String sdkVersion = "";
    /**
     * Defaults to 1, not 0, so an unset platform reads as 1. It is serialized only when bit 128 is
     * set, for example after tag 64 was parsed.
     */
    public int platform = 1;
    public String region = "";
    public String network = "";
    public String carrier = "";
    public String model = "";
    /**
     * Each repeated field begins as the library's shared empty list, which can't be changed.
     * Parsing swaps in a mutable copy before the first add.
     */
    public com.google.protobuf.Internal.ProtobufList<String> tags = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public com.google.protobuf.Internal.ProtobufList<String> categories = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public com.google.protobuf.Internal.ProtobufList<String> keywords = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public String locale = "";
    public com.google.protobuf.Internal.ProtobufList<String> hosts = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public com.google.protobuf.Internal.ProtobufList<String> ips = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public com.google.protobuf.Internal.ProtobufList<String> ports = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public com.google.protobuf.Internal.ProtobufList<String> paths = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    /**
     * Parsed and written as an unsigned varint under field 21. A value here is dropped on output
     * unless bit 8192 is set.
     */
    public int timeout;
    public String token = "";
    public String sessionId = "";
    /**
     * Parsed with readUInt32 but sized and written as int32 under field 24. For values from 0 to
     * Integer.MAX_VALUE both encodings produce the same bytes.
     */
    public int retryCount;
    /**
     * Nested messages under field 25. Each one is parsed by AdTagList's own parser and is sized
     * and written as a length-delimited message.
     */
    public com.google.protobuf.Internal.ProtobufList<AdTagList> events = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    public String extra = "";

    static {
        // Freezes the default instance's repeated lists through ordinal 3, so code that shares
        // defaultInstance can't append to them.
        defaultInstance.makeImmutable();
    }

    /**
     * Only the lists are frozen. The public String and int fields of this shared instance can
     * still be assigned, so callers must treat it as read-only.
     */
    public static ReportInfo2 getDefaultInstance() {
        return defaultInstance;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object first, Object second) {
        switch (method.ordinal()) {
            // Ordinal 0 returns the default instance without inspecting any field.
            case 0:
                return defaultInstance;
            case 1:
                // Ordinal 1 merges or compares other into this, field by field, through the
                // visitor. Each singular call receives both presence bits so the visitor can
                // choose which value to keep. Repeated fields go through visitList.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) first;
                ReportInfo2 other = (ReportInfo2) second;
                this.appId = visitor.visitString((this.bitField & 1) == 1, this.appId, (other.bitField & 1) == 1, other.appId);
                // No visit changes bitField before the merge step at the end, so this snapshot
                // equals this.bitField for every later presence test.
                int bits = this.bitField;
                this.appName = visitor.visitString((bits & 2) == 2, this.appName, (2 & other.bitField) == 2, other.appName);
                this.packageName = visitor.visitString((bits & 4) == 4, this.packageName, (other.bitField & 4) == 4, other.packageName);
                this.version = visitor.visitString((bits & 8) == 8, this.version, (other.bitField & 8) == 8, other.version);
                this.deviceId = visitor.visitString((bits & 16) == 16, this.deviceId, (other.bitField & 16) == 16, other.deviceId);
                this.os = visitor.visitString((bits & 32) == 32, this.os, (other.bitField & 32) == 32, other.os);
                this.sdkVersion = visitor.visitString((bits & 64) == 64, this.sdkVersion, (other.bitField & 64) == 64, other.sdkVersion);
                this.platform = visitor.visitInt((bits & 128) == 128, this.platform, (other.bitField & 128) == 128, other.platform);
                this.region = visitor.visitString((bits & 256) == 256, this.region, (other.bitField & 256) == 256, other.region);
                this.network = visitor.visitString((bits & 512) == 512, this.network, (other.bitField & 512) == 512, other.network);
                this.carrier = visitor.visitString((bits & 1024) == 1024, this.carrier, (other.bitField & 1024) == 1024, other.carrier);
                this.model = visitor.visitString((bits & 2048) == 2048, this.model, (other.bitField & 2048) == 2048, other.model);
                this.tags = visitor.visitList(this.tags, other.tags);
                this.categories = visitor.visitList(this.categories, other.categories);
                this.keywords = visitor.visitList(this.keywords, other.keywords);
                this.locale = visitor.visitString((bits & 4096) == 4096, this.locale, (other.bitField & 4096) == 4096, other.locale);
                this.hosts = visitor.visitList(this.hosts, other.hosts);
                this.ips = visitor.visitList(this.ips, other.ips);
                this.ports = visitor.visitList(this.ports, other.ports);
                this.paths = visitor.visitList(this.paths, other.paths);
                this.timeout = visitor.visitInt((bits & 8192) == 8192, this.timeout, (other.bitField & 8192) == 8192, other.timeout);
                this.token = visitor.visitString((bits & 16384) == 16384, this.token, (other.bitField & 16384) == 16384, other.token);
                this.sessionId = visitor.visitString((bits & 32768) == 32768, this.sessionId, (other.bitField & 32768) == 32768, other.sessionId);
                this.retryCount = visitor.visitInt((bits & 65536) == 65536, this.retryCount, (other.bitField & 65536) == 65536, other.retryCount);
                this.events = visitor.visitList(this.events, other.events);
                this.extra = visitor.visitString((bits & 131072) == 131072, this.extra, (other.bitField & 131072) == 131072, other.extra);
                // Only a merge ORs the presence bits, so a field set in either message stays set.
                // If this has bit 1 and other has bit 128, the result is 129. Other visitors leave
                // bitField unchanged.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case 2:
                // Ordinal 2 parses the stream into this instance. Each wire tag is the field
                // number shifted left three bits, ORed with the wire type, so 10 is field 1
                // length-delimited and 64 is field 8 varint. The parsed values stay in this; the
                // method returns the default instance.
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) first;
                com.google.protobuf.ExtensionRegistryLite registry = (com.google.protobuf.ExtensionRegistryLite) second;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag gives 0 when input ends, and case 0 then stops the loop.
                        int wireTag = input.readTag();
                        switch (wireTag) {
                            case 0:
                                done = true;
                                break;
                            // The string is read before its bit is set, so a read that throws
                            // leaves the presence bit as it was.
                            case 10:
                                String appId = input.readString();
                                this.bitField |= 1;
                                this.appId = appId;
                                break;
                            case 18:
                                String appName = input.readString();
                                this.bitField |= 2;
                                this.appName = appName;
                                break;
                            case 26:
                                String packageName = input.readString();
                                this.bitField |= 4;
                                this.packageName = packageName;
                                break;
                            case 34:
                                String version = input.readString();
                                this.bitField |= 8;
                                this.version = version;
                                break;
                            case 42:
                                String deviceId = input.readString();
                                this.bitField |= 16;
                                this.deviceId = deviceId;
                                break;
                            case 50:
                                String os = input.readString();
                                this.bitField |= 32;
                                this.os = os;
                                break;
                            case 58:
                                String sdkVersion = input.readString();
                                this.bitField |= 64;
                                this.sdkVersion = sdkVersion;
                                break;
                            // Field 8 varint: (8 << 3) | 0 = 64. Unlike the string cases, the bit
                            // is set before the value is read.
                            case 64:
                                this.bitField |= 128;
                                this.platform = input.readUInt32();
                                break;
                            case 74:
                                String region = input.readString();
                                this.bitField |= 256;
                                this.region = region;
                                break;
                            case 82:
                                String network = input.readString();
                                this.bitField |= 512;
                                this.network = network;
                                break;
                            case 90:
                                String carrier = input.readString();
                                this.bitField |= 1024;
                                this.carrier = carrier;
                                break;
                            case 98:
                                String model = input.readString();
                                this.bitField |= 2048;
                                this.model = model;
                                break;
                            // Repeated field 13 uses tag (13 << 3) | 2 = 106. Each occurrence
                            // appends one element, so a list arrives as many separate tagged
                            // entries, and a duplicate value is simply added again.
                            case 106:
                                String tag = input.readString();
                                // The list may still be the shared empty list or one frozen by
                                // ordinal 3. Copying it first keeps the add from failing on an
                                // unmodifiable list.
                                com.google.protobuf.Internal.ProtobufList tagList = this.tags;
                                if (!tagList.isModifiable()) {
                                    this.tags = com.google.protobuf.GeneratedMessageLite.mutableCopy(tagList);
                                }
                                this.tags.add(tag);
                                break;
                            case 114:
                                String category = input.readString();
                                com.google.protobuf.Internal.ProtobufList categoryList = this.categories;
                                if (!categoryList.isModifiable()) {
                                    this.categories = com.google.protobuf.GeneratedMessageLite.mutableCopy(categoryList);
                                }
                                this.categories.add(category);
                                break;
                            case 122:
                                String keyword = input.readString();
                                com.google.protobuf.Internal.ProtobufList keywordList = this.keywords;
                                if (!keywordList.isModifiable()) {
                                    this.keywords = com.google.protobuf.GeneratedMessageLite.mutableCopy(keywordList);
                                }
                                this.keywords.add(keyword);
                                break;
                            // Field 16 uses tag (16 << 3) | 2 = 130, the first tag here that needs
                            // two varint bytes.
                            case 130:
                                String locale = input.readString();
                                this.bitField |= 4096;
                                this.locale = locale;
                                break;
                            case 138:
                                String host = input.readString();
                                com.google.protobuf.Internal.ProtobufList hostList = this.hosts;
                                if (!hostList.isModifiable()) {
                                    this.hosts = com.google.protobuf.GeneratedMessageLite.mutableCopy(hostList);
                                }
                                this.hosts.add(host);
                                break;
                            case 146:
                                String ip = input.readString();
                                com.google.protobuf.Internal.ProtobufList ipList = this.ips;
                                if (!ipList.isModifiable()) {
                                    this.ips = com.google.protobuf.GeneratedMessageLite.mutableCopy(ipList);
                                }
                                this.ips.add(ip);
                                break;
                            case 154:
                                String port = input.readString();
                                com.google.protobuf.Internal.ProtobufList portList = this.ports;
                                if (!portList.isModifiable()) {
                                    this.ports = com.google.protobuf.GeneratedMessageLite.mutableCopy(portList);
                                }
                                this.ports.add(port);
                                break;
                            case 162:
                                String path = input.readString();
                                com.google.protobuf.Internal.ProtobufList pathList = this.paths;
                                if (!pathList.isModifiable()) {
                                    this.paths = com.google.protobuf.GeneratedMessageLite.mutableCopy(pathList);
                                }
                                this.paths.add(path);
                                break;
                            // Field 21 varint, tag 168. As with platform, the bit is set before
                            // the read.
                            case 168:
                                this.bitField |= 8192;
                                this.timeout = input.readUInt32();
                                break;
                            case 178:
                                String token = input.readString();
                                this.bitField |= 16384;
                                this.token = token;
                                break;
                            case 186:
                                String sessionId = input.readString();
                                this.bitField |= 32768;
                                this.sessionId = sessionId;
                                break;
                            // Field 24 varint, tag 192. It is read as unsigned even though writeTo
                            // emits it as int32.
                            case 192:
                                this.bitField |= 65536;
                                this.retryCount = input.readUInt32();
                                break;
                            case 202:
                                // Field 25, tag 202. Here the list is made mutable before the
                                // nested read, while the string lists read their value first.
                                // readMessage parses with AdTagList's parser and passes the
                                // registry through.
                                com.google.protobuf.Internal.ProtobufList eventList = this.events;
                                if (!eventList.isModifiable()) {
                                    this.events = com.google.protobuf.GeneratedMessageLite.mutableCopy(eventList);
                                }
                                AdTagList event = input.readMessage(AdTagList.defaultInstance.getParserForType(), registry);
                                this.events.add(event);
                                break;
                            case 210:
                                String extra = input.readString();
                                this.bitField |= 131072;
                                this.extra = extra;
                                break;
                            default:
                                // Any other tag goes to parseUnknownField, which keeps the field's
                                // bytes in unknownFields so that writeTo can emit them again. A
                                // false result ends parsing the same way tag 0 does.
                                if (!parseUnknownField(wireTag, input)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors escape as a RuntimeException wrapping an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // An IOException becomes an InvalidProtocolBufferException that keeps only
                        // its message text, then is wrapped the same way.
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The caller gets the default instance back, not this. The parsed data lives in
                // the instance the method was called on.
                return defaultInstance;
            case 3:
                // Ordinal 3 freezes all eight repeated lists so that later adds throw. The
                // singular fields are Strings and ints and need no freezing.
                this.tags.makeImmutable();
                this.categories.makeImmutable();
                this.keywords.makeImmutable();
                this.hosts.makeImmutable();
                this.ips.makeImmutable();
                this.ports.makeImmutable();
                this.paths.makeImmutable();
                this.events.makeImmutable();
                return null;
            case 4:
                // Ordinal 4 makes a fresh instance with every field at its default and bitField 0.
                return new ReportInfo2();
            case 5:
                // Ordinal 5 makes a new Builder.
                return new Builder();
            case 6:
                return defaultInstance;
            case 7:
                // Ordinal 7 uses double-checked locking. The first check skips the lock once the
                // parser exists. The second check, inside the lock, stops two threads that both
                // saw null from each building a parser.
                if (parser == null) {
                    synchronized (ReportInfo2.class) {
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final int getSerializedSize() {
        // getSerializedSize adds up each field's encoded size, tags included, and caches the total
        // in memoizedSerializedSize, where -1 means not yet computed. A field changed after the
        // first call therefore leaves a stale size that writeTo will not match.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        // computeStringSize counts the tag, the length varint and the UTF-8 bytes. For appId "ab"
        // that is 1 + 1 + 2 = 4.
        int size = (this.bitField & 1) == 1 ? com.google.protobuf.CodedOutputStream.computeStringSize(1, this.appId) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.appName);
        }
        if ((this.bitField & 4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, this.packageName);
        }
        if ((this.bitField & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, this.version);
        }
        if ((this.bitField & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, this.deviceId);
        }
        if ((this.bitField & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.os);
        }
        if ((this.bitField & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.sdkVersion);
        }
        if ((this.bitField & 128) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeUInt32Size(8, this.platform);
        }
        if ((this.bitField & 256) == 256) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(9, this.region);
        }
        if ((this.bitField & 512) == 512) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(10, this.network);
        }
        if ((this.bitField & 1024) == 1024) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.carrier);
        }
        if ((this.bitField & 2048) == 2048) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(12, this.model);
        }
        // Repeated strings are summed with computeStringSizeNoTag, which counts the length prefix
        // plus the bytes. Their tags are added afterwards at one byte per element, because tags
        // 106, 114 and 122 for fields 13 to 15 each fit in one varint byte.
        int withTags = size;
        for (int index = 0; index < this.tags.size(); index++) {
            withTags += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.tags.get(index));
        }
        // Adds one tag byte per element of tags. For tags ["ab", "c"] the data gives 3 + 2 = 5 and
        // the tags add 2, for 7 in total; an empty list adds nothing.
        int afterTags = this.tags.size() + withTags + 0;
        for (int index = 0; index < this.categories.size(); index++) {
            afterTags += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.categories.get(index));
        }
        int afterCategories = this.categories.size() + afterTags + 0;
        for (int index = 0; index < this.keywords.size(); index++) {
            afterCategories += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.keywords.get(index));
        }
        int afterKeywords = this.keywords.size() + afterCategories + 0;
        // Field 16 is a single value, so computeStringSize already includes its two-byte tag.
        if ((this.bitField & 4096) == 4096) {
            afterKeywords += com.google.protobuf.CodedOutputStream.computeStringSize(16, this.locale);
        }
        // For hosts ["h"] this loop adds 2 (a length byte plus one character), and the next
        // statement adds 2 tag bytes, giving 4.
        for (int index = 0; index < this.hosts.size(); index++) {
            afterKeywords += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.hosts.get(index));
        }
        // Fields 17 and above need a two-byte tag per element
        int afterHosts = (this.hosts.size() * 2) + afterKeywords + 0;
        for (int index = 0; index < this.ips.size(); index++) {
            afterHosts += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.ips.get(index));
        }
        int afterIps = (this.ips.size() * 2) + afterHosts + 0;
        for (int index = 0; index < this.ports.size(); index++) {
            afterIps += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.ports.get(index));
        }
        int afterPorts = (this.ports.size() * 2) + afterIps + 0;
        for (int index = 0; index < this.paths.size(); index++) {
            afterPorts += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.paths.get(index));
        }
        int afterPaths = (this.paths.size() * 2) + afterPorts + 0;
        // Fields 21 to 26 are counted with compute*Size calls that include their own tags, so no
        // separate tag count follows.
        if ((this.bitField & 8192) == 8192) {
            afterPaths += com.google.protobuf.CodedOutputStream.computeUInt32Size(21, this.timeout);
        }
        if ((this.bitField & 16384) == 16384) {
            afterPaths += com.google.protobuf.CodedOutputStream.computeStringSize(22, this.token);
        }
        if ((this.bitField & 32768) == 32768) {
            afterPaths += com.google.protobuf.CodedOutputStream.computeStringSize(23, this.sessionId);
        }
        if ((this.bitField & 65536) == 65536) {
            // Sized with computeInt32Size to match the writeInt32 in writeTo. The two calls must
            // stay paired, or the count and the written bytes diverge for negative values.
            afterPaths += com.google.protobuf.CodedOutputStream.computeInt32Size(24, this.retryCount);
        }
        for (int index = 0; index < this.events.size(); index++) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // getSerializedSize.
            afterPaths += com.google.protobuf.CodedOutputStream.computeMessageSize(25, this.events.get(index));
        }
        if ((this.bitField & 131072) == 131072) {
            afterPaths += com.google.protobuf.CodedOutputStream.computeStringSize(26, this.extra);
        }
        // Bytes kept in instance are added last, matching the write method, which emits instance after every
        // known field.
        int total = unknownFields.getSerializedSize() + afterPaths;
        // Every later call returns this cached total without looking at the fields again.
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bitField & 1) == 1) {
            output.writeString(1, this.appId);
        }
        if ((this.bitField & 2) == 2) {
            output.writeString(2, this.appName);
        }
        if ((this.bitField & 4) == 4) {
            output.writeString(3, this.packageName);
        }
        if ((this.bitField & 8) == 8) {
            output.writeString(4, this.version);
        }
        if ((this.bitField & 16) == 16) {
            output.writeString(5, this.deviceId);
        }
        if ((this.bitField & 32) == 32) {
            output.writeString(6, this.os);
        }
        if ((this.bitField & 64) == 64) {
            output.writeString(7, this.sdkVersion);
        }
        if ((this.bitField & 128) == 128) {
            output.writeUInt32(8, this.platform);
        }
        if ((this.bitField & 256) == 256) {
            output.writeString(9, this.region);
        }
        if ((this.bitField & 512) == 512) {
            output.writeString(10, this.network);
        }
        if ((this.bitField & 1024) == 1024) {
            output.writeString(11, this.carrier);
        }
        if ((this.bitField & 2048) == 2048) {
            output.writeString(12, this.model);
        }
        // Each element gets its own tag and length prefix, not a packed block, matching the
        // parser, which appends one element per tag.
        for (int index = 0; index < this.tags.size(); index++) {
            output.writeString(13, this.tags.get(index));
        }
        for (int index = 0; index < this.categories.size(); index++) {
            output.writeString(14, this.categories.get(index));
        }
        for (int index = 0; index < this.keywords.size(); index++) {
            output.writeString(15, this.keywords.get(index));
        }
        if ((this.bitField & 4096) == 4096) {
            output.writeString(16, this.locale);
        }
        for (int index = 0; index < this.hosts.size(); index++) {
            output.writeString(17, this.hosts.get(index));
        }
        for (int index = 0; index < this.ips.size(); index++) {
            output.writeString(18, this.ips.get(index));
        }
        for (int index = 0; index < this.ports.size(); index++) {
            output.writeString(19, this.ports.get(index));
        }
        for (int index = 0; index < this.paths.size(); index++) {
            output.writeString(20, this.paths.get(index));
        }
        if ((this.bitField & 8192) == 8192) {
            output.writeUInt32(21, this.timeout);
        }
        if ((this.bitField & 16384) == 16384) {
            output.writeString(22, this.token);
        }
        if ((this.bitField & 32768) == 32768) {
            output.writeString(23, this.sessionId);
        }
        if ((this.bitField & 65536) == 65536) {
            // Written as int32 even though parsing reads field 24 with readUInt32.
            // getSerializedSize sizes it the same way.
            output.writeInt32(24, this.retryCount);
        }
        for (int index = 0; index < this.events.size(); index++) {
            // Each event is written under tag 25 with its own length prefix, taken from that
            // event's getSerializedSize.
            output.writeMessage(25, this.events.get(index));
        }
        if ((this.bitField & 131072) == 131072) {
            output.writeString(26, this.extra);
        }
        // Bytes kept in instance are written after all known fields, in the same place s() counts them.
        unknownFields.writeTo(output);
    }

    /**
     * Starts from the default instance, so a new builder has every field at its default and
     * bitField 0. It adds no methods of its own to the library builder.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ReportInfo2, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(ReportInfo2.getDefaultInstance());
        }
    }
}
