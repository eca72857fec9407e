/*
 * Pairs a name string with an integer count and hooks them into the generic base type through the
 * dispatch method a. That method switches on the request's ordinal to merge another instance, read
 * fields from an input, build a new instance or builder, or hand out a parser created once under a
 * lock. Here the string comes first: it is field 1 in the size method s and in the writer, and the
 * count is field 2. Both methods omit an empty name and a zero count. The size is cached in the
 * inherited c_3, and the static block prepares the one shared default instance.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class NameCountMessage extends com.norratra.ad.z3.l<NameCountMessage, NameCountMessage.Builder> implements com.norratra.ad.z3.w {
    public static final NameCountMessage DEFAULT_INSTANCE;
    public static volatile com.norratra.ad.z3.l.b PARSER;
    public int count_;
    public String name_ = "";

    public NameCountMessage() {
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<NameCountMessage, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            // The builder is seeded with the default instance. Each setter calls D() before
            // storing into b_4.
            super(NameCountMessage.getDefaultInstance());
        }

        public final void setName(String value) {
            D();
            ((NameCountMessage) this.b_4).name_ = value;
        }

        public final void setCount(int value) {
            D();
            ((NameCountMessage) this.b_4).count_ = value;
        }
    }

    public static NameCountMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    public static com.norratra.ad.z3.y<NameCountMessage> parser() {
        return DEFAULT_INSTANCE.E();
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // merges the fields of another instance through the visitor
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                NameCountMessage other = (NameCountMessage) arg1;
                // An empty name is passed to the visitor as absent. The visitor's result becomes
                // this instance's name.
                this.name_ = visitor.a(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                int count = this.count_;
                // A count of 0 is likewise reported as absent.
                boolean hasCount = count != 0;
                int otherCount = other.count_;
                this.count_ = visitor.a(count, otherCount, hasCount, otherCount != 0);
                return this;
            }
            case 2: {
                // reads fields from the input until the end tag
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
                com.norratra.ad.z3.j extensionRegistry = (com.norratra.ad.z3.j) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.n();
                        // A zero tag ends parsing. Tag 10 fills the name and tag 16 fills the
                        // count. Any other tag is handed to input.f, and parsing stops when that
                        // returns false.
                        if (tag != 0) {
                            if (tag == 10) {
                                this.name_ = input.m();
                                continue;
                            }
                            if (tag == 16) {
                                this.count_ = input.j();
                                continue;
                            }
                            if (input.f(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // The IOException is wrapped twice, in z3.o and then in a
                        // RuntimeException, matching the catch above.
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new NameCountMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The volatile PARSER plus a second check inside the lock means racing first calls
                // create only one parser.
                if (PARSER == null) {
                    synchronized (NameCountMessage.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases 2 and 6 break out of the switch and land on this return of the default instance.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int s() {
        int cached = this.c_3;
        // -1 is the not-yet-computed marker. Any other cached value is returned without re-reading
        // the fields.
        if (cached != -1) {
            return cached;
        }
        // An empty name adds nothing. For example, name "" with count 3 gives just h.a(2, 3).
        int size = !this.name_.isEmpty() ? com.norratra.ad.z3.h.a(1, this.name_) : 0;
        int count = this.count_;
        if (count != 0) {
            size += com.norratra.ad.z3.h.a(2, count);
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // The write order (name, then count) and the skip rules match s, so the cached size covers
        // exactly what is written.
        if (!this.name_.isEmpty()) {
            output.b(1, this.name_);
        }
        int count = this.count_;
        if (count != 0) {
            output.d(2, count);
        }
    }

    static {
        NameCountMessage nameCountMessage = new NameCountMessage();
        DEFAULT_INSTANCE = nameCountMessage;
        // F() is applied to the default instance as soon as it is stored, before the accessors can
        // return it.
        nameCountMessage.F();
    }
}
