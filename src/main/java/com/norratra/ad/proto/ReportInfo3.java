/*
 * Holds a report record of four numeric fields and four string fields, each treated as unset when
 * it is zero or empty. Method a(h, ...) serves as the single entry point for merging, parsing from
 * input and creating instances, builders or the PARSER, and parsed values are written straight
 * into this instance. Serialisation in a(output) and the size in s() walk fields 1 to 8 in order
 * and skip the same zero or empty values, so the two must be edited together. Builder setters
 * write into b_4 after calling D().
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class ReportInfo3 extends com.norratra.ad.z3.l<ReportInfo3, ReportInfo3.Builder> implements com.norratra.ad.z3.w {
    public static final ReportInfo3 DEFAULT_INSTANCE = new ReportInfo3();
    /**
     * Set only once, in case 7 of a(...), under a lock on ReportInfo3.class; volatile lets threads
     * that see it non-null skip the lock.
     */
    public static volatile com.norratra.ad.z3.l.b PARSER;
    public int type;
    public long timestamp;
    public int status;
    public int count;
    /**
     * Strings start out empty, and an empty string is skipped when writing and sizing, just like a
     * zero number.
     */
    public String name = "";
    public String url = "";
    public String content = "";
    public String extra = "";

    // Generated-message operations, selected by the ordinal of the requested method.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i)arg0;
                ReportInfo3 other = (ReportInfo3)arg1;
                // The int overload of visitor.a takes both values first and the two non-zero flags
                // last, while the string and long calls take flag, value, flag, value; keep each
                // order when adding a field.
                this.type = visitor.a(this.type, other.type, (this.type != 0), other.type != 0);
                this.name = visitor.a(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                this.timestamp = visitor.a((this.timestamp != 0), this.timestamp, other.timestamp != 0, other.timestamp);
                this.url = visitor.a(!this.url.isEmpty(), this.url, !other.url.isEmpty(), other.url);
                this.content = visitor.a(!this.content.isEmpty(), this.content, !other.content.isEmpty(), other.content);
                this.extra = visitor.a(!this.extra.isEmpty(), this.extra, !other.extra.isEmpty(), other.extra);
                this.count = visitor.a(this.count, other.count, (this.count != 0), other.count != 0);
                this.status = visitor.a(this.status, other.status, (this.status != 0), other.status != 0);
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g)arg0;
                com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j)arg1;
                boolean done = false;
                // Reads tagged fields until the end of input or an unknown tag that cannot be skipped.
                while (!done) {
                    try {
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Each tag is the field number * 8 plus the wire type: 0 for numeric
                            // fields (8, 24, 56 and 64 are fields 1, 3, 7 and 8) and 2 for strings
                            // (18, 34, 42 and 50 are fields 2, 4, 5 and 6), matching the numbers
                            // used in a(output).
                            case 8:
                                this.type = input.j();
                                break;
                            case 18:
                                this.name = input.m();
                                break;
                            case 24:
                                this.timestamp = input.k();
                                break;
                            case 34:
                                this.url = input.m();
                                break;
                            case 42:
                                this.content = input.m();
                                break;
                            case 50:
                                this.extra = input.m();
                                break;
                            case 56:
                                this.count = input.j();
                                break;
                            case 64:
                                this.status = input.j();
                                break;
                            default: {
                                // Any other tag is passed to input.f, and parsing stops when that
                                // returns false; s() and a(output) cover only the eight known
                                // fields, so this class writes out no bytes from such tags.
                                if (!input.f(tag)) {
                                    done = true;
                                }
                            }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Both kinds of exception end up as RuntimeException; other I/O errors
                        // keep only their message, rewrapped in o.
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new ReportInfo3();
            case 5:
                return new Builder();
            case 6:
                // Breaks to the shared return, which gives DEFAULT_INSTANCE, as case 2 does after
                // parsing into this instance.
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ReportInfo3.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static ReportInfo3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.norratra.ad.z3.y<ReportInfo3> parser() {
        return DEFAULT_INSTANCE.E();
    }

    static {
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if (this.type != 0) {
            output.d(1, this.type);
        }
        if (!this.name.isEmpty()) {
            output.b(2, this.name);
        }
        if (this.timestamp != 0) {
            // For the long timestamp the value comes first and the field number 3 second, the
            // reverse of the int and string calls; h.a(this.timestamp, 3) in s() follows the same
            // order.
            output.d(this.timestamp, 3);
        }
        if (!this.url.isEmpty()) {
            output.b(4, this.url);
        }
        if (!this.content.isEmpty()) {
            output.b(5, this.content);
        }
        if (!this.extra.isEmpty()) {
            output.b(6, this.extra);
        }
        if (this.count != 0) {
            output.d(7, this.count);
        }
        if (this.status != 0) {
            output.d(8, this.status);
        }
    }

    @Override
    public final int s() {
        // c_3 caches the size, with -1 meaning not yet computed; once it is set, it is returned
        // without rechecking any field, so fields must not change after the size is read.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.type != 0) {
            size += com.norratra.ad.z3.h.a(1, this.type);
        }
        if (!this.name.isEmpty()) {
            size += com.norratra.ad.z3.h.a(2, this.name);
        }
        if (this.timestamp != 0) {
            size += com.norratra.ad.z3.h.a(this.timestamp, 3);
        }
        if (!this.url.isEmpty()) {
            size += com.norratra.ad.z3.h.a(4, this.url);
        }
        if (!this.content.isEmpty()) {
            size += com.norratra.ad.z3.h.a(5, this.content);
        }
        if (!this.extra.isEmpty()) {
            size += com.norratra.ad.z3.h.a(6, this.extra);
        }
        if (this.count != 0) {
            size += com.norratra.ad.z3.h.a(7, this.count);
        }
        if (this.status != 0) {
            size += com.norratra.ad.z3.h.a(8, this.status);
        }
        this.c_3 = size;
        return size;
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<ReportInfo3, ReportInfo3.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ReportInfo3.getDefaultInstance());
        }

        /**
         * Each setter calls D() before writing into b_4 and returns nothing, so calls cannot be
         * chained; the value is stored without a null check.
         */
        public final void setType(int value) {
            this.D();
            this.b_4.type = value;
        }

        public final void setExtra(String value) {
            this.D();
            this.b_4.extra = value;
        }

        public final void setName(String value) {
            this.D();
            this.b_4.name = value;
        }

        public final void setUrl(String value) {
            this.D();
            this.b_4.url = value;
        }

        public final void setTimestamp(long value) {
            this.D();
            this.b_4.timestamp = value;
        }

        public final void setContent(String value) {
            this.D();
            this.b_4.content = value;
        }
    }
}
