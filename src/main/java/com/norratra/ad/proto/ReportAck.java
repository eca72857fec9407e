package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message whose two fields use explicit presence bits, so a 0 count or an empty id still counts as
 * set once assigned.
 */
public final class ReportAck extends com.norratra.ad.z3.l<ReportAck, ReportAck.Builder> implements com.norratra.ad.z3.w {
    public static final ReportAck DEFAULT_INSTANCE = new ReportAck();
    public static volatile com.norratra.ad.z3.l.b PARSER;
    // Bit 1 marks id as set, bit 2 marks count as set.
    public int presence;
    public int count;
    public String id = "";

    // Generated-message operations, selected by the ordinal of the requested method.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i)arg0;
                ReportAck other = (ReportAck)arg1;
                this.id = visitor.a((this.presence & 1) == 1, this.id, (other.presence & 1) == 1, other.id);
                this.count = visitor.a(this.count, other.count, (this.presence & 2) == 2, (other.presence & 2) == 2);
                // Presence bits are ORed in only for this one visitor instance; for any other
                // visitor the field values may change while the bits stay as they were.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.presence |= other.presence;
                }
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g)arg0;
                com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j)arg1;
                boolean done = false;
                // Reads tagged fields until the end of input or an unknown tag that cannot be kept.
                while (!done) {
                    try {
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 length-delimited (1<<3|2) and tag 16 is field 2
                            // varint (2<<3|0).
                            case 10:
                                // The string is read into a local before any field changes, so a
                                // read failure leaves both presence and id untouched.
                                String s = input.l();
                                this.presence |= 1;
                                this.id = s;
                                break;
                            case 16:
                                this.presence |= 2;
                                this.count = input.j();
                                break;
                            default: {
                                // Unknown tags go to a(tag, input) on this message, not to
                                // input.f; their bytes are then counted in s() and written back
                                // out through b_4.
                                if (!a(tag, input)) {
                                    done = true;
                                }
                            }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Both failure kinds are rethrown as RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new ReportAck();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ReportAck.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Parse and case 6 return the default instance, not this message.
        return DEFAULT_INSTANCE;
    }

    public static ReportAck getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.norratra.ad.z3.y<ReportAck> parser() {
        return DEFAULT_INSTANCE.E();
    }

    static {
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final int s() {
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.presence & 1) == 1) {
            size += com.norratra.ad.z3.h.a(1, this.id);
        }
        if ((this.presence & 2) == 2) {
            size += com.norratra.ad.z3.h.a(2, this.count);
        }
        // The cached size adds b_4.a(), so retained unknown data is counted. It must match what
        // a(output) writes after the known fields.
        this.c_3 = size + this.b_4.a();
        return this.c_3;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if ((this.presence & 1) == 1) {
            output.b(1, this.id);
        }
        if ((this.presence & 2) == 2) {
            output.d(2, this.count);
        }
        // Retained unknown data is always written last, after both known fields.
        this.b_4.a(output);
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<ReportAck, ReportAck.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ReportAck.getDefaultInstance());
        }
    }
}
