/*
 * Holds one ad request record of eleven string fields and three numeric fields, and converts it to
 * and from a tagged binary form. a(h) writes each field that differs from its default, in
 * field-number order, and s() counts the bytes of exactly those writes and caches the total in
 * c_3. The three-argument a dispatches on the operation's ordinal to return the shared default
 * instance, merge another record field by field, read tags from a stream, or create an instance, a
 * Builder or the shared parser. Builder changes the record it holds through the private setters.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class AdRequestInfo extends com.norratra.ad.z3.l<AdRequestInfo, AdRequestInfo.Builder> implements com.norratra.ad.z3.w {
    /**
     * Created at most once, on the first request through the ordinal-7 branch; volatile so a
     * thread that reads it as non-null also sees the finished parser.
     */
    public static volatile com.norratra.ad.z3.l.b PARSER;
    /**
     * Shared record with every field at its default; getDefaultInstance returns it and every new
     * Builder is constructed from it.
     */
    public static final AdRequestInfo DEFAULT_INSTANCE = new AdRequestInfo();
    public int priority_;
    public long timestamp_;
    public int errorCode_;
    /**
     * String fields start empty rather than null, because every write, size and merge path calls
     * isEmpty() on them; an empty string counts as unset.
     */
    public String name_ = "";
    public String type_ = "";
    public String source_ = "";
    public String region_ = "";
    public String scene_ = "";
    public String slot_ = "";
    public String channel_ = "";
    public String page_ = "";
    public String sdkVersion_ = "";
    public String reason_ = "";
    public String message_ = "";

    static {
        DEFAULT_INSTANCE.F();
    }

    /**
     * Skips any field still at its default (empty string or zero), so a record with only name_ set
     * to "x" produces a single field-1 entry. The tests and their order match s(), which must
     * count the same bytes this method writes.
     */
    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if (!name_.isEmpty()) {
            output.b(1, name_);
        }
        if (!type_.isEmpty()) {
            output.b(2, type_);
        }
        if (!source_.isEmpty()) {
            output.b(3, source_);
        }
        int i = priority_;
        if (i != 0) {
            output.d(4, i);
        }
        if (!region_.isEmpty()) {
            output.b(5, region_);
        }
        if (!scene_.isEmpty()) {
            output.b(6, scene_);
        }
        if (!slot_.isEmpty()) {
            output.b(7, slot_);
        }
        if (!channel_.isEmpty()) {
            output.b(8, channel_);
        }
        if (!page_.isEmpty()) {
            output.b(9, page_);
        }
        if (!sdkVersion_.isEmpty()) {
            output.b(10, sdkVersion_);
        }
        // The long overload of d is called with the value first and field number 11 second, unlike
        // the int calls for fields 4 and 14; s() uses h.a the same way.
        long j = timestamp_;
        if (j != 0L) {
            output.d(j, 11);
        }
        if (!reason_.isEmpty()) {
            output.b(12, reason_);
        }
        if (!message_.isEmpty()) {
            output.b(13, message_);
        }
        int i2 = errorCode_;
        if (i2 != 0) {
            output.d(14, i2);
        }
    }

    @Override
    public final int s() {
        // c_3 caches the computed size: -1 means it has not been computed yet, and any other value
        // is returned at once without walking the fields.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!name_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(1, name_);
        }
        if (!type_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(2, type_);
        }
        if (!source_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(3, source_);
        }
        if (priority_ != 0) {
            size += com.norratra.ad.z3.h.a(4, priority_);
        }
        if (!region_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(5, region_);
        }
        if (!scene_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(6, scene_);
        }
        if (!slot_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(7, slot_);
        }
        if (!channel_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(8, channel_);
        }
        if (!page_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(9, page_);
        }
        if (!sdkVersion_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(10, sdkVersion_);
        }
        if (timestamp_ != 0L) {
            size += com.norratra.ad.z3.h.a(timestamp_, 11);
        }
        if (!reason_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(12, reason_);
        }
        if (!message_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(13, message_);
        }
        if (errorCode_ != 0) {
            size += com.norratra.ad.z3.h.a(14, errorCode_);
        }
        // Stores the total for later calls; none of this class's setters reset c_3, so the size
        // should be taken after all fields are set.
        this.c_3 = size;
        return size;
    }

    /**
     * Private setters are reached only through Builder; each stores the reference as given, and a
     * null would make the isEmpty() calls in s() and a() throw NullPointerException.
     */
    private void setChannel(String str) {
        this.channel_ = str;
    }

    private void setName(String str) {
        this.name_ = str;
    }

    private void setPage(String str) {
        this.page_ = str;
    }

    /**
     * Zero is the default, so setPriority(0) makes field 4 disappear from the encoded output.
     */
    private void setPriority(int i) {
        this.priority_ = i;
    }

    private void setRegion(String str) {
        this.region_ = str;
    }

    private void setScene(String str) {
        this.scene_ = str;
    }

    private void setSlot(String str) {
        this.slot_ = str;
    }

    private void setSource(String str) {
        this.source_ = str;
    }

    private void setType(String str) {
        this.type_ = str;
    }

    /**
     * Picks the operation by the ordinal of method; the types of obj and obj2 differ per branch.
     */
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // obj is the visitor and obj2 the record to combine with; each field's new value
                // comes from iVar.a, given both values and whether each is non-default, so empty
                // or zero counts as absent on either side.
                com.norratra.ad.z3.l.i iVar = (com.norratra.ad.z3.l.i) obj;
                AdRequestInfo adRequestInfo = (AdRequestInfo) obj2;
                this.name_ = iVar.a(!this.name_.isEmpty(), this.name_, !adRequestInfo.name_.isEmpty(), adRequestInfo.name_);
                this.type_ = iVar.a(!this.type_.isEmpty(), this.type_, !adRequestInfo.type_.isEmpty(), adRequestInfo.type_);
                this.source_ = iVar.a(!this.source_.isEmpty(), this.source_, !adRequestInfo.source_.isEmpty(), adRequestInfo.source_);
                // Int fields are passed as value, value, flag, flag, an argument order different
                // from the string and long calls.
                int i = this.priority_;
                boolean z = i != 0;
                int i2 = adRequestInfo.priority_;
                this.priority_ = iVar.a(i, i2, z, i2 != 0);
                this.region_ = iVar.a(!this.region_.isEmpty(), this.region_, !adRequestInfo.region_.isEmpty(), adRequestInfo.region_);
                this.scene_ = iVar.a(!this.scene_.isEmpty(), this.scene_, !adRequestInfo.scene_.isEmpty(), adRequestInfo.scene_);
                this.slot_ = iVar.a(!this.slot_.isEmpty(), this.slot_, !adRequestInfo.slot_.isEmpty(), adRequestInfo.slot_);
                this.channel_ = iVar.a(!this.channel_.isEmpty(), this.channel_, !adRequestInfo.channel_.isEmpty(), adRequestInfo.channel_);
                this.page_ = iVar.a(!this.page_.isEmpty(), this.page_, !adRequestInfo.page_.isEmpty(), adRequestInfo.page_);
                this.sdkVersion_ = iVar.a(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !adRequestInfo.sdkVersion_.isEmpty(), adRequestInfo.sdkVersion_);
                long j = this.timestamp_;
                boolean z2 = j != 0L;
                long j2 = adRequestInfo.timestamp_;
                this.timestamp_ = iVar.a(z2, j, j2 != 0L, j2);
                this.reason_ = iVar.a(!this.reason_.isEmpty(), this.reason_, !adRequestInfo.reason_.isEmpty(), adRequestInfo.reason_);
                this.message_ = iVar.a(!this.message_.isEmpty(), this.message_, !adRequestInfo.message_.isEmpty(), adRequestInfo.message_);
                int i3 = this.errorCode_;
                boolean z3 = i3 != 0;
                int i4 = adRequestInfo.errorCode_;
                this.errorCode_ = iVar.a(i3, i4, z3, i4 != 0);
                return this;
            }
            case 2: {
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) obj;
                boolean done = false;
                // Reads tags until tag 0 or until an unhandled tag is refused. Each tag is the
                // field number times eight plus the wire type: 10 is field 1 length-delimited, 32
                // is field 4 as a varint, and 88 is field 11 as a varint.
                while (!done) {
                    try {
                        int m = input.n();
                        if (m == 0) {
                            done = true;
                        } else if (m == 10) {
                            // A field that appears more than once keeps its last value, because
                            // each match overwrites the previous one.
                            this.name_ = input.m();
                        } else if (m == 18) {
                            this.type_ = input.m();
                        } else if (m == 26) {
                            this.source_ = input.m();
                        } else if (m == 32) {
                            this.priority_ = input.j();
                        } else if (m == 42) {
                            this.region_ = input.m();
                        } else if (m == 50) {
                            this.scene_ = input.m();
                        } else if (m == 58) {
                            this.slot_ = input.m();
                        } else if (m == 66) {
                            this.channel_ = input.m();
                        } else if (m == 74) {
                            this.page_ = input.m();
                        } else if (m == 82) {
                            this.sdkVersion_ = input.m();
                        } else if (m == 88) {
                            this.timestamp_ = input.k();
                        } else if (m == 98) {
                            this.reason_ = input.m();
                        } else if (m == 106) {
                            this.message_ = input.m();
                        } else if (m == 112) {
                            this.errorCode_ = input.j();
                        } else if (!input.f(m)) {
                            done = true;
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Parse failures leave as unchecked RuntimeException; an IOException is
                        // first wrapped in o carrying its message, so callers see one cause type
                        // for both.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            // Ordinals 4 and 5 return a fresh empty record and a fresh Builder; ordinal 3 returns
            // null with no other effect.
            case 4:
                return new AdRequestInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the second null test inside the lock stops two threads
                // that both saw null from installing different parsers.
                if (PARSER == null) {
                    synchronized (AdRequestInfo.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any ordinal above 7 is rejected.
                throw new UnsupportedOperationException();
        }
        // Reached after a stream parse and for ordinal 6; both return the shared default instance,
        // not this.
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from the shared default instance; every setter calls D() before changing the record
     * in b_4 and returns nothing, so calls cannot be chained.
     */
    public static final class Builder extends com.norratra.ad.z3.l.a<AdRequestInfo, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(AdRequestInfo.getDefaultInstance());
        }

        public final void setChannel(String str) {
            D();
            ((AdRequestInfo) this.b_4).setChannel(str);
        }

        public final void setName(String str) {
            D();
            ((AdRequestInfo) this.b_4).setName(str);
        }

        public final void setPage(String str) {
            D();
            ((AdRequestInfo) this.b_4).setPage(str);
        }

        public final void setPriority(int i) {
            D();
            ((AdRequestInfo) this.b_4).setPriority(i);
        }

        public final void setRegion(String str) {
            D();
            ((AdRequestInfo) this.b_4).setRegion(str);
        }

        public final void setScene(String str) {
            D();
            ((AdRequestInfo) this.b_4).setScene(str);
        }

        public final void setSdkVersion(String str) {
            D();
            ((AdRequestInfo) this.b_4).setSdkVersion(str);
        }

        public final void setSlot(String str) {
            D();
            ((AdRequestInfo) this.b_4).setSlot(str);
        }

        public final void setSource(String str) {
            D();
            ((AdRequestInfo) this.b_4).setSource(str);
        }

        public final void setTimestamp(long j) {
            D();
            ((AdRequestInfo) this.b_4).setTimestamp(j);
        }

        public final void setType(String str) {
            D();
            ((AdRequestInfo) this.b_4).setType(str);
        }
    }

    private void setSdkVersion(String str) {
        this.sdkVersion_ = str;
    }

    private void setTimestamp(long j) {
        this.timestamp_ = j;
    }

    /**
     * Always returns the same object, built and passed to F() when the class loads.
     */
    public static AdRequestInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Obtained from the default instance through E().
     */
    public static com.norratra.ad.z3.y<AdRequestInfo> parser() {
        return DEFAULT_INSTANCE.E();
    }
}
