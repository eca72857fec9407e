/*
 * Holds two ints, five strings and four doubles under field numbers 1 to 11, and tracks whether
 * each is present in bitField instead of testing for non-zero values. The writer a(h), s() and the
 * parse loop each test or set the same bit for a field. So a field whose bit is on is written even
 * when it holds 0. After the numbered fields, both a(h) and s() include b_4, and s() caches its
 * total in c_3. The dispatcher a(l.h, Object, Object) merges, parses, and supplies the default
 * instance, new instances, builders and the parser it creates on first request.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class Measurement extends
        com.norratra.ad.z3.l<Measurement, Measurement.Builder> implements
        com.norratra.ad.z3.w {
    public static final Measurement DEFAULT_INSTANCE;
    // one presence bit per field, field 1 in the lowest bit
    public int bitField;

    /**
     * The text fields start non-null, so reading them before any parse or merge never yields null;
     * their presence bits stay clear.
     */
    public Measurement() {
        this.text1 = "";
        this.text2 = "";
        this.text3 = "";
        this.text4 = "";
        this.text5 = "";
    }

    /**
     * Volatile so that the unlocked null check in case 7 sees a fully built parser once it has
     * been stored.
     */
    public static volatile com.norratra.ad.z3.l.b PARSER;


    /**
     * Field numbers do not follow the names: first is 1, text1 to text5 are 2 to 6, ratio1 is 7,
     * second is 8, and ratio2 to ratio4 are 9 to 11.
     */
    public int first;

    public String text1;

    public String text2;

    public String text3;

    public String text4;

    public String text5;

    public double ratio1;

    public int second;

    public double ratio2;

    public double ratio3;

    public double ratio4;

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // The bit for field n is 1 << (n - 1). For example, ratio1 (field 7) uses 0x40 = 1 << 6,
        // and ratio4 (field 11) uses 0x400 = 1 << 10.
        if ((this.bitField & 0x00000001) == 0x00000001) {
            output.d(1, this.first);
        }
        if ((this.bitField & 0x00000002) == 0x00000002) {
            output.b(2, this.text1);
        }
        if ((this.bitField & 0x00000004) == 0x00000004) {
            output.b(3, this.text2);
        }
        if ((this.bitField & 0x00000008) == 0x00000008) {
            output.b(4, this.text3);
        }
        if ((this.bitField & 0x00000010) == 0x00000010) {
            output.b(5, this.text4);
        }
        if ((this.bitField & 0x00000020) == 0x00000020) {
            output.b(6, this.text5);
        }
        if ((this.bitField & 0x00000040) == 0x00000040) {
            // writeDouble takes the value before the field number, the reverse of the d and b
            // calls, so argument order must be watched when adding fields.
            WireHelper.writeDouble(output, this.ratio1, 7);
        }
        if ((this.bitField & 0x00000080) == 0x00000080) {
            output.d(8, this.second);
        }
        if ((this.bitField & 0x00000100) == 0x00000100) {
            WireHelper.writeDouble(output, this.ratio2, 9);
        }
        if ((this.bitField & 0x00000200) == 0x00000200) {
            WireHelper.writeDouble(output, this.ratio3, 10);
        }
        if ((this.bitField & 0x00000400) == 0x00000400) {
            WireHelper.writeDouble(output, this.ratio4, 11);
        }
        // b_4 is written after every numbered field, so whatever it holds lands at the end of the
        // output.
        this.b_4.a(output);
    }

    @Override
    public final int s() {
        // A cached value other than -1 is returned as is, so changes made after the first call are
        // not counted until c_3 holds -1 again.
        int cachedSize = this.c_3;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int size = 0;
        if ((this.bitField & 0x00000001) == 0x00000001) {
            size += com.norratra.ad.z3.h.a(1,
                    this.first);
        }
        if ((this.bitField & 0x00000002) == 0x00000002) {
            size += com.norratra.ad.z3.h.a(2, this.text1);
        }
        if ((this.bitField & 0x00000004) == 0x00000004) {
            size += com.norratra.ad.z3.h.a(3, this.text2);
        }
        if ((this.bitField & 0x00000008) == 0x00000008) {
            size += com.norratra.ad.z3.h.a(4, this.text3);
        }
        if ((this.bitField & 0x00000010) == 0x00000010) {
            size += com.norratra.ad.z3.h.a(5, this.text4);
        }
        if ((this.bitField & 0x00000020) == 0x00000020) {
            size += com.norratra.ad.z3.h.a(6, this.text5);
        }
        if ((this.bitField & 0x00000040) == 0x00000040) {

            // The double size calls take only the field number and no value, so a double's share
            // of the total depends on its field number and not on what it holds.
            size += com.norratra.ad.z3.h.a(7);
        }
        if ((this.bitField & 0x00000080) == 0x00000080) {
            size += com.norratra.ad.z3.h.a(8,
                    this.second);
        }
        if ((this.bitField & 0x00000100) == 0x00000100) {

            size += com.norratra.ad.z3.h.a(9);
        }
        if ((this.bitField & 0x00000200) == 0x00000200) {

            size += com.norratra.ad.z3.h.a(10);
        }
        if ((this.bitField & 0x00000400) == 0x00000400) {

            size += com.norratra.ad.z3.h.a(11);
        }
        // Adding b_4's own size makes the total cover what a(h) writes after the numbered fields.
        size += this.b_4.a();
        this.c_3 = size;
        return size;
    }

    /**
     * No setters are defined here; the builder only passes DEFAULT_INSTANCE to the l.a
     * constructor.
     */
    public static final class Builder extends
            com.norratra.ad.z3.l.a<Measurement, Builder> implements
            com.norratra.ad.z3.w {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static com.norratra.ad.z3.y<Measurement> parser() {
        return DEFAULT_INSTANCE.E();
    }

    public static Measurement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(
            com.norratra.ad.z3.l.h method,
            Object arg0, Object arg1) {
        // Cases follow the ordinal of the l.h constant, so they depend on that type's constant
        // order.
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // merge the set fields of another instance
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                Measurement other = (Measurement) arg1;
                // The int overload takes both values first and then both presence flags. The
                // String and double calls instead pair each flag with its value, so these argument
                // orders must not be swapped when editing.
                this.first
                        = visitor.a(this.first, other.first,
                        (this.bitField & 0x00000001) == 0x00000001,
                        (other.bitField & 0x00000001) == 0x00000001);
                this.text1
                        = visitor.a(
                        (this.bitField & 0x00000002) == 0x00000002,
                        this.text1, (other.bitField & 0x00000002) == 0x00000002, other.text1);
                this.text2
                        = visitor.a(
                        (this.bitField & 0x00000004) == 0x00000004,
                        this.text2, (other.bitField & 0x00000004) == 0x00000004, other.text2);
                this.text3
                        = visitor.a(
                        (this.bitField & 0x00000008) == 0x00000008,
                        this.text3, (other.bitField & 0x00000008) == 0x00000008, other.text3);
                this.text4
                        = visitor.a(
                        (this.bitField & 0x00000010) == 0x00000010,
                        this.text4, (other.bitField & 0x00000010) == 0x00000010, other.text4);
                this.text5
                        = visitor.a(
                        (this.bitField & 0x00000020) == 0x00000020,
                        this.text5, (other.bitField & 0x00000020) == 0x00000020, other.text5);
                this.ratio1
                        = visitor.a(
                        (this.bitField & 0x00000040) == 0x00000040,
                        this.ratio1,
                        (other.bitField & 0x00000040) == 0x00000040, other.ratio1);
                this.second
                        = visitor.a(this.second, other.second,
                        (this.bitField & 0x00000080) == 0x00000080,
                        (other.bitField & 0x00000080) == 0x00000080);
                this.ratio2
                        = visitor.a(
                        (this.bitField & 0x00000100) == 0x00000100,
                        this.ratio2,
                        (other.bitField & 0x00000100) == 0x00000100, other.ratio2);
                this.ratio3
                        = visitor.a(
                        (this.bitField & 0x00000200) == 0x00000200,
                        this.ratio3,
                        (other.bitField & 0x00000200) == 0x00000200, other.ratio3);
                this.ratio4
                        = visitor.a(
                        (this.bitField & 0x00000400) == 0x00000400,
                        this.ratio4,
                        (other.bitField & 0x00000400) == 0x00000400, other.ratio4);
                // Presence bits are ORed in only when the visitor is the one held in l.g.a_5. For
                // example, this at 0x001 and other at 0x040 give 0x041. With any other visitor,
                // bitField keeps its own bits, so bits set only in other stay clear here.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.bitField |= other.bitField;
                }
                return this;
            }
            case 2: {
                // read fields from the stream until the end tag
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
                com.norratra.ad.z3.j extensionRegistry =
                        (com.norratra.ad.z3.j) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number times eight plus a type code. That is code
                        // 0 for the ints (8, 64), 2 for the strings (18 to 50) and 1 for the
                        // doubles (57, 73, 81, 89), for example 57 = 7 * 8 + 1.
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                this.bitField |= 0x00000001;
                                this.first = input.j();
                                break;
                            }
                            case 18: {
                                // The string is read before its bit is set, so if reading throws,
                                // that field's presence bit stays as it was.
                                String s = input.l();
                                this.bitField |= 0x00000002;
                                this.text1 = s;
                                break;
                            }
                            case 26: {
                                String s = input.l();
                                this.bitField |= 0x00000004;
                                this.text2 = s;
                                break;
                            }
                            case 34: {
                                String s = input.l();
                                this.bitField |= 0x00000008;
                                this.text3 = s;
                                break;
                            }
                            case 42: {
                                String s = input.l();
                                this.bitField |= 0x00000010;
                                this.text4 = s;
                                break;
                            }
                            case 50: {
                                String s = input.l();
                                this.bitField |= 0x00000020;
                                this.text5 = s;
                                break;
                            }
                            case 57: {
                                this.bitField |= 0x00000040;
                                // The 64-bit value from input.i() is reinterpreted as a double bit
                                // pattern, not converted numerically.
                                this.ratio1 = Double.longBitsToDouble(
                                        input.i()
                                );
                                break;
                            }
                            case 64: {
                                this.bitField |= 0x00000080;
                                this.second = input.j();
                                break;
                            }
                            case 73: {
                                this.bitField |= 0x00000100;
                                this.ratio2 = Double.longBitsToDouble(
                                        input.i()
                                );
                                break;
                            }
                            case 81: {
                                this.bitField |= 0x00000200;
                                this.ratio3 = Double.longBitsToDouble(
                                        input.i()
                                );
                                break;
                            }
                            case 89: {
                                this.bitField |= 0x00000400;
                                this.ratio4 = Double.longBitsToDouble(
                                        input.i()
                                );
                                break;
                            }
                            default: {
                                // Tags matching no field go to this.a(tag, input), and a false
                                // result ends the loop just as a zero tag does.
                                if (!this.a(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Both exception kinds leave as a RuntimeException. An IOException is
                        // first rewrapped in a z3.o holding only its message.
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
                return new Measurement();
            }
            case 5: {
                return new Builder();
            }
            case 6: {
                break;
            }
            case 7: {
                // Double-checked locking: the outer check avoids the lock once PARSER is set, and
                // the inner check keeps two racing threads from both creating one.
                if (PARSER == null) {
                    synchronized (Measurement.class) {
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
        // Ordinals that break, including the parse in case 2 and case 6, return the shared default
        // instance rather than this.
        return DEFAULT_INSTANCE;
    }

    static {
        // Built in the static initializer so that it exists before parser() or
        // getDefaultInstance() can be called; F() is applied to it once.
        DEFAULT_INSTANCE = new Measurement();
        DEFAULT_INSTANCE.F();
    }
}
