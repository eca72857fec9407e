package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Uses explicit presence bits in bitField0 instead of empty checks, so an empty string or zero
 * timestamp that was set is still encoded.
 */
public final class StatsInfo extends com.norratra.ad.z3.l<StatsInfo, StatsInfo.Builder> implements com.norratra.ad.z3.w {
    public static final StatsInfo defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    /**
     * Bits 1, 2, 4, 8, 16, 32 mark env, hostName, appName, curTimeStamp, endTimeStamp and
     * currentVersionName as present.
     */
    public int bitField0;
    public long curTimeStamp;
    public long endTimeStamp;
    public long currentVersionName;
    public String env = "";
    public String hostName = "";
    public String appName = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<StatsInfo, StatsInfo.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(StatsInfo.getDefaultInstance());
        }
    }

    static {
        StatsInfo statsInfo = new StatsInfo();
        defaultInstance = statsInfo;
        statsInfo.F();
    }

    public static StatsInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static com.norratra.ad.z3.y<StatsInfo> parser() {
        return defaultInstance.E();
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object obj, Object obj2) {
        // The requested operation is identified by its ordinal.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) obj;
                StatsInfo statsInfo = (StatsInfo) obj2;
                // Presence comes from the bit flags, so a set empty value on the other side still
                // overrides this one.
                this.env = visitor.a((this.bitField0 & 1) == 1, this.env, (statsInfo.bitField0 & 1) == 1, statsInfo.env);
                this.hostName = visitor.a((this.bitField0 & 2) == 2, this.hostName, (statsInfo.bitField0 & 2) == 2, statsInfo.hostName);
                this.appName = visitor.a((this.bitField0 & 4) == 4, this.appName, (statsInfo.bitField0 & 4) == 4, statsInfo.appName);
                this.curTimeStamp = visitor.a((this.bitField0 & 8) == 8, this.curTimeStamp, (statsInfo.bitField0 & 8) == 8, statsInfo.curTimeStamp);
                this.endTimeStamp = visitor.a((this.bitField0 & 16) == 16, this.endTimeStamp, (statsInfo.bitField0 & 16) == 16, statsInfo.endTimeStamp);
                this.currentVersionName = visitor.a((this.bitField0 & 32) == 32, this.currentVersionName, (statsInfo.bitField0 & 32) == 32, statsInfo.currentVersionName);
                // Presence bits are only combined when merging from another message.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.bitField0 |= statsInfo.bitField0;
                }
                return this;
            }
            case 2: {
                com.norratra.ad.z3.g the = (com.norratra.ad.z3.g) obj;
                com.norratra.ad.z3.j extensionRegistryLite = (com.norratra.ad.z3.j) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = the.n();
                        if (tag != 0) {
                            if (tag == 10) {
                                // The bit is set along with the field so the value is written back
                                // out even when empty.
                                String value = the.l();
                                this.bitField0 |= 1;
                                this.env = value;
                                continue;
                            }
                            if (tag == 18) {
                                String value = the.l();
                                this.bitField0 |= 2;
                                this.hostName = value;
                                continue;
                            }
                            if (tag == 26) {
                                String value = the.l();
                                this.bitField0 |= 4;
                                this.appName = value;
                                continue;
                            }
                            // Tags 32, 40 and 48 are fields 4 to 6 with wire type 0, read by k()
                            // as 64-bit values.
                            if (tag == 32) {
                                this.bitField0 |= 8;
                                this.curTimeStamp = the.k();
                                continue;
                            }
                            if (tag == 40) {
                                this.bitField0 |= 16;
                                this.endTimeStamp = the.k();
                                continue;
                            }
                            if (tag == 48) {
                                this.bitField0 |= 32;
                                this.currentVersionName = the.k();
                                continue;
                            }
                            // Unrecognised fields go through a(tag, the), which writes them into
                            // b_4, so they count in the size and are written out at the end.
                            if (a(tag, the)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    } finally {
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new StatsInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Built once under the class lock; the volatile read skips locking afterwards.
                if (parser == null) {
                    synchronized (StatsInfo.class) {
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
        int i = this.c_3;
        if (i != -1) {
            return i;
        }
        int computeStringSize = (this.bitField0 & 1) == 1 ? com.norratra.ad.z3.h.a(1, this.env) : 0;
        if ((this.bitField0 & 2) == 2) {
            computeStringSize += com.norratra.ad.z3.h.a(2, this.hostName);
        }
        if ((this.bitField0 & 4) == 4) {
            computeStringSize += com.norratra.ad.z3.h.a(3, this.appName);
        }
        if ((this.bitField0 & 8) == 8) {
            // Note the argument order here is value first, field number second, unlike the string
            // sizes.
            computeStringSize += com.norratra.ad.z3.h.b(this.curTimeStamp, 4);
        }
        if ((this.bitField0 & 16) == 16) {
            computeStringSize += com.norratra.ad.z3.h.b(this.endTimeStamp, 5);
        }
        if ((this.bitField0 & 32) == 32) {
            computeStringSize += com.norratra.ad.z3.h.b(this.currentVersionName, 6);
        }
        // Adds the length of the retained unknown fields so the size matches what a() writes,
        // including b_4.
        int serializedSize = this.b_4.a() + computeStringSize;
        this.c_3 = serializedSize;
        return serializedSize;
    }

    @Override
    public final void a(com.norratra.ad.z3.h codedOutputStream) {
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.b(1, this.env);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.b(2, this.hostName);
        }
        if ((this.bitField0 & 4) == 4) {
            codedOutputStream.b(3, this.appName);
        }
        if ((this.bitField0 & 8) == 8) {
            codedOutputStream.d(this.curTimeStamp, 4);
        }
        if ((this.bitField0 & 16) == 16) {
            codedOutputStream.d(this.endTimeStamp, 5);
        }
        if ((this.bitField0 & 32) == 32) {
            codedOutputStream.d(this.currentVersionName, 6);
        }
        // Unknown fields are written after the known ones, matching the size added in s().
        this.b_4.a(codedOutputStream);
    }
}
