package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message with four strings whose presence is tracked by bitField0_: bit 1 name, 2 email, 4 phone,
 * 8 address; a set bit with an empty string is still written.
 */
public final class UserInfo2 extends com.norratra.ad.z3.l<UserInfo2, UserInfo2.Builder> implements com.norratra.ad.z3.w {
    public static final UserInfo2 DEFAULT_INSTANCE;
    public static volatile com.norratra.ad.z3.l.b PARSER = null;
    public int bitField0_;
    public String name_ = "";
    public String email_ = "";
    public String phone_ = "";
    public String address_ = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<UserInfo2, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(UserInfo2.getDefaultInstance());
        }
    }

    static {
        UserInfo2 userInfo2 = new UserInfo2();
        DEFAULT_INSTANCE = userInfo2;
        userInfo2.F();
    }

    public static UserInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operation selected by the method ordinal.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg0, Object arg1) {
        boolean done = false;
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal == 1) {
            UserInfo2 other = (UserInfo2) arg1;
            // Each string merge passes presence flags, so an unset field on the other side keeps
            // the current value.
            this.name_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 1) == 1, this.name_, (other.bitField0_ & 1) == 1, other.name_);
            this.email_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 2) == 2, this.email_, (other.bitField0_ & 2) == 2, other.email_);
            this.phone_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 4) == 4, this.phone_, (other.bitField0_ & 4) == 4, other.phone_);
            this.address_ = ((com.norratra.ad.z3.l.i) arg0).a((this.bitField0_ & 8) == 8, this.address_, (other.bitField0_ & 8) == 8, other.address_);
            // Only this visitor instance combines presence bits; other visitors leave bitField0_
            // unchanged.
            if (arg0 == com.norratra.ad.z3.l.g.a_5) {
                this.bitField0_ |= other.bitField0_;
            }
            return this;
        } else if (ordinal == 2) {
            com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
            com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j) arg1;
            // Reads fields until the end of input or a tag that cannot be kept as unknown.
            while (!done) {
                try {
                    int tag = input.n();
                    if (tag != 0) {
                        // Tags 10, 18, 26, 34 are fields 1 to 4, each with wire type 2 (e.g. 26 =
                        // 3*8+2 for phone).
                        if (tag == 10) {
                            String value = input.l();
                            // The presence bit is set only after the string read succeeds, so a
                            // failed read leaves the bit as it was.
                            this.bitField0_ |= 1;
                            this.name_ = value;
                        } else if (tag == 18) {
                            String value = input.l();
                            this.bitField0_ |= 2;
                            this.email_ = value;
                        } else if (tag == 26) {
                            String value = input.l();
                            this.bitField0_ |= 4;
                            this.phone_ = value;
                        } else if (tag == 34) {
                            String value = input.l();
                            this.bitField0_ |= 8;
                            this.address_ = value;
                        } else if (!a(tag, input)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (com.norratra.ad.z3.o e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                }
            }
            return DEFAULT_INSTANCE;
        } else if (ordinal == 3) {
            return null;
        } else {
            if (ordinal == 4) {
                return new UserInfo2();
            }
            if (ordinal == 5) {
                return new Builder();
            }
            if (ordinal != 6) {
                if (ordinal == 7) {
                    if (PARSER == null) {
                        synchronized (UserInfo2.class) {
                            if (PARSER == null) {
                                PARSER = new com.norratra.ad.z3.l.b(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }
    }

    @Override
    public final int s() {
        int size;
        int cached = this.c_3;
        // The cached size in c_3 is not reset by the direct field writes here, so changing fields
        // after sizing leaves the cached value stale.
        if (cached != -1) {
            return cached;
        }
        if ((this.bitField0_ & 1) == 1) {
            size = com.norratra.ad.z3.h.a(1, this.name_) + 0;
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += com.norratra.ad.z3.h.a(2, this.email_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += com.norratra.ad.z3.h.a(3, this.phone_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += com.norratra.ad.z3.h.a(4, this.address_);
        }
        // Unknown-field bytes are counted alongside known fields so the total matches what a(h)
        // writes.
        int serializedSize = this.b_4.a() + size;
        this.c_3 = serializedSize;
        return serializedSize;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if ((this.bitField0_ & 1) == 1) {
            output.b(1, this.name_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.b(2, this.email_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.b(3, this.phone_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.b(4, this.address_);
        }
        // Unknown fields go last, after the known fields, matching their place in the size total.
        this.b_4.a(output);
    }
}
