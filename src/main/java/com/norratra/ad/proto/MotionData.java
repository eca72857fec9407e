/*
 * Message with three optional float fields, x, y and z, whose presence is tracked in a bit mask.
 * The three-argument a method serves operations selected by ordinal: default instance, merge,
 * parse, new instance, builder and a lazily created shared parser. Parsing reads tagged 32-bit
 * values into the fields and sets their bits. s() sums the encoded size of the set fields and
 * caches it, and a(h) writes the set fields as raw float bits, with field numbers 1, 2 and 3 for
 * x, y and z.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class MotionData extends com.norratra.ad.z3.l<MotionData, MotionData.Builder>
        implements com.norratra.ad.z3.w {
    /**
     * Bit 1 marks valueX, bit 2 valueY and bit 4 valueZ as set, so a field holding 0.0 can still
     * be told apart from an absent one.
     */
    public int presenceBits;
    public float valueX;
    public float valueY;
    public float valueZ;

    public MotionData() {
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<MotionData, MotionData.Builder>
            implements com.norratra.ad.z3.w {
        public Builder() {
            super(MotionData.getDefaultInstance());
        }
    }

    /**
     * Must be created before the static block below, which calls F on it; static initializers run
     * in textual order.
     */
    public static final MotionData DEFAULT_INSTANCE = new MotionData();
    /**
     * Volatile, so the double-checked creation in case 7 publishes a fully built parser to other
     * threads.
     */
    public static volatile com.norratra.ad.z3.l.b PARSER;

    static {
        DEFAULT_INSTANCE.F();
    }

    public static MotionData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object arg0, Object arg1) {
        // dispatches on the ordinal of the requested operation
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                MotionData buildInstance = (MotionData) arg1;
                // For each field, the result of visitor.a over both presence flags and both values
                // becomes this object's value.
                this.valueX = visitor.a((this.presenceBits & 1) == 1, this.valueX,
                        (buildInstance.presenceBits & 1) == 1, buildInstance.valueX);
                this.valueY = visitor.a((this.presenceBits & 2) == 2, this.valueY,
                        (buildInstance.presenceBits & 2) == 2, buildInstance.valueY);
                this.valueZ = visitor.a((this.presenceBits & 4) == 4, this.valueZ,
                        (buildInstance.presenceBits & 4) == 4, buildInstance.valueZ);
                // Presence bits are unioned only for the visitor instance l.g.a_5; with any other
                // visitor this object's bits stay as they were.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.presenceBits |= buildInstance.presenceBits;
                }
                return this;
            }
            case 2: {
                boolean done = false;
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
                com.norratra.ad.z3.j extensionRegistry = (com.norratra.ad.z3.j) arg1;
                while (!done) {
                    try {
                        // Tag 0 ends the loop; 13, 21 and 29 are fields 1, 2 and 3 with wire type
                        // 5, since a protobuf tag is the field number times 8 plus the wire type,
                        // e.g. 1*8+5 = 13.
                        int tag = input.n();
                        switch (tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            case 13: {
                                this.presenceBits |= 1;
                                // The 32 bits read become a float bit for bit, mirroring
                                // floatToRawIntBits on write.
                                this.valueX = Float.intBitsToFloat(input.h());
                                break;
                            }
                            case 21: {
                                this.presenceBits |= 2;
                                this.valueY = Float.intBitsToFloat(input.h());
                                break;
                            }
                            case 29: {
                                this.presenceBits |= 4;
                                this.valueZ = Float.intBitsToFloat(input.h());
                                break;
                            }
                            default: {
                                // Any other tag goes to a(tag, input), and a false result stops
                                // the loop.
                                if (!a(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    }
                }
                // Breaks to the shared return at the end, so parsing returns DEFAULT_INSTANCE
                // rather than this.
                break;
            }
            case 3:
                return null;
            case 4:
                return new MotionData();
            case 5:
                return new MotionData.Builder();
            // Also falls through to return DEFAULT_INSTANCE.
            case 6:
                break;
            case 7:
                // The unsynchronized check skips the lock once PARSER exists, and the inner check
                // stops two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (com.norratra.ad.proto.MotionData.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Ordinals above 7 are rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int s() {
        // A cached value other than -1 is returned as is, so the size is computed once per cached
        // value.
        int size = c_3;
        if (size != -1) return size;

        size = 0;
        if ((presenceBits & 1) == 1) {
            // Each set field adds h.c of its field number plus 4 bytes for the float.
            size += com.norratra.ad.z3.h.c(1) + 4;
        }
        if ((presenceBits & 2) == 2) {
            size += com.norratra.ad.z3.h.c(2) + 4;
        }
        if ((presenceBits & 4) == 4) {
            size += com.norratra.ad.z3.h.c(3) + 4;
        }
        // The size reported by b_4 is added last, after the three fields.
        size += b_4.a();
        c_3 = size;
        return size;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if ((presenceBits & 1) == 1) {
            // Raw bits keep any NaN payload, so a later read restores exactly the same bits.
            output.c(1, Float.floatToRawIntBits(valueX));
        }
        if ((presenceBits & 2) == 2) {
            output.c(2, Float.floatToRawIntBits(valueY));
        }
        if ((presenceBits & 4) == 4) {
            output.c(3, Float.floatToRawIntBits(valueZ));
        }
        b_4.a(output);
    }

    public static com.norratra.ad.z3.y<MotionData> parser() {
        return DEFAULT_INSTANCE.E();
    }
}
