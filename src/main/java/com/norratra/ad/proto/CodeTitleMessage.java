/*
 * Carries one integer code and one title string, defaulting to zero and the empty string, and
 * wires them into the generic base type through the dispatch method a. That method switches on the
 * request's ordinal to merge another instance, read fields from an input, create an instance or a
 * builder, or return a lazily built parser. The size method s and the writer follow the same rule:
 * a zero code or an empty title is left out. The size is kept in the inherited c_3 and reused once
 * it holds something other than -1. One shared default instance, built in the static block, backs
 * the static accessors.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class CodeTitleMessage extends com.norratra.ad.z3.l<CodeTitleMessage, CodeTitleMessage.Builder> implements com.norratra.ad.z3.w {
    public static final CodeTitleMessage DEFAULT_INSTANCE;
    public static volatile com.norratra.ad.z3.l.b PARSER;
    public int code_;
    public String title_ = "";

    public CodeTitleMessage() {
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<CodeTitleMessage, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            // The builder is seeded with the shared default instance. Each setter calls D() before
            // writing into b_4, so the write lands on whatever b_4 refers to after that call.
            super(CodeTitleMessage.getDefaultInstance());
        }

        public final void setCode(int value) {
            D();
            ((CodeTitleMessage) this.b_4).code_ = value;
        }

        public final void setTitle(String value) {
            D();
            ((CodeTitleMessage) this.b_4).title_ = value;
        }
    }

    public static CodeTitleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    public static com.norratra.ad.z3.y<CodeTitleMessage> parser() {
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
                CodeTitleMessage other = (CodeTitleMessage) arg1;
                int code = this.code_;
                // Zero counts as unset, so a code of 0 on either side is passed to the visitor as
                // absent rather than as a real value.
                boolean hasCode = code != 0;
                int otherCode = other.code_;
                this.code_ = visitor.a(code, otherCode, hasCode, otherCode != 0);
                // The title follows the same rule with the empty string standing for unset.
                this.title_ = visitor.a(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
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
                        // A tag of 0 ends the loop. Tags 8 and 18 fill the code and the title. Any
                        // other tag goes to input.f, and a false result from it also ends the
                        // loop.
                        if (tag != 0) {
                            if (tag == 8) {
                                this.code_ = input.j();
                                continue;
                            }
                            if (tag == 18) {
                                this.title_ = input.m();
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
                        // The IOException is wrapped in the z3.o type and then in a
                        // RuntimeException, so callers see the same outer shape as in the catch
                        // just above.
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
                return new CodeTitleMessage();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // PARSER is volatile, and the second null test inside the lock keeps two racing
                // threads from each building a parser.
                if (PARSER == null) {
                    synchronized (CodeTitleMessage.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases 2 and 6 break out of the switch and reach this return, so both hand back the
        // default instance.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int s() {
        int cached = this.c_3;
        // -1 marks a size not yet computed. Any other value is returned as is, without re-reading
        // the fields.
        if (cached != -1) {
            return cached;
        }
        int code = this.code_;
        // A zero code adds nothing, matching the writer. For example, code 0 with title "" yields
        // a size of 0.
        int size = code != 0 ? com.norratra.ad.z3.h.a(1, code) : 0;
        if (!this.title_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(2, this.title_);
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        int code = this.code_;
        if (code != 0) {
            output.d(1, code);
        }
        if (!this.title_.isEmpty()) {
            output.b(2, this.title_);
        }
    }

    static {
        CodeTitleMessage codeTitleMessage = new CodeTitleMessage();
        DEFAULT_INSTANCE = codeTitleMessage;
        // F() runs on the default instance immediately after it is stored and before any static
        // accessor can return it.
        codeTitleMessage.F();
    }
}
