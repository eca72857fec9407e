package com.norratra.ad.proto;

import java.io.IOException;

public final class ReportInfo2 extends com.norratra.ad.z3.l<ReportInfo2, ReportInfo2.Builder> implements com.norratra.ad.z3.w {
    /**
     * The shared default. Returned by getDefaultInstance(), by cases 0 and 6 of a(...), and after
     * parsing. It also seeds the parser and the builder.
     */
    public static final ReportInfo2 defaultInstance = new ReportInfo2();
    public static volatile com.norratra.ad.z3.l.b parser;
    /**
     * Presence bits for the singular fields. Bit 1 is appId, and each later singular field takes
     * the next power of two up to 131072 for extra. Repeated fields have no bit; an empty list
     * means absent.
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
     * Defaults to 1, not 0. A message that never set platform reads back as 1 even though bit 128
     * stays clear and nothing is written for it.
     */
    public int platform = 1;
    public String region = "";
    public String network = "";
    public String carrier = "";
    public String model = "";
    /**
     * Each repeated field starts from l.D(). Its a flag controls whether the parse paths replace
     * the list before adding to it.
     */
    public com.norratra.ad.z3.n.d<String> tags = com.norratra.ad.z3.l.D();
    public com.norratra.ad.z3.n.d<String> categories = com.norratra.ad.z3.l.D();
    public com.norratra.ad.z3.n.d<String> keywords = com.norratra.ad.z3.l.D();
    public String locale = "";
    public com.norratra.ad.z3.n.d<String> hosts = com.norratra.ad.z3.l.D();
    public com.norratra.ad.z3.n.d<String> ips = com.norratra.ad.z3.l.D();
    public com.norratra.ad.z3.n.d<String> ports = com.norratra.ad.z3.l.D();
    public com.norratra.ad.z3.n.d<String> paths = com.norratra.ad.z3.l.D();
    public int timeout;
    public String token = "";
    public String sessionId = "";
    public int retryCount;
    public com.norratra.ad.z3.n.d<AdTagList> events = com.norratra.ad.z3.l.D();
    public String extra = "";

    static {
        // Runs case 3 of a(...) on the shared default through F(), so its empty lists get the same
        // flag state as any other message after that step.
        defaultInstance.F();
    }

    public static ReportInfo2 getDefaultInstance() {
        return defaultInstance;
    }

    @Override // com.norratra.ad.z3.l
    public final Object a(com.norratra.ad.z3.l.h method, Object first, Object second) {
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) first;
                ReportInfo2 other = (ReportInfo2) second;
                this.appId = visitor.a((this.bitField & 1) == 1, this.appId, (other.bitField & 1) == 1, other.appId);
                // The bits are read once here, after appId has been handled. The later fields test
                // this snapshot and not a value updated during the merge.
                int bits = this.bitField;
                this.appName = visitor.a((bits & 2) == 2, this.appName, (2 & other.bitField) == 2, other.appName);
                this.packageName = visitor.a((bits & 4) == 4, this.packageName, (other.bitField & 4) == 4, other.packageName);
                this.version = visitor.a((bits & 8) == 8, this.version, (other.bitField & 8) == 8, other.version);
                this.deviceId = visitor.a((bits & 16) == 16, this.deviceId, (other.bitField & 16) == 16, other.deviceId);
                this.os = visitor.a((bits & 32) == 32, this.os, (other.bitField & 32) == 32, other.os);
                this.sdkVersion = visitor.a((bits & 64) == 64, this.sdkVersion, (other.bitField & 64) == 64, other.sdkVersion);
                // Ints use a different argument order from the string overload: both values come
                // first, then both presence flags.
                this.platform = visitor.a(this.platform, other.platform, (bits & 128) == 128, (other.bitField & 128) == 128);
                this.region = visitor.a((bits & 256) == 256, this.region, (other.bitField & 256) == 256, other.region);
                this.network = visitor.a((bits & 512) == 512, this.network, (other.bitField & 512) == 512, other.network);
                this.carrier = visitor.a((bits & 1024) == 1024, this.carrier, (other.bitField & 1024) == 1024, other.carrier);
                this.model = visitor.a((bits & 2048) == 2048, this.model, (other.bitField & 2048) == 2048, other.model);
                // Repeated fields are merged with no presence bits. What happens to the two lists
                // depends on the visitor.
                this.tags = visitor.a(this.tags, other.tags);
                this.categories = visitor.a(this.categories, other.categories);
                this.keywords = visitor.a(this.keywords, other.keywords);
                this.locale = visitor.a((bits & 4096) == 4096, this.locale, (other.bitField & 4096) == 4096, other.locale);
                this.hosts = visitor.a(this.hosts, other.hosts);
                this.ips = visitor.a(this.ips, other.ips);
                this.ports = visitor.a(this.ports, other.ports);
                this.paths = visitor.a(this.paths, other.paths);
                this.timeout = visitor.a(this.timeout, other.timeout, (bits & 8192) == 8192, (other.bitField & 8192) == 8192);
                this.token = visitor.a((bits & 16384) == 16384, this.token, (other.bitField & 16384) == 16384, other.token);
                this.sessionId = visitor.a((bits & 32768) == 32768, this.sessionId, (other.bitField & 32768) == 32768, other.sessionId);
                this.retryCount = visitor.a(this.retryCount, other.retryCount, (bits & 65536) == 65536, (other.bitField & 65536) == 65536);
                this.events = visitor.a(this.events, other.events);
                this.extra = visitor.a((bits & 131072) == 131072, this.extra, (other.bitField & 131072) == 131072, other.extra);
                // Presence bits are OR-ed in only for this one visitor instance. Any other visitor
                // leaves bitField as it was, even though it may have replaced field values above.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.bitField |= other.bitField;
                }
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) first;
                com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j) second;
                boolean done = false;
                while (!done) {
                    try {
                        // Each wire tag is the field number shifted left by 3, OR-ed with the wire
                        // type. For example, 10 = 1<<3|2 is appId as length-delimited, and 64 =
                        // 8<<3|0 is platform as a varint.
                        int wireTag = input.n();
                        switch (wireTag) {
                            // A tag of 0 belongs to no field, so it ends the loop.
                            case 0:
                                done = true;
                                break;
                            // Setting a singular field again overwrites the earlier value, so the
                            // last occurrence in the input wins.
                            case 10:
                                String appId = input.l();
                                this.bitField |= 1;
                                this.appId = appId;
                                break;
                            case 18:
                                String appName = input.l();
                                this.bitField |= 2;
                                this.appName = appName;
                                break;
                            case 26:
                                String packageName = input.l();
                                this.bitField |= 4;
                                this.packageName = packageName;
                                break;
                            case 34:
                                String version = input.l();
                                this.bitField |= 8;
                                this.version = version;
                                break;
                            case 42:
                                String deviceId = input.l();
                                this.bitField |= 16;
                                this.deviceId = deviceId;
                                break;
                            case 50:
                                String os = input.l();
                                this.bitField |= 32;
                                this.os = os;
                                break;
                            case 58:
                                String sdkVersion = input.l();
                                this.bitField |= 64;
                                this.sdkVersion = sdkVersion;
                                break;
                            case 64:
                                this.bitField |= 128;
                                this.platform = input.j();
                                break;
                            case 74:
                                String region = input.l();
                                this.bitField |= 256;
                                this.region = region;
                                break;
                            case 82:
                                String network = input.l();
                                this.bitField |= 512;
                                this.network = network;
                                break;
                            case 90:
                                String carrier = input.l();
                                this.bitField |= 1024;
                                this.carrier = carrier;
                                break;
                            case 98:
                                String model = input.l();
                                this.bitField |= 2048;
                                this.model = model;
                                break;
                            // A repeated string adds one element per occurrence of tag 106. When
                            // the list's a flag is false, the list is first replaced with the
                            // result of l.a before the add.
                            case 106:
                                String tag = input.l();
                                com.norratra.ad.z3.n.d tagList = this.tags;
                                if (!((com.norratra.ad.z3.c) tagList).a) {
                                    this.tags = com.norratra.ad.z3.l.a(tagList);
                                }
                                ((com.norratra.ad.z3.c) this.tags).add(tag);
                                break;
                            case 114:
                                String category = input.l();
                                com.norratra.ad.z3.n.d categoryList = this.categories;
                                if (!((com.norratra.ad.z3.c) categoryList).a) {
                                    this.categories = com.norratra.ad.z3.l.a(categoryList);
                                }
                                ((com.norratra.ad.z3.c) this.categories).add(category);
                                break;
                            case 122:
                                String keyword = input.l();
                                com.norratra.ad.z3.n.d keywordList = this.keywords;
                                if (!((com.norratra.ad.z3.c) keywordList).a) {
                                    this.keywords = com.norratra.ad.z3.l.a(keywordList);
                                }
                                ((com.norratra.ad.z3.c) this.keywords).add(keyword);
                                break;
                            case 130:
                                String locale = input.l();
                                this.bitField |= 4096;
                                this.locale = locale;
                                break;
                            case 138:
                                String host = input.l();
                                com.norratra.ad.z3.n.d hostList = this.hosts;
                                if (!((com.norratra.ad.z3.c) hostList).a) {
                                    this.hosts = com.norratra.ad.z3.l.a(hostList);
                                }
                                ((com.norratra.ad.z3.c) this.hosts).add(host);
                                break;
                            case 146:
                                String ip = input.l();
                                com.norratra.ad.z3.n.d ipList = this.ips;
                                if (!((com.norratra.ad.z3.c) ipList).a) {
                                    this.ips = com.norratra.ad.z3.l.a(ipList);
                                }
                                ((com.norratra.ad.z3.c) this.ips).add(ip);
                                break;
                            case 154:
                                String port = input.l();
                                com.norratra.ad.z3.n.d portList = this.ports;
                                if (!((com.norratra.ad.z3.c) portList).a) {
                                    this.ports = com.norratra.ad.z3.l.a(portList);
                                }
                                ((com.norratra.ad.z3.c) this.ports).add(port);
                                break;
                            case 162:
                                String path = input.l();
                                com.norratra.ad.z3.n.d pathList = this.paths;
                                if (!((com.norratra.ad.z3.c) pathList).a) {
                                    this.paths = com.norratra.ad.z3.l.a(pathList);
                                }
                                ((com.norratra.ad.z3.c) this.paths).add(path);
                                break;
                            case 168:
                                this.bitField |= 8192;
                                this.timeout = input.j();
                                break;
                            case 178:
                                String token = input.l();
                                this.bitField |= 16384;
                                this.token = token;
                                break;
                            case 186:
                                String sessionId = input.l();
                                this.bitField |= 32768;
                                this.sessionId = sessionId;
                                break;
                            case 192:
                                this.bitField |= 65536;
                                this.retryCount = input.j();
                                break;
                            case 202:
                                // The list check runs before the nested message is read, so events
                                // holds a list that passes the same check as the string lists
                                // before the new element is added.
                                com.norratra.ad.z3.n.d eventList = this.events;
                                if (!((com.norratra.ad.z3.c) eventList).a) {
                                    this.events = com.norratra.ad.z3.l.a(eventList);
                                }
                                // Each occurrence of tag 202 reads one whole nested AdTagList and
                                // appends it. The registry is passed on to that nested read.
                                AdTagList event = input.a(AdTagList.defaultInstance.E(), registry);
                                ((com.norratra.ad.z3.c) this.events).add(event);
                                break;
                            case 210:
                                String extra = input.l();
                                this.bitField |= 131072;
                                this.extra = extra;
                                break;
                            // A tag with no case here is handed to a(wireTag, input). A false
                            // result stops parsing, and the fields read so far are kept.
                            default:
                                if (!a(wireTag, input)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    }
                }
                // The fields are parsed into this instance. The value returned is the shared
                // default instance, not the message just filled.
                return defaultInstance;
            // Clears the a flag on every repeated list. After this, a parse into the same object
            // replaces each list before adding to it, through the checks above. Singular fields
            // are not touched.
            case 3:
                ((com.norratra.ad.z3.c) this.tags).a = false;
                ((com.norratra.ad.z3.c) this.categories).a = false;
                ((com.norratra.ad.z3.c) this.keywords).a = false;
                ((com.norratra.ad.z3.c) this.hosts).a = false;
                ((com.norratra.ad.z3.c) this.ips).a = false;
                ((com.norratra.ad.z3.c) this.ports).a = false;
                ((com.norratra.ad.z3.c) this.paths).a = false;
                ((com.norratra.ad.z3.c) this.events).a = false;
                // Any new repeated field must be added to the list above, or it will keep its
                // previous flag.
                return null;
            case 4:
                return new ReportInfo2();
            case 5:
                return new Builder();
            case 6:
                return defaultInstance;
            // Lazy, double-checked creation of one shared parser. The field is volatile so that a
            // thread passing the first null check without the lock sees a fully built parser.
            case 7:
                if (parser == null) {
                    synchronized (ReportInfo2.class) {
                        if (parser == null) {
                            parser = new com.norratra.ad.z3.l.b<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // com.norratra.ad.z3.l
    public final int s() {
        // -1 marks the size as not yet computed. Once computed, the total is stored and returned
        // on later calls, so a field changed after the first call is not reflected here.
        int cached = this.c_3;
        if (cached != -1) {
            return cached;
        }
        // Only fields whose presence bit is set are counted. This must match the bit checks in the
        // write method exactly, or the computed size will differ from the bytes written.
        int size = (this.bitField & 1) == 1 ? com.norratra.ad.z3.h.a(1, this.appId) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            size += com.norratra.ad.z3.h.a(2, this.appName);
        }
        if ((this.bitField & 4) == 4) {
            size += com.norratra.ad.z3.h.a(3, this.packageName);
        }
        if ((this.bitField & 8) == 8) {
            size += com.norratra.ad.z3.h.a(4, this.version);
        }
        if ((this.bitField & 16) == 16) {
            size += com.norratra.ad.z3.h.a(5, this.deviceId);
        }
        if ((this.bitField & 32) == 32) {
            size += com.norratra.ad.z3.h.a(6, this.os);
        }
        if ((this.bitField & 64) == 64) {
            size += com.norratra.ad.z3.h.a(7, this.sdkVersion);
        }
        if ((this.bitField & 128) == 128) {
            size += com.norratra.ad.z3.h.b(8, this.platform);
        }
        if ((this.bitField & 256) == 256) {
            size += com.norratra.ad.z3.h.a(9, this.region);
        }
        if ((this.bitField & 512) == 512) {
            size += com.norratra.ad.z3.h.a(10, this.network);
        }
        if ((this.bitField & 1024) == 1024) {
            size += com.norratra.ad.z3.h.a(11, this.carrier);
        }
        if ((this.bitField & 2048) == 2048) {
            size += com.norratra.ad.z3.h.a(12, this.model);
        }
        int withTags = size;
        for (int index = 0; index < this.tags.size(); index++) {
            withTags += com.norratra.ad.z3.h.a(this.tags.get(index));
        }
        // Adds one tag byte per tag element on top of the string sizes from the loop. With tags of
        // "a" and "bc", the length-prefixed strings are 2 + 3 = 5 bytes, and the two tag bytes
        // make 7.
        int afterTags = this.tags.size() + withTags + 0;
        for (int index = 0; index < this.categories.size(); index++) {
            afterTags += com.norratra.ad.z3.h.a(this.categories.get(index));
        }
        int afterCategories = this.categories.size() + afterTags + 0;
        for (int index = 0; index < this.keywords.size(); index++) {
            afterCategories += com.norratra.ad.z3.h.a(this.keywords.get(index));
        }
        int afterKeywords = this.keywords.size() + afterCategories + 0;
        if ((this.bitField & 4096) == 4096) {
            afterKeywords += com.norratra.ad.z3.h.a(16, this.locale);
        }
        for (int index = 0; index < this.hosts.size(); index++) {
            afterKeywords += com.norratra.ad.z3.h.a(this.hosts.get(index));
        }
        // Fields 17 and above need a two-byte tag per element
        int afterHosts = (this.hosts.size() * 2) + afterKeywords + 0;
        for (int index = 0; index < this.ips.size(); index++) {
            afterHosts += com.norratra.ad.z3.h.a(this.ips.get(index));
        }
        int afterIps = (this.ips.size() * 2) + afterHosts + 0;
        for (int index = 0; index < this.ports.size(); index++) {
            afterIps += com.norratra.ad.z3.h.a(this.ports.get(index));
        }
        int afterPorts = (this.ports.size() * 2) + afterIps + 0;
        for (int index = 0; index < this.paths.size(); index++) {
            afterPorts += com.norratra.ad.z3.h.a(this.paths.get(index));
        }
        int afterPaths = (this.paths.size() * 2) + afterPorts + 0;
        if ((this.bitField & 8192) == 8192) {
            afterPaths += com.norratra.ad.z3.h.b(21, this.timeout);
        }
        if ((this.bitField & 16384) == 16384) {
            afterPaths += com.norratra.ad.z3.h.a(22, this.token);
        }
        if ((this.bitField & 32768) == 32768) {
            afterPaths += com.norratra.ad.z3.h.a(23, this.sessionId);
        }
        if ((this.bitField & 65536) == 65536) {
            afterPaths += com.norratra.ad.z3.h.a(24, this.retryCount);
        }
        for (int index = 0; index < this.events.size(); index++) {
            afterPaths += com.norratra.ad.z3.h.a(25, this.events.get(index));
        }
        if ((this.bitField & 131072) == 131072) {
            afterPaths += com.norratra.ad.z3.h.a(26, this.extra);
        }
        // Bytes kept in b_4 are added last, matching the write method, which emits b_4 after every
        // known field.
        int total = b_4.a() + afterPaths;
        this.c_3 = total;
        return total;
    }

    @Override // com.norratra.ad.z3.l
    public final void a(com.norratra.ad.z3.h output) {
        if ((this.bitField & 1) == 1) {
            output.b(1, this.appId);
        }
        if ((this.bitField & 2) == 2) {
            output.b(2, this.appName);
        }
        if ((this.bitField & 4) == 4) {
            output.b(3, this.packageName);
        }
        if ((this.bitField & 8) == 8) {
            output.b(4, this.version);
        }
        if ((this.bitField & 16) == 16) {
            output.b(5, this.deviceId);
        }
        if ((this.bitField & 32) == 32) {
            output.b(6, this.os);
        }
        if ((this.bitField & 64) == 64) {
            output.b(7, this.sdkVersion);
        }
        if ((this.bitField & 128) == 128) {
            output.f(8, this.platform);
        }
        if ((this.bitField & 256) == 256) {
            output.b(9, this.region);
        }
        if ((this.bitField & 512) == 512) {
            output.b(10, this.network);
        }
        if ((this.bitField & 1024) == 1024) {
            output.b(11, this.carrier);
        }
        if ((this.bitField & 2048) == 2048) {
            output.b(12, this.model);
        }
        for (int index = 0; index < this.tags.size(); index++) {
            output.b(13, this.tags.get(index));
        }
        for (int index = 0; index < this.categories.size(); index++) {
            output.b(14, this.categories.get(index));
        }
        for (int index = 0; index < this.keywords.size(); index++) {
            output.b(15, this.keywords.get(index));
        }
        if ((this.bitField & 4096) == 4096) {
            output.b(16, this.locale);
        }
        for (int index = 0; index < this.hosts.size(); index++) {
            output.b(17, this.hosts.get(index));
        }
        for (int index = 0; index < this.ips.size(); index++) {
            output.b(18, this.ips.get(index));
        }
        for (int index = 0; index < this.ports.size(); index++) {
            output.b(19, this.ports.get(index));
        }
        for (int index = 0; index < this.paths.size(); index++) {
            output.b(20, this.paths.get(index));
        }
        if ((this.bitField & 8192) == 8192) {
            output.f(21, this.timeout);
        }
        if ((this.bitField & 16384) == 16384) {
            output.b(22, this.token);
        }
        if ((this.bitField & 32768) == 32768) {
            output.b(23, this.sessionId);
        }
        // retryCount is written through d, while timeout and platform are written through f. The
        // size counted for it in s() uses h.a with field 24.
        if ((this.bitField & 65536) == 65536) {
            output.d(24, this.retryCount);
        }
        for (int index = 0; index < this.events.size(); index++) {
            output.b(25, this.events.get(index));
        }
        if ((this.bitField & 131072) == 131072) {
            output.b(26, this.extra);
        }
        // Bytes kept in b_4 are written after all known fields, in the same place s() counts them.
        b_4.a(output);
    }

    /**
     * The builder starts from the shared default instance. Its behavior comes entirely from the
     * superclass.
     */
    public static final class Builder extends com.norratra.ad.z3.l.a<ReportInfo2, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ReportInfo2.getDefaultInstance());
        }
    }
}
