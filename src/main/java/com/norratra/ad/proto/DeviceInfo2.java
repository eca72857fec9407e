/*
 * Holds a message of seven string fields and four int fields and converts it to and from a tagged
 * binary encoding through methods that override its base class. The entry point a() dispatches on
 * the ordinal of its first argument: it combines this message with another field by field, reads
 * fields from an input stream into this object, or creates instances, builders and one lazily
 * created l.b held in parser. s() totals the encoded size and a(h) writes the fields with the same
 * field numbers in the same order, so the two must change together. A field counts as present only
 * when its string is non-empty or its int is non-zero.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class DeviceInfo2 extends com.norratra.ad.z3.l<DeviceInfo2, DeviceInfo2.Builder> implements com.norratra.ad.z3.w {
    /**
     * Created once in the static initializer and shared: getDefaultInstance(), every Builder's
     * constructor and cases 0, 2 and 6 of a() all hand out or use this same object.
     */
    public static final DeviceInfo2 defaultInstance;
    /**
     * Assigned only in case 7 of a() and reused afterwards; volatile, so the unlocked null check
     * there sees a fully constructed object.
     */
    public static volatile com.norratra.ad.z3.l.b parser;
    /**
     * Strings start as "" and ints as 0, and s() and a(h) treat exactly those values as absent, so
     * a field set to "" or 0 is left out of the encoding and reads back the same as never set.
     */
    public String alpha = "";
    public String beta = "";
    public int code;
    public String delta = "";
    public int extra;
    public String first = "";
    public String gamma = "";
    public String epsilon = "";
    public int level;
    public int mode;
    public String zeta = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<DeviceInfo2, DeviceInfo2.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(DeviceInfo2.getDefaultInstance());
        }
    }

    static {
        // Runs on first use of the class, so the default instance exists before any static
        // accessor can return it; F() is called on it right after it is stored.
        DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        defaultInstance = deviceInfo2;
        deviceInfo2.F();
    }

    public static DeviceInfo2 getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Calls G() on the shared default instance and discards the result; being a static method, it
     * also forces the static initializer if the class has not been initialised yet.
     */
    public static void warmUp() {
        defaultInstance.G();
    }

    /**
     * Delegates to E() on the default instance; the only place this class assigns the parser field
     * is case 7 of a().
     */
    public static com.norratra.ad.z3.y<DeviceInfo2> parser() {
        return defaultInstance.E();
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object obj, Object obj2) {
        // Exit flag for the parse loop in case 2; case 1 also reads it, and there it is always
        // still false because only case 2 ever sets it.
        boolean done = false;
        // The requested operation is identified by its ordinal.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            // Combines this message with deviceInfo2 one field at a time: each visitor.a call gets
            // both values and a presence flag for each side, taken from a non-empty string or
            // non-zero int, and its result replaces this message's field. String overloads take
            // flag, value, flag, value, while int overloads take value, value, flag, flag, so
            // argument order differs by type.
            case 1: {
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) obj;
                DeviceInfo2 deviceInfo2 = (DeviceInfo2) obj2;
                this.first = visitor.a(!this.first.isEmpty(), this.first, !deviceInfo2.first.isEmpty(), deviceInfo2.first);
                int mode = this.mode;
                boolean hasMode = mode != 0;
                int otherMode = deviceInfo2.mode;
                this.mode = visitor.a(mode, otherMode, hasMode, otherMode != 0);
                int code = this.code;
                boolean hasCode = code != 0;
                int otherCode = deviceInfo2.code;
                this.code = visitor.a(code, otherCode, hasCode, otherCode != 0);
                int level = this.level;
                boolean hasLevel = level != 0;
                int otherLevel = deviceInfo2.level;
                this.level = visitor.a(level, otherLevel, hasLevel, otherLevel != 0);
                this.alpha = visitor.a(!this.alpha.isEmpty(), this.alpha, !deviceInfo2.alpha.isEmpty(), deviceInfo2.alpha);
                this.beta = visitor.a(!this.beta.isEmpty(), this.beta, !deviceInfo2.beta.isEmpty(), deviceInfo2.beta);
                this.gamma = visitor.a(!this.gamma.isEmpty(), this.gamma, !deviceInfo2.gamma.isEmpty(), deviceInfo2.gamma);
                this.delta = visitor.a(!this.delta.isEmpty(), this.delta, !deviceInfo2.delta.isEmpty(), deviceInfo2.delta);
                this.epsilon = visitor.a(!this.epsilon.isEmpty(), this.epsilon, !deviceInfo2.epsilon.isEmpty(), deviceInfo2.epsilon);
                this.zeta = visitor.a(!this.zeta.isEmpty(), this.zeta, !deviceInfo2.zeta.isEmpty(), deviceInfo2.zeta);
                int extra = this.extra;
                boolean hasExtra = extra != 0;
                int otherExtra = deviceInfo2.extra;
                // done is false in this case, so the last argument reduces to otherExtra != 0, the
                // same flag the other int fields use.
                this.extra = visitor.a(extra, otherExtra, hasExtra, otherExtra != 0 ? true : done);
                return this;
            }
            // Reads tags until a 0 tag or one that f(tag) rejects, assigning known fields as they
            // appear; a field that occurs twice keeps its last value. Each tag equals the field
            // number used by a(h) times eight plus 2 for string fields or 0 for int fields, e.g.
            // 90 = 11·8 + 2 for alpha and 168 = 21·8 + 0 for extra.
            case 2: {
                com.norratra.ad.z3.g codedInputStream = (com.norratra.ad.z3.g) obj;
                com.norratra.ad.z3.j extensionRegistryLite = (com.norratra.ad.z3.j) obj2;
                while (!done) {
                    try {
                        int tag = codedInputStream.n();
                        switch (tag) {
                            case 0:
                                // Breaking out of the switch reaches done = true, so a 0 tag ends
                                // the loop.
                                break;
                            case 10:
                                this.first = codedInputStream.m();
                                continue;
                            case 16:
                                this.mode = codedInputStream.j();
                                continue;
                            case 24:
                                this.code = codedInputStream.j();
                                continue;
                            case 32:
                                this.level = codedInputStream.j();
                                continue;
                            case 90:
                                this.alpha = codedInputStream.m();
                                continue;
                            case 98:
                                this.beta = codedInputStream.m();
                                continue;
                            case 106:
                                this.gamma = codedInputStream.m();
                                continue;
                            case 114:
                                this.delta = codedInputStream.m();
                                continue;
                            case 122:
                                this.epsilon = codedInputStream.m();
                                continue;
                            case 130:
                                this.zeta = codedInputStream.m();
                                continue;
                            case 168:
                                this.extra = codedInputStream.j();
                                continue;
                            // Any other tag is passed to f(tag): true moves on to the next tag,
                            // false breaks to done = true and stops reading.
                            default:
                                if (!codedInputStream.f(tag)) {
                                    break;
                                }
                                continue;
                        }
                        done = true;
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    } finally {
                    }
                }
                // Parsed values stay on this object, but the method returns defaultInstance after
                // the switch, as case 6 does.
                break;
            }
            case 3:
                return null;
            case 4:
                return new DeviceInfo2();
            case 5:
                // The Builder's constructor passes the shared default instance to its base class.
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the second null check inside the lock stops two threads
                // that both saw null from each creating an l.b, so all callers share one.
                if (parser == null) {
                    synchronized (DeviceInfo2.class) {
                        if (parser == null) {
                            parser = new com.norratra.ad.z3.l.b<>(defaultInstance);
                        }
                    }
                }
                return parser;
            // Ordinals are never negative, so this rejects any ordinal above 7.
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final int s() {
        // c_3 is treated as unset while it is -1; any other value is returned without looking at
        // the fields again.
        int i = this.c_3;
        if (i != -1) {
            return i;
        }
        // Starts with field 1 and adds each present field under the same number a(h) writes, e.g.
        // a non-empty first with mode = 5 and nothing else gives h.a(1, first) + h.a(2, 5).
        int computeStringSize = !this.first.isEmpty() ? com.norratra.ad.z3.h.a(1, this.first) : 0;
        int i2 = this.mode;
        if (i2 != 0) {
            computeStringSize += com.norratra.ad.z3.h.a(2, i2);
        }
        int i3 = this.code;
        if (i3 != 0) {
            computeStringSize += com.norratra.ad.z3.h.a(3, i3);
        }
        int i4 = this.level;
        if (i4 != 0) {
            computeStringSize += com.norratra.ad.z3.h.a(4, i4);
        }
        if (!this.alpha.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(11, this.alpha);
        }
        if (!this.beta.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(12, this.beta);
        }
        if (!this.gamma.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(13, this.gamma);
        }
        if (!this.delta.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(14, this.delta);
        }
        if (!this.epsilon.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(15, this.epsilon);
        }
        if (!this.zeta.isEmpty()) {
            computeStringSize += com.norratra.ad.z3.h.a(16, this.zeta);
        }
        int i5 = this.extra;
        if (i5 != 0) {
            computeStringSize += com.norratra.ad.z3.h.a(21, i5);
        }
        // Stores the total in c_3 so the next call returns it at once.
        this.c_3 = computeStringSize;
        return computeStringSize;
    }

    @Override
    public final void a(com.norratra.ad.z3.h codedOutputStream) {
        if (!this.first.isEmpty()) {
            codedOutputStream.b(1, this.first);
        }
        int i = this.mode;
        if (i != 0) {
            codedOutputStream.d(2, i);
        }
        int i2 = this.code;
        if (i2 != 0) {
            codedOutputStream.d(3, i2);
        }
        int i3 = this.level;
        if (i3 != 0) {
            codedOutputStream.d(4, i3);
        }
        if (!this.alpha.isEmpty()) {
            codedOutputStream.b(11, this.alpha);
        }
        if (!this.beta.isEmpty()) {
            codedOutputStream.b(12, this.beta);
        }
        if (!this.gamma.isEmpty()) {
            codedOutputStream.b(13, this.gamma);
        }
        if (!this.delta.isEmpty()) {
            codedOutputStream.b(14, this.delta);
        }
        if (!this.epsilon.isEmpty()) {
            codedOutputStream.b(15, this.epsilon);
        }
        if (!this.zeta.isEmpty()) {
            codedOutputStream.b(16, this.zeta);
        }
        int i4 = this.extra;
        if (i4 != 0) {
            codedOutputStream.d(21, i4);
        }
    }
}
