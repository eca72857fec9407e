/*
 * Holds three strings and converts them to and from a tagged binary encoding under field numbers 1
 * to 3, with a Builder whose setters write each string. a() dispatches on the ordinal of its first
 * argument to merge with another message, parse a stream into this object, or create instances,
 * builders and one lazily created l.b kept in parser. s() and a(h) cover the same fields in the
 * same order and both skip empty strings, so "" and unset are encoded alike.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class ThreeStringInfo extends com.norratra.ad.z3.l<ThreeStringInfo, ThreeStringInfo.Builder> implements com.norratra.ad.z3.w {
    /**
     * Created once in the static initializer and shared by getDefaultInstance(), every Builder's
     * constructor and cases 0, 2 and 6 of a().
     */
    public static final ThreeStringInfo defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    public String first = "";
    public String second = "";
    public String third = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<ThreeStringInfo, ThreeStringInfo.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ThreeStringInfo.getDefaultInstance());
        }

        /**
         * Runs D() before storing str as field 2 of the message held in b_4; an empty str leaves
         * field 2 out of the encoding.
         */
        public final void setSecond(String str) {
            D();
            ThreeStringInfo threeStringInfo = this.b_4;
            ThreeStringInfo threeStringInfo2 = ThreeStringInfo.defaultInstance;
            threeStringInfo.getClass();
            threeStringInfo.second = str;
        }

        /**
         * Same steps as setSecond, applied to field 1.
         */
        public final void setFirst(String str) {
            D();
            ThreeStringInfo threeStringInfo = this.b_4;
            ThreeStringInfo threeStringInfo2 = ThreeStringInfo.defaultInstance;
            threeStringInfo.getClass();
            threeStringInfo.first = str;
        }

        /**
         * Same steps as setSecond, applied to field 3.
         */
        public final void setThird(String str) {
            D();
            ThreeStringInfo threeStringInfo = this.b_4;
            ThreeStringInfo threeStringInfo2 = ThreeStringInfo.defaultInstance;
            threeStringInfo.getClass();
            threeStringInfo.third = str;
        }
    }

    static {
        // Stores the shared default instance and calls F() on it before any static accessor can
        // return it.
        ThreeStringInfo threeStringInfo = new ThreeStringInfo();
        defaultInstance = threeStringInfo;
        threeStringInfo.F();
    }

    public static ThreeStringInfo getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Delegates to E() on the default instance; this class assigns the parser field only in case 7
     * of a().
     */
    public static com.norratra.ad.z3.y<ThreeStringInfo> parser() {
        return defaultInstance.E();
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object obj, Object obj2) {
        // The requested operation is identified by its ordinal.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // Combines with threeStringInfo field by field: each visitor.a call gets this
                // side's non-empty flag and value, then the other side's, and its result replaces
                // this field.
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) obj;
                ThreeStringInfo threeStringInfo = (ThreeStringInfo) obj2;
                this.first = visitor.a(!this.first.isEmpty(), this.first, !threeStringInfo.first.isEmpty(), threeStringInfo.first);
                this.second = visitor.a(!this.second.isEmpty(), this.second, !threeStringInfo.second.isEmpty(), threeStringInfo.second);
                // true ^ isEmpty() equals !isEmpty(), the same flag the two lines above compute.
                this.third = visitor.a(!this.third.isEmpty(), this.third, true ^ threeStringInfo.third.isEmpty(), threeStringInfo.third);
                return this;
            }
            case 2: {
                // Reads tags until 0 or one that f(tag) rejects; 10, 18 and 26 are field numbers 1
                // to 3 times eight plus 2, and a repeated field keeps its last value.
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
                return new ThreeStringInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field, so concurrent first calls share
                // one l.b built from the default instance.
                if (parser == null) {
                    synchronized (ThreeStringInfo.class) {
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
        // A c_3 of -1 means nothing is cached; any other value is returned unchanged.
        int i = this.c_3;
        if (i != -1) {
            return i;
        }
        // Adds h.a(n, value) for each non-empty string with n from 1 to 3; all three empty gives a
        // cached total of 0.
        int computeStringSize = !this.first.isEmpty() ? com.norratra.ad.z3.h.a(1, this.first) : 0;
        if (!this.second.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(2, this.second);
        }
        if (!this.third.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(3, this.third);
        }
        this.c_3 = computeStringSize;
        return computeStringSize;
    }

    @Override
    public final void a(com.norratra.ad.z3.h codedOutputStream) {
        // Writes only non-empty strings, in field order 1 to 3, matching what s() counts.
        if (!this.first.isEmpty()) {
            codedOutputStream.b(1, this.first);
        }
        if (!this.second.isEmpty()) {
            codedOutputStream.b(2, this.second);
        }
        if (!this.third.isEmpty()) {
            codedOutputStream.b(3, this.third);
        }
    }
}
