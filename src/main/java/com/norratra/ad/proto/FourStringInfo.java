/*
 * Holds four strings and converts them to and from a tagged binary encoding under field numbers 1
 * to 4, with a Builder whose setters write each string. a() dispatches on the ordinal of its first
 * argument to combine with another message, parse a stream into this object, or create instances,
 * builders and one lazily created l.b kept in parser. s() sums the encoded size and a(h) writes
 * the same fields in the same order; both treat an empty string as absent.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class FourStringInfo extends com.norratra.ad.z3.l<FourStringInfo, FourStringInfo.Builder> implements com.norratra.ad.z3.w {
    /**
     * Created once in the static initializer and shared by getDefaultInstance(), newBuilder(),
     * every Builder's constructor and cases 0, 2 and 6 of a().
     */
    public static final FourStringInfo defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    /**
     * Each string starts as "", and since "" is never encoded, an empty field and an unset one
     * read back identically.
     */
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<FourStringInfo, FourStringInfo.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(FourStringInfo.getDefaultInstance());
        }

        /**
         * Calls D() first and then stores str as the second field of the message held in b_4;
         * passing "" drops field 2 from what s() and a(h) produce.
         */
        public final void setSecond(String str) {
            D();
            FourStringInfo fourStringInfo = this.b_4;
            FourStringInfo fourStringInfo2 = FourStringInfo.defaultInstance;
            fourStringInfo.getClass();
            fourStringInfo.second = str;
        }

        /**
         * Same steps as setSecond, applied to field 3.
         */
        public final void setThird(String str) {
            D();
            FourStringInfo fourStringInfo = this.b_4;
            FourStringInfo fourStringInfo2 = FourStringInfo.defaultInstance;
            fourStringInfo.getClass();
            fourStringInfo.third = str;
        }

        /**
         * Same steps as setSecond, applied to field 1.
         */
        public final void setFirst(String str) {
            D();
            FourStringInfo fourStringInfo = this.b_4;
            FourStringInfo fourStringInfo2 = FourStringInfo.defaultInstance;
            fourStringInfo.getClass();
            fourStringInfo.first = str;
        }

        /**
         * Same steps as setSecond, applied to field 4.
         */
        public final void setFourth(String str) {
            D();
            FourStringInfo fourStringInfo = this.b_4;
            FourStringInfo fourStringInfo2 = FourStringInfo.defaultInstance;
            fourStringInfo.getClass();
            fourStringInfo.fourth = str;
        }
    }

    static {
        // Stores the shared default instance and calls F() on it before any static accessor can
        // return it.
        FourStringInfo fourStringInfo = new FourStringInfo();
        defaultInstance = fourStringInfo;
        fourStringInfo.F();
    }

    public static FourStringInfo getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Returns defaultInstance.G() typed as a Builder; the first call also triggers the static
     * initializer.
     */
    public static Builder newBuilder() {
        return defaultInstance.G();
    }

    public static com.norratra.ad.z3.y<FourStringInfo> parser() {
        return defaultInstance.E();
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object obj, Object obj2) {
        // The requested operation is identified by its ordinal.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            // Combines with fourStringInfo field by field: each visitor.a call gets this side's
            // presence flag and value, then the other side's, where presence means a non-empty
            // string, and its result replaces this field.
            case 1: {
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) obj;
                FourStringInfo fourStringInfo = (FourStringInfo) obj2;
                this.first = visitor.a(!this.first.isEmpty(), this.first, !fourStringInfo.first.isEmpty(), fourStringInfo.first);
                this.second = visitor.a(!this.second.isEmpty(), this.second, !fourStringInfo.second.isEmpty(), fourStringInfo.second);
                this.third = visitor.a(!this.third.isEmpty(), this.third, !fourStringInfo.third.isEmpty(), fourStringInfo.third);
                // true ^ isEmpty() equals !isEmpty(), the same flag the other three lines compute.
                this.fourth = visitor.a(!this.fourth.isEmpty(), this.fourth, true ^ fourStringInfo.fourth.isEmpty(), fourStringInfo.fourth);
                return this;
            }
            // Reads tags until 0 or one that f(tag) rejects; 10, 18, 26 and 34 are field numbers 1
            // to 4 times eight plus 2, matching the numbers a(h) writes, and a repeated field
            // keeps its last value.
            case 2: {
                com.norratra.ad.z3.g the = (com.norratra.ad.z3.g) obj;
                com.norratra.ad.z3.j extensionRegistryLite = (com.norratra.ad.z3.j) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = the.n();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.first = the.m();
                                continue;
                            }
                            if (tag == 18) {
                                this.second = the.m();
                                continue;
                            }
                            if (tag == 26) {
                                this.third = the.m();
                                continue;
                            }
                            if (tag == 34) {
                                this.fourth = the.m();
                                continue;
                            }
                            // Any other tag goes to f(tag): true moves on to the next tag, false
                            // ends the loop.
                            if (the.f(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (com.norratra.ad.z3.o e) {
                        // Both exception kinds surface as RuntimeException; an IOException's
                        // message is first wrapped in an o.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    } finally {
                    }
                }
                // Parsed values stay on this object; the method returns defaultInstance after the
                // switch.
                break;
            }
            case 3:
                return null;
            case 4:
                return new FourStringInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field, so concurrent first calls end up
                // sharing one l.b built from the default instance.
                if (parser == null) {
                    synchronized (FourStringInfo.class) {
                        if (parser == null) {
                            parser = new com.norratra.ad.z3.l.b<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final int s() {
        // A c_3 of -1 means nothing is cached yet; any other value is returned as is.
        int i = this.c_3;
        if (i != -1) {
            return i;
        }
        // Adds h.a(n, value) for each non-empty string with n from 1 to 4; with all four empty the
        // total is 0, and that 0 is cached as well.
        int computeStringSize = !this.first.isEmpty() ? com.norratra.ad.z3.h.a(1, this.first) : 0;
        if (!this.second.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(2, this.second);
        }
        if (!this.third.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(3, this.third);
        }
        if (!this.fourth.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(4, this.fourth);
        }
        this.c_3 = computeStringSize;
        return computeStringSize;
    }

    @Override
    public final void a(com.norratra.ad.z3.h codedOutputStream) {
        // Writes only non-empty strings, in field order 1 to 4, matching what s() counts.
        if (!this.first.isEmpty()) {
            codedOutputStream.b(1, this.first);
        }
        if (!this.second.isEmpty()) {
            codedOutputStream.b(2, this.second);
        }
        if (!this.third.isEmpty()) {
            codedOutputStream.b(3, this.third);
        }
        if (!this.fourth.isEmpty()) {
            codedOutputStream.b(4, this.fourth);
        }
    }
}
