package com.norratra.ad.proto;

import com.norratra.ad.z3.c;
import com.norratra.ad.z3.g;
import com.norratra.ad.z3.h;
import com.norratra.ad.z3.j;
import com.norratra.ad.z3.l;
import com.norratra.ad.z3.o;
import com.norratra.ad.z3.s;
import com.norratra.ad.z3.w;
import java.io.IOException;

/**
 * 事件上报数据
 */
public final class EventReport2
        extends l<EventReport2, EventReport2.EventReportBuilder>
        implements w {

    // 所有字段是否被设置过标志位
    public int bitField;

    public int type;

    public MediaInfo location;

    public com.norratra.ad.z3.n.d<ReportEvent4> creatives_;

    public String title;

    public long timestamp;

    public com.norratra.ad.z3.n.d<EventHeader> impressions;

    public String name;

    public long duration;

    public int count;

    public String slotId;

    public String sceneId;

    public int level;

    public com.norratra.ad.z3.n.c values;

    public int sequence;

    public com.norratra.ad.z3.n.d<StatsInfo> metrics_;

    public String tag;

    public boolean enabled;

    public String extra;

    public String remark;

    public EventReport2() {
        this.creatives_ = l.D();
        this.title = "";
        this.impressions = l.D();
        this.name = "";
        this.slotId = "";
        this.sceneId = "";
        this.values = l.C();
        this.metrics_ = l.D();
        this.tag = "";
        this.extra = "";
        this.remark = "";
    }

    public final MediaInfo getLocation() {
        MediaInfo mediaInfo = this.location;
        return mediaInfo == null ? MediaInfo.DEFAULT_INSTANCE : mediaInfo;
    }

    @Override
    public final void a(h codedOutputStream) {
        // Presence bits decide what is written: bit 1 is type, 2 location, 4 title, 8 timestamp,
        // 16 name, 32 duration, 64 count, 128 slotId, 256 sceneId, 512 level, 1024 sequence, 2048
        // tag, 4096 enabled, 8192 extra and 16384 remark. A field whose bit is clear is skipped
        // even if it holds a value.
        if ((this.bitField & 1) == 1) {
            codedOutputStream.d(1, this.type);
        }
        if ((this.bitField & 2) == 2) {
            // getLocation never returns null, so a set bit with a null location still writes the
            // default message.
            codedOutputStream.b(2, getLocation());
        }
        // Repeated message fields have no presence bit. An empty list writes nothing, and each
        // element is written under its own field 3 tag.
        for (int i = 0; i < this.creatives_.size(); i++) {
            codedOutputStream.b(3, this.creatives_.get(i));
        }
        if ((this.bitField & 4) == 4) {
            codedOutputStream.b(4, this.title);
        }
        if ((this.bitField & 8) == 8) {
            // The long writers take the value first and the field number second, the reverse of
            // the int writers.
            codedOutputStream.d(this.timestamp, 5);
        }
        for (int i = 0; i < this.impressions.size(); i++) {
            codedOutputStream.b(6, this.impressions.get(i));
        }
        if ((this.bitField & 16) == 16) {
            codedOutputStream.b(7, this.name);
        }
        if ((this.bitField & 32) == 32) {
            codedOutputStream.d(this.duration, 9);
        }
        if ((this.bitField & 64) == 64) {
            codedOutputStream.d(10, this.count);
        }
        if ((this.bitField & 128) == 128) {
            codedOutputStream.b(11, this.slotId);
        }
        if ((this.bitField & 256) == 256) {
            codedOutputStream.b(12, this.sceneId);
        }
        if ((this.bitField & 512) == 512) {
            codedOutputStream.d(13, this.level);
        }
        // Field 15 is always written unpacked, one tag per element, even though parsing also
        // accepts the packed form under tag 122.
        for (int i = 0; i < ((s) this.values).c; i++) {
            codedOutputStream.d(((s) this.values).b(i), 15);
        }
        if ((this.bitField & 1024) == 1024) {
            // Field 16 uses a different writer from the other int fields, and s() must use the
            // matching size call below or the cached size will be wrong.
            codedOutputStream.f(16, this.sequence);
        }
        for (int i = 0; i < this.metrics_.size(); i++) {
            codedOutputStream.b(17, this.metrics_.get(i));
        }
        if ((this.bitField & 2048) == 2048) {
            codedOutputStream.b(18, this.tag);
        }
        if ((this.bitField & 4096) == 4096) {
            codedOutputStream.a(19, this.enabled);
        }
        if ((this.bitField & 8192) == 8192) {
            codedOutputStream.b(20, this.extra);
        }
        if ((this.bitField & 16384) == 16384) {
            codedOutputStream.b(21, this.remark);
        }
        // Unknown fields kept from parsing are written last, after every known field.
        this.b_4.a(codedOutputStream);
    }

    @Override
    public final int s() {
        // The size is cached in c_3, with -1 meaning not yet computed. Every field written in a(h)
        // must be counted here in the same way, or a caller relying on this size gets a mismatch.
        int memoizedSize = this.c_3;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int metricIndex = 0;
        int total = (this.bitField & 1) == 1 ? h.a(1, this.type) + 0 : 0;
        if ((this.bitField & 2) == 2) {
            total += h.a(2, getLocation());
        }
        for (int i = 0; i < this.creatives_.size(); i++) {
            total += h.a(3, this.creatives_.get(i));
        }
        if ((this.bitField & 4) == 4) {
            total += h.a(4, this.title);
        }
        if ((this.bitField & 8) == 8) {
            total += h.b(this.timestamp, 5);
        }
        for (int i = 0; i < this.impressions.size(); i++) {
            total += h.a(6, this.impressions.get(i));
        }
        if ((this.bitField & 16) == 16) {
            total += h.a(7, this.name);
        }
        if ((this.bitField & 32) == 32) {
            total += h.b(this.duration, 9);
        }
        if ((this.bitField & 64) == 64) {
            total += h.a(10, this.count);
        }
        if ((this.bitField & 128) == 128) {
            total += h.a(11, this.slotId);
        }
        if ((this.bitField & 256) == 256) {
            total += h.a(12, this.sceneId);
        }
        if ((this.bitField & 512) == 512) {
            total += h.a(13, this.level);
        }
        // Only the payload of each field 15 element is summed here; the tags are added on the next
        // line.
        int valuesSize = 0;
        for (int i = 0; i < ((s) this.values).c; i++) {
            valuesSize += h.a(((s) this.values).b(i));
        }
        // 字段 15 的每个元素各占一个字节的标签
        int size = ((s) this.values).c + (total + valuesSize);
        if ((this.bitField & 1024) == 1024) {
            size += h.b(16, this.sequence);
        }
        // The loop adds each field 17 element, then the trailing scalar fields, then unknown
        // fields, and stores the result before returning.
        while (true) {
            int result = size;
            if (metricIndex >= this.metrics_.size()) {
                if ((this.bitField & 2048) == 2048) {
                    result += h.a(18, this.tag);
                }
                if ((this.bitField & 4096) == 4096) {
                    // A bool is the tag length plus a single byte for the value.
                    result += h.c(19) + 1;
                }
                if ((this.bitField & 8192) == 8192) {
                    result += h.a(20, this.extra);
                }
                if ((this.bitField & 16384) == 16384) {
                    result += h.a(21, this.remark);
                }
                int serializedSize = result + this.b_4.a();
                this.c_3 = serializedSize;
                return serializedSize;
            }
            size += h.a(17, this.metrics_.get(metricIndex));
            metricIndex++;
        }
    }

    @Override
    public final Object a(l.h method, Object arg1, Object arg2) {
        // The ordinal selects the operation: 0 returns the default instance, 1 merges through a
        // visitor, 2 parses, 3 releases list flags, 4 and 5 create a new message and builder, and
        // 7 returns the shared parser.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                l.i visitor = (l.i) arg1;
                EventReport2 eventReport2 = (EventReport2) arg2;
                // Each scalar is combined by the visitor using the presence of the field on both
                // sides; lists and the location message are handed over without presence bits.
                this.type = visitor.a(this.type, eventReport2.type, (this.bitField & 1) == 1, (eventReport2.bitField & 1) == 1);
                this.location = (MediaInfo) visitor.a(this.location, eventReport2.location);
                this.creatives_ = visitor.a(this.creatives_, eventReport2.creatives_);
                this.title = visitor.a((this.bitField & 4) == 4, this.title, (eventReport2.bitField & 4) == 4, eventReport2.title);
                this.timestamp = visitor.a((this.bitField & 8) == 8, this.timestamp, (eventReport2.bitField & 8) == 8, eventReport2.timestamp);
                this.impressions = visitor.a(this.impressions, eventReport2.impressions);
                this.name = visitor.a((this.bitField & 16) == 16, this.name, (eventReport2.bitField & 16) == 16, eventReport2.name);
                this.duration = visitor.a((this.bitField & 32) == 32, this.duration, (eventReport2.bitField & 32) == 32, eventReport2.duration);
                this.count = visitor.a(this.count, eventReport2.count, (this.bitField & 64) == 64, (eventReport2.bitField & 64) == 64);
                this.slotId = visitor.a((this.bitField & 128) == 128, this.slotId, (eventReport2.bitField & 128) == 128, eventReport2.slotId);
                this.sceneId = visitor.a((this.bitField & 256) == 256, this.sceneId, (eventReport2.bitField & 256) == 256, eventReport2.sceneId);
                this.level = visitor.a(this.level, eventReport2.level, (this.bitField & 512) == 512, (eventReport2.bitField & 512) == 512);
                this.values = visitor.a(this.values, eventReport2.values);
                this.sequence = visitor.a(this.sequence, eventReport2.sequence, (this.bitField & 1024) == 1024, (eventReport2.bitField & 1024) == 1024);
                this.metrics_ = visitor.a(this.metrics_, eventReport2.metrics_);
                this.tag = visitor.a((this.bitField & 2048) == 2048, this.tag, (eventReport2.bitField & 2048) == 2048, eventReport2.tag);
                this.enabled = visitor.a((this.bitField & 4096) == 4096, this.enabled, (eventReport2.bitField & 4096) == 4096, eventReport2.enabled);
                this.extra = visitor.a((this.bitField & 8192) == 8192, this.extra, (eventReport2.bitField & 8192) == 8192, eventReport2.extra);
                this.remark = visitor.a((this.bitField & 16384) == 16384, this.remark, (eventReport2.bitField & 16384) == 16384, eventReport2.remark);
                // Presence bits are OR-ed in only for that one visitor, so other visitors leave
                // this message's bits unchanged.
                if (visitor == l.g.a_5) {
                    this.bitField |= eventReport2.bitField;
                }
                return this;
            case 2:
                g input = (g) arg1;
                j extensionRegistry = (j) arg2;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by 3 plus the wire type. For
                        // example, 18 is field 2 with type 2 (length-delimited), and 0 means end
                        // of input.
                        int n = input.n();
                        switch (n) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField = 1 | this.bitField;
                                this.type = input.j();
                                break;
                            case 18:
                                // If location was already parsed, the new occurrence is merged
                                // into a builder of the earlier one instead of replacing it.
                                MediaInfo.Builder builder = (this.bitField & 2) == 2 ? (MediaInfo.Builder) this.location.G() : null;
                                this.location = input.a(MediaInfo.DEFAULT_INSTANCE.E(), extensionRegistry);
                                if (builder != null) {
                                    builder.a(this.location);
                                    this.location = (MediaInfo) builder.C();
                                }
                                this.bitField |= 2;
                                break;
                            case 26:
                                // When this flag is off, the list is first replaced by a new list
                                // returned by l.a before adding.
                                if (!((c) this.creatives_).a) {
                                    this.creatives_ = l.a(this.creatives_);
                                }
                                this.creatives_.add(input.a(ReportEvent4.DEFAULT_INSTANCE.E(), extensionRegistry));
                                break;
                            case 34:
                                String title = input.l();
                                this.bitField |= 4;
                                this.title = title;
                                break;
                            case 40:
                                this.bitField |= 8;
                                this.timestamp = input.k();
                                break;
                            case 50:
                                if (!((c) this.impressions).a) {
                                    this.impressions = l.a(this.impressions);
                                }
                                this.impressions.add(input.a(EventHeader.DEFAULT_INSTANCE.E(), extensionRegistry));
                                break;
                            case 58:
                                String name = input.l();
                                this.bitField |= 16;
                                this.name = name;
                                break;
                            case 72:
                                this.bitField |= 32;
                                this.duration = input.k();
                                break;
                            case 80:
                                this.bitField |= 64;
                                this.count = input.j();
                                break;
                            case 90:
                                String slotId = input.l();
                                this.bitField |= 128;
                                this.slotId = slotId;
                                break;
                            case 98:
                                String sceneId = input.l();
                                this.bitField |= 256;
                                this.sceneId = sceneId;
                                break;
                            case 104:
                                this.bitField |= 512;
                                this.level = input.j();
                                break;
                            // Tag 120 is a single unpacked field 15 element, appended at the
                            // current end of the list.
                            case 120:
                                if (!((c) this.values).a) {
                                    this.values = l.a(this.values);
                                }
                                ((s) this.values).a(input.k(), ((s) this.values).c);
                                break;
                            case 122:
                                // 打包编码的字段 15
                                int oldLimit = input.c(input.j());
                                // The list is replaced only if there is at least one element to
                                // read, so an empty packed block leaves it as is.
                                if (!((c) this.values).a && input.a() > 0) {
                                    this.values = l.a(this.values);
                                }
                                while (input.a() > 0) {
                                    ((s) this.values).a(input.k(), ((s) this.values).c);
                                }
                                input.h = oldLimit;
                                input.q();
                                break;
                            // Field 16 needs a two-byte tag because 16 shifted left by 3 is 128.
                            case 128:
                                this.bitField |= 1024;
                                this.sequence = input.j();
                                break;
                            case 138:
                                if (!((c) this.metrics_).a) {
                                    this.metrics_ = l.a(this.metrics_);
                                }
                                this.metrics_.add(input.a(StatsInfo.DEFAULT_INSTANCE.E(), extensionRegistry));
                                break;
                            case 146:
                                String tag = input.l();
                                this.bitField |= 2048;
                                this.tag = tag;
                                break;
                            case 152:
                                this.bitField |= 4096;
                                // Any nonzero varint reads as true.
                                this.enabled = input.k() != 0;
                                break;
                            case 162:
                                String extra = input.l();
                                this.bitField |= 8192;
                                this.extra = extra;
                                break;
                            case 170:
                                String remark = input.l();
                                this.bitField |= 16384;
                                this.remark = remark;
                                break;
                            default:
                                // Unknown tags are handed to a(n, input). A false result ends
                                // parsing, as an end-group tag would.
                                if (!a(n, input)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new o(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                ((c) this.creatives_).a = false;
                ((c) this.impressions).a = false;
                ((c) this.values).a = false;
                ((c) this.metrics_).a = false;
                return null;
            case 4:
                return new EventReport2();
            case 5:
                return new EventReportBuilder();
            case 6:
                break;
            case 7:
                // Double-checked creation. PARSER is volatile, so other threads see a fully built
                // instance.
                if (PARSER == null) {
                    synchronized (EventReport2.class) {
                        if (PARSER == null) {
                            PARSER = new l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Builder that starts from the shared default instance; it adds no setters of its own.
     */
    public static final class EventReportBuilder
            extends l.a<EventReport2, EventReportBuilder>
            implements w {
        public EventReportBuilder() {
            super(EventReport2.getDefaultInstance());
        }
    }

    public static final EventReport2 DEFAULT_INSTANCE;

    public static volatile l.b PARSER;

    static {
        EventReport2 eventReport2 = new EventReport2();
        DEFAULT_INSTANCE = eventReport2;
        eventReport2.F();
    }

    public static EventReport2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
