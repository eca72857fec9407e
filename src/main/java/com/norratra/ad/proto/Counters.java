/*
 * Holds six int counters under field numbers 1 to 6, and treats a counter as absent whenever it is
 * 0. The writer a(h) and the size method s() test the same non-zero conditions in the same field
 * order, and s() caches its total in c_3. The dispatcher a(l.h, Object, Object) parses by reading
 * tags until a zero tag. The same dispatcher merges another instance and hands out the shared
 * default instance, new instances, builders and the parser it creates on first request. Every
 * Builder setter calls D() before writing into the instance held in b_4.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class Counters extends
        com.norratra.ad.z3.l<Counters, Counters.Builder> implements
        com.norratra.ad.z3.w {
    public static final Counters DEFAULT_INSTANCE;
    /**
     * Non-zero is the only presence test here: the writer, s() and the merge all check it, so
     * setting a counter back to 0 drops it from the encoded form.
     */
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;

    public Counters() {}

    /**
     * Volatile so that the unlocked null check in case 7 of the dispatcher sees a fully built
     * parser once another thread has stored it.
     */
    public static volatile com.norratra.ad.z3.l.b PARSER;

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // Fields are written in ascending field-number order; with first = 5 and the rest 0, only
        // field 1 is emitted.
        if (this.first != 0) {
            output.d(1, this.first);
        }
        if (this.second != 0) {
            output.d(2, this.second);
        }
        if (this.third != 0) {
            output.d(3, this.third);
        }
        if (this.fourth != 0) {
            output.d(4, this.fourth);
        }
        if (this.fifth != 0) {
            output.d(5, this.fifth);
        }
        if (this.sixth != 0) {
            output.d(6, this.sixth);
        }
    }

    @Override
    public final int s() {
        // A cached value other than -1 is returned without recounting, so field changes made after
        // the first call are not reflected until c_3 holds -1 again.
        int cachedSize = this.c_3;
        if (cachedSize != -1) {
            return cachedSize;
        }
        // Each term mirrors one guarded write in a(h) with the same field number, so a field added
        // to one method needs the matching change in the other.
        int size = 0;
        if (this.first != 0) {
            size += com.norratra.ad.z3.h.a(1,
                    this.first);
        }
        if (this.second != 0) {
            size += com.norratra.ad.z3.h.a(2,
                    this.second);
        }
        if (this.third != 0) {
            size += com.norratra.ad.z3.h.a(3,
                    this.third);
        }
        if (this.fourth != 0) {
            size += com.norratra.ad.z3.h.a(4,
                    this.fourth);
        }
        if (this.fifth != 0) {
            size += com.norratra.ad.z3.h.a(5,
                    this.fifth);
        }
        if (this.sixth != 0) {
            size += com.norratra.ad.z3.h.a(6,
                    this.sixth);
        }
        this.c_3 = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }
    public static final class Builder extends
            com.norratra.ad.z3.l.a<Counters, Builder> implements
            com.norratra.ad.z3.w {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * D() runs before every write to b_4, so setters must keep this order.
         */
        public final void setFirst(int value) {
            this.D();
            ((Counters) this.b_4).first = value;
        }

        public final void setSecond(int value) {
            this.D();
            ((Counters) this.b_4).second = value;
        }

        public final void setThird(int value) {
            this.D();
            ((Counters) this.b_4).third = value;
        }

        public final void setFourth(int value) {
            this.D();
            ((Counters) this.b_4).fourth = value;
        }

        public final void setFifth(int value) {
            this.D();
            ((Counters) this.b_4).fifth = value;
        }
    }

    public static com.norratra.ad.z3.y<Counters> parser() {
        return DEFAULT_INSTANCE.E();
    }

    public static Counters getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(
            com.norratra.ad.z3.l.h method,
            Object arg0, Object arg1) {
        // Cases follow the ordinal of the l.h constant, so they depend on the order in which that
        // type declares its constants.
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // merge the set fields of another instance
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                Counters other = (Counters) arg1;
                // The visitor gets both values plus a non-zero flag for each, and its result
                // replaces this field; which side wins is left to the visitor.
                this.first
                        = visitor.a(this.first, other.first,
                        this.first != 0, other.first != 0);
                this.second
                        = visitor.a(this.second, other.second,
                        this.second != 0, other.second != 0);
                this.third
                        = visitor.a(this.third, other.third,
                        this.third != 0, other.third != 0);
                this.fourth
                        = visitor.a(this.fourth, other.fourth,
                        this.fourth != 0, other.fourth != 0);
                this.fifth
                        = visitor.a(this.fifth, other.fifth,
                        this.fifth != 0, other.fifth != 0);
                this.sixth
                        = visitor.a(this.sixth, other.sixth,
                        this.sixth != 0, other.sixth != 0);
                return this;
            }
            case 2: {
                // read fields from the stream until the end tag
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
                com.norratra.ad.z3.j extensionRegistry =
                        (com.norratra.ad.z3.j) arg1;
                boolean done = false;
                // Each tag is the field number times eight plus a type code of 0, so 8 is field 1
                // and 48 is field 6 (6 * 8 + 0). A zero tag ends the loop, and so does a false
                // result from input.f for any other tag.
                while (!done) {
                    try {
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                // A field number seen twice overwrites the earlier value, so the
                                // last occurrence wins.
                                this.first = input.j();
                                break;
                            }
                            case 16: {
                                this.second = input.j();
                                break;
                            }
                            case 24: {
                                this.third = input.j();
                                break;
                            }
                            case 32: {
                                this.fourth = input.j();
                                break;
                            }
                            case 40: {
                                this.fifth = input.j();
                                break;
                            }
                            case 48: {
                                this.sixth = input.j();
                                break;
                            }
                            default: {
                                if (!input.f(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Both exception kinds leave as an unchecked RuntimeException. An
                        // IOException is first rewrapped in a z3.o that carries only its message,
                        // so its original cause is not kept.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.norratra.ad.z3.o(
                                        e.getMessage()
                                ));
                    } finally {
                    }
                }
                break;
            }
            case 3: {
                return null;
            }
            case 4: {
                return new Counters();
            }
            case 5: {
                return new Builder();
            }
            case 6: {
                break;
            }
            case 7: {
                // Double-checked locking on the class object: the outer check skips the lock once
                // PARSER exists. The inner check stops two threads that both saw null from each
                // building a parser.
                if (PARSER == null) {
                    synchronized (Counters.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
        // Ordinals that break instead of returning, such as the parse in case 2 and case 6, end
        // here with the shared default instance, not this.
        return DEFAULT_INSTANCE;
    }

    static {
        // Set up in the static initializer so it exists before newBuilder, parser or
        // getDefaultInstance can run; F() is applied to it once here.
        DEFAULT_INSTANCE = new Counters();
        DEFAULT_INSTANCE.F();
    }
}
