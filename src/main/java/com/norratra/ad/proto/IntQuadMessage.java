/*
 * Holds four integers and connects them to the generic base type through the dispatch method a,
 * which switches on the request's ordinal. The cases merge another instance field by field, read
 * values from an input, create an instance or a builder, or return a parser built once under a
 * lock. The size method s and the writer walk the fields in the same order, 1 to 4, and skip any
 * field equal to zero. The result of s is cached in the inherited c_3. A single default instance,
 * created and passed to F() in the static block, serves getDefaultInstance, newBuilder and parser.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class IntQuadMessage extends com.norratra.ad.z3.l<IntQuadMessage, IntQuadMessage.Builder> implements com.norratra.ad.z3.w {
    public static final IntQuadMessage DEFAULT_INSTANCE;
    public static volatile com.norratra.ad.z3.l.b PARSER;
    public int alpha_;
    public int beta_;
    public int gamma_;
    public int delta_;

    public IntQuadMessage() {
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<IntQuadMessage, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            // Every builder starts from the shared default instance. Each setter calls D() first
            // and then writes one integer into b_4.
            super(IntQuadMessage.getDefaultInstance());
        }

        public final void setGamma(int value) {
            D();
            ((IntQuadMessage) this.b_4).gamma_ = value;
        }

        public final void setAlpha(int value) {
            D();
            ((IntQuadMessage) this.b_4).alpha_ = value;
        }

        public final void setDelta(int value) {
            D();
            ((IntQuadMessage) this.b_4).delta_ = value;
        }

        public final void setBeta(int value) {
            D();
            ((IntQuadMessage) this.b_4).beta_ = value;
        }
    }

    public static IntQuadMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    public static com.norratra.ad.z3.y<IntQuadMessage> parser() {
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
                IntQuadMessage other = (IntQuadMessage) arg1;
                int alpha = this.alpha_;
                // For each of the four fields, zero is reported to the visitor as absent and any
                // other value as present. The visitor's return value replaces the field on this
                // instance.
                boolean hasAlpha = alpha != 0;
                int otherAlpha = other.alpha_;
                this.alpha_ = visitor.a(alpha, otherAlpha, hasAlpha, otherAlpha != 0);
                int beta = this.beta_;
                boolean hasBeta = beta != 0;
                int otherBeta = other.beta_;
                this.beta_ = visitor.a(beta, otherBeta, hasBeta, otherBeta != 0);
                int gamma = this.gamma_;
                boolean hasGamma = gamma != 0;
                int otherGamma = other.gamma_;
                this.gamma_ = visitor.a(gamma, otherGamma, hasGamma, otherGamma != 0);
                int delta = this.delta_;
                boolean hasDelta = delta != 0;
                int otherDelta = other.delta_;
                this.delta_ = visitor.a(delta, otherDelta, hasDelta, otherDelta != 0);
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
                        // A tag of 0 stops reading. Tags 8, 16, 24 and 32 fill alpha, beta, gamma
                        // and delta in that order. Anything else goes to input.f, and a false
                        // answer from it also stops the loop.
                        if (tag != 0) {
                            if (tag == 8) {
                                this.alpha_ = input.j();
                                continue;
                            }
                            if (tag == 16) {
                                this.beta_ = input.j();
                                continue;
                            }
                            if (tag == 24) {
                                this.gamma_ = input.j();
                                continue;
                            }
                            if (tag == 32) {
                                this.delta_ = input.j();
                                continue;
                            }
                            if (input.f(tag)) {
                                continue;
                            }
                        }
                        // The loop is reached here by a zero tag or by input.f returning false.
                        done = true;
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Plain IOExceptions are wrapped in z3.o and then in a RuntimeException,
                        // giving the same outer type as the catch above.
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    } catch (Throwable e) {
                        // Other throwables leave unchanged.
                        throw e;
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new IntQuadMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the volatile PARSER is tested again inside the lock, so
                // concurrent first callers share one parser.
                if (PARSER == null) {
                    synchronized (IntQuadMessage.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases 2 and 6 break out of the switch and return the default instance.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int s() {
        int cached = this.c_3;
        // -1 means the size has not been computed yet. Once computed, the value is reused without
        // re-reading the fields.
        if (cached != -1) {
            return cached;
        }
        int alpha = this.alpha_;
        // Each non-zero field adds h.a(number, value) to the size. For example, with only gamma
        // set to 5, the size is h.a(3, 5) and the other three fields add nothing.
        int size = alpha != 0 ? com.norratra.ad.z3.h.a(1, alpha) : 0;
        int beta = this.beta_;
        if (beta != 0) {
            size += com.norratra.ad.z3.h.a(2, beta);
        }
        int gamma = this.gamma_;
        if (gamma != 0) {
            size += com.norratra.ad.z3.h.a(3, gamma);
        }
        int delta = this.delta_;
        if (delta != 0) {
            size += com.norratra.ad.z3.h.a(4, delta);
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        int alpha = this.alpha_;
        // The fields are written in the same order and with the same zero test as in s, so a zero
        // field is neither counted nor written.
        if (alpha != 0) {
            output.d(1, alpha);
        }
        int beta = this.beta_;
        if (beta != 0) {
            output.d(2, beta);
        }
        int gamma = this.gamma_;
        if (gamma != 0) {
            output.d(3, gamma);
        }
        int delta = this.delta_;
        if (delta != 0) {
            output.d(4, delta);
        }
    }

    static {
        IntQuadMessage intQuadMessage = new IntQuadMessage();
        DEFAULT_INSTANCE = intQuadMessage;
        // F() is invoked on the default instance right after it is assigned and before the
        // accessors can expose it.
        intQuadMessage.F();
    }
}
