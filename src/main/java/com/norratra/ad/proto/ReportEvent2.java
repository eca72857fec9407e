/*
 * Holds a report event with two long times, an int status, two strings and a string-to-string
 * extras map, and converts it to and from a tagged binary form. s() sizes and a(h) writes the
 * non-default scalars in field order, then one length-delimited entry per map pair under field 6,
 * and s() caches its total in c_3. The three-argument a dispatches by ordinal to return the
 * default instance, merge another event, parse a stream, clear the map's a flag, or create an
 * instance, a Builder or the shared parser. Before extras_ is changed, both the parser and
 * getMutableExtrasMap replace a map whose a flag is false.
 */
package com.norratra.ad.proto;

import java.io.IOException;
import java.util.Map;

public final class ReportEvent2 extends com.norratra.ad.z3.l<ReportEvent2, ReportEvent2.Builder> implements com.norratra.ad.z3.w {
    public static volatile com.norratra.ad.z3.l.b PARSER;
    public static final ReportEvent2 DEFAULT_INSTANCE = new ReportEvent2();
    public long startTime_;
    public long endTime_;
    public int status_;
    public String label_ = "";
    public String desc_ = "";
    /**
     * Starts as the map returned by u.a(); whenever its a flag is false, it is replaced rather
     * than changed in place.
     */
    public com.norratra.ad.z3.u<String, String> extras_ = com.norratra.ad.z3.u.a();

    /**
     * Holds the entry descriptor used for every extras pair; Java initializes it only on first
     * access, which here happens when a map entry is sized, written or parsed.
     */
    public static final class DefaultEntryHolder {
        public static final com.norratra.ad.z3.t<String, String> defaultEntry;

        static {
            com.norratra.ad.z3.h0.a stringType = com.norratra.ad.z3.h0.a.c;
            defaultEntry = new com.norratra.ad.z3.t<>(stringType, stringType);
        }
    }

    static {
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final int s() {
        // -1 in c_3 means the size has not been computed yet; any other value is returned as is.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (startTime_ != 0L) {
            size += com.norratra.ad.z3.h.a(startTime_, 1);
        }
        if (endTime_ != 0L) {
            size += com.norratra.ad.z3.h.a(endTime_, 2);
        }
        if (status_ != 0) {
            size += com.norratra.ad.z3.h.a(3, status_);
        }
        if (!label_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(4, label_);
        }
        if (!desc_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(5, desc_);
        }
        // Each pair adds the tag size for field 6, the entry body (key as entry field 1, value as
        // entry field 2), and h.d of the body size. a(h) writes the same three parts as tag,
        // length and body, so both loops must stay in step.
        for (Map.Entry<String, String> entry : extras_.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            int tagSize = com.norratra.ad.z3.h.c(6);
            com.norratra.ad.z3.t.a metadata = DefaultEntryHolder.defaultEntry.a;
            int entrySize = com.norratra.ad.z3.k.a(metadata.a, 1, key) + com.norratra.ad.z3.k.a(metadata.c, 2, value);
            size += com.norratra.ad.z3.h.d(entrySize) + entrySize + tagSize;
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // Scalars are skipped at their defaults (0 or empty), so an event with only status_ = 2
        // writes a single field before the map entries.
        long j = startTime_;
        if (j != 0L) {
            output.d(j, 1);
        }
        long j2 = endTime_;
        if (j2 != 0L) {
            output.d(j2, 2);
        }
        int i = status_;
        if (i != 0) {
            output.d(3, i);
        }
        if (!label_.isEmpty()) {
            output.b(4, label_);
        }
        if (!desc_.isEmpty()) {
            output.b(5, desc_);
        }
        // Each map entry is written as a length-delimited key/value message.
        for (Map.Entry<String, String> entry : extras_.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Field 6 with wire type 2, then the body length computed as in s(), then the key and
            // the value.
            output.e(6, 2);
            com.norratra.ad.z3.t.a metadata = DefaultEntryHolder.defaultEntry.a;
            int keySize = com.norratra.ad.z3.k.a(metadata.a, 1, key);
            output.g(com.norratra.ad.z3.k.a(metadata.c, 2, value) + keySize);
            com.norratra.ad.z3.k.a(output, metadata.a, 1, key);
            com.norratra.ad.z3.k.a(output, metadata.c, 2, value);
        }
    }

    /**
     * Obtained through the default instance's G().
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                com.norratra.ad.z3.l.i iVar = (com.norratra.ad.z3.l.i) obj;
                ReportEvent2 reportEvent2 = (ReportEvent2) obj2;
                // Each scalar is combined by iVar.a from both values and their non-default flags;
                // the map is combined in one call with the other event's map.
                long j = startTime_;
                boolean z = j != 0L;
                long j2 = reportEvent2.startTime_;
                startTime_ = iVar.a(z, j, j2 != 0L, j2);
                long j3 = endTime_;
                boolean z2 = j3 != 0L;
                long j4 = reportEvent2.endTime_;
                endTime_ = iVar.a(z2, j3, j4 != 0L, j4);
                int i = status_;
                boolean z3 = i != 0;
                int i2 = reportEvent2.status_;
                status_ = iVar.a(i, i2, z3, i2 != 0);
                label_ = iVar.a(!label_.isEmpty(), label_, !reportEvent2.label_.isEmpty(), reportEvent2.label_);
                desc_ = iVar.a(!desc_.isEmpty(), desc_, !reportEvent2.desc_.isEmpty(), reportEvent2.desc_);
                extras_ = iVar.a(extras_, reportEvent2.extras_);
                return this;
            }
            case 2: {
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) obj;
                com.norratra.ad.z3.j extensionRegistry = (com.norratra.ad.z3.j) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        // 8, 16 and 24 are fields 1 to 3 as varints, 34 and 42 are fields 4 and 5
                        // length-delimited, and each 50 carries one extras entry, so repeated 50
                        // tags add entries one at a time.
                        int m = input.n();
                        if (m == 0) {
                            done = true;
                        } else if (m == 8) {
                            startTime_ = input.k();
                        } else if (m == 16) {
                            endTime_ = input.k();
                        } else if (m == 24) {
                            status_ = input.j();
                        } else if (m == 34) {
                            label_ = input.m();
                        } else if (m == 42) {
                            desc_ = input.m();
                        } else if (m == 50) {
                            // A map whose a flag is false is replaced first, an empty one by a new
                            // empty map and otherwise by a new map built from it; the entry is
                            // then read into extras_ through the shared descriptor, with
                            // extensionRegistry passed on.
                            if (!extras_.a) {
                                if (extras_.isEmpty()) {
                                    extras_ = new com.norratra.ad.z3.u<>();
                                } else {
                                    extras_ = new com.norratra.ad.z3.u<>(extras_);
                                }
                            }
                            DefaultEntryHolder.defaultEntry.a(extras_, input, extensionRegistry);
                        } else if (!input.f(m)) {
                            done = true;
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Parse failures leave as RuntimeException; an IOException is wrapped in o
                        // with its message first.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    }
                }
                break;
            }
            case 3:
                // Clears the map's a flag and returns null; after this, the next parse or
                // getMutableExtrasMap call replaces the map before changing it.
                extras_.a = false;
                return null;
            case 4:
                return new ReportEvent2();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ReportEvent2.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after parsing and for ordinal 6, returning the default instance rather than
        // this.
        return DEFAULT_INSTANCE;
    }

    /**
     * Each setter calls D() and then changes the event in b_4; putAllExtras goes through
     * getMutableExtrasMap, so the map is replaced first when its a flag is false.
     */
    public static final class Builder extends com.norratra.ad.z3.l.a<ReportEvent2, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ReportEvent2.getDefaultInstance());
        }

        public final void putAllExtras(Map map) {
            D();
            ((ReportEvent2) this.b_4).getMutableExtrasMap().putAll(map);
        }

        public final void setDesc(String str) {
            D();
            ((ReportEvent2) this.b_4).setDesc(str);
        }

        public final void setEndTime(long j) {
            D();
            ((ReportEvent2) this.b_4).setEndTime(j);
        }

        public final void setLabel(String str) {
            D();
            ((ReportEvent2) this.b_4).setLabel(str);
        }

        public final void setStartTime(long j) {
            D();
            ((ReportEvent2) this.b_4).setStartTime(j);
        }

        public final void setStatus(int i) {
            D();
            ((ReportEvent2) this.b_4).setStatus(i);
        }
    }

    /**
     * Returns extras_ ready for changes: when its a flag is false it is swapped for a new map,
     * either empty or built from the old one, so this method never writes to the previous map
     * object.
     */
    private com.norratra.ad.z3.u<String, String> getMutableExtrasMap() {
        com.norratra.ad.z3.u<String, String> uVar = this.extras_;
        if (!uVar.a) {
            this.extras_ = uVar.isEmpty() ? new com.norratra.ad.z3.u<>() : new com.norratra.ad.z3.u<>(this.extras_);
        }
        return this.extras_;
    }

    /**
     * Setters store the argument as given; a null string would make s() and a() throw when they
     * call isEmpty().
     */
    private void setDesc(String str) {
        this.desc_ = str;
    }

    private void setEndTime(long j) {
        this.endTime_ = j;
    }

    private void setLabel(String str) {
        this.label_ = str;
    }

    private void setStartTime(long j) {
        this.startTime_ = j;
    }

    private void setStatus(int i) {
        this.status_ = i;
    }

    /**
     * Always the same object, passed to F() when the class loads.
     */
    public static ReportEvent2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Obtained from the default instance through E().
     */
    public static com.norratra.ad.z3.y<ReportEvent2> parser() {
        return DEFAULT_INSTANCE.E();
    }
}
