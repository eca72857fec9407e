/*
 * Carries eleven int fields as a protobuf-lite message under field numbers 1 to 11. A builder sets
 * them one at a time, and the message serializes, sizes, merges and parses them. A value of 0
 * counts as absent: writeTo and getSerializedSize both skip zeros, and the merge step reports
 * zeros as unset. Those two methods must therefore test the same fields with the same numbers, or
 * the computed size and the written bytes drift apart. The static block builds one immutable
 * default instance, which seeds each builder and the lazily created parser. dynamicMethod is the
 * single switch through which creation, merging, freezing and parsing are requested.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

public final class MetricsSnapshot extends GeneratedMessageLite<MetricsSnapshot, MetricsSnapshot.MetricsSnapshotBuilder>
        implements MessageLiteOrBuilder {
    /**
     * The fields are public and are assigned directly by the builder setters and by the parse
     * loop; 0 is the only value treated as not set.
     */
    public int appVersion_;
    public int cpuCount_;
    public int adCount_;
    public int sdkVersion_;
    public int memoryMb_;
    public int networkType_;
    public int osType_;
    public int batteryLevel_;
    public int diskMb_;
    public int screenHeight_;
    public int screenWidth_;
    /**
     * This is the shared frozen empty message that getDefaultInstance returns; builders start from
     * it and the parser is built from it.
     */
    public static final MetricsSnapshot defaultInstance;
    /**
     * The parser is created on first request in case 7 of dynamicMethod; volatile lets the
     * unlocked null test there see a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;

    /**
     * The builder edits a copy of the message; each setter calls copyOnWrite first, so a message
     * the builder has already produced is not changed by later setter calls.
     */
    public static final class MetricsSnapshotBuilder
            extends GeneratedMessageLite.Builder<MetricsSnapshot, MetricsSnapshotBuilder>
            implements MessageLiteOrBuilder {
        public MetricsSnapshotBuilder() {
            // Because the builder starts from the shared default, every field begins at 0 and
            // stays off the wire until a non-zero value is set.
            super(MetricsSnapshot.getDefaultInstance());
        }

        /**
         * Setting 0 has the same effect as never setting the field, because writeTo and
         * getSerializedSize skip zeros.
         */
        public final void setAppVersion(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).appVersion_ = value;
        }

        public final void setSdkVersion(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).sdkVersion_ = value;
        }

        public final void setMemoryMb(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).memoryMb_ = value;
        }

        public final void setNetworkType(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).networkType_ = value;
        }

        public final void setOsType(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).osType_ = value;
        }

        public final void setBatteryLevel(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).batteryLevel_ = value;
        }

        public final void setDiskMb(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).diskMb_ = value;
        }

        public final void setCpuCount(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).cpuCount_ = value;
        }

        public final void setScreenWidth(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).screenWidth_ = value;
        }

        public final void setScreenHeight(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).screenHeight_ = value;
        }

        public final void setAdCount(int value) {
            copyOnWrite();
            ((MetricsSnapshot)this.instance).adCount_ = value;
        }
    }

    public static MetricsSnapshot getDefaultInstance() {
        return defaultInstance;
    }

    public static MetricsSnapshotBuilder newBuilder() {
        return defaultInstance.G();
    }

    /**
     * The parser comes from case 7 of dynamicMethod, so repeated calls return the same lazily
     * built object.
     */
    public static Parser<MetricsSnapshot> getParser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in field-number order 1 to 11, not in declaration order. For example,
        // sdkVersion 5 with all other fields 0 writes only field 1, and parsing those bytes
        // restores the same values because absent fields stay 0.
        int sdkVersion = sdkVersion_;
        if (sdkVersion != 0) {
            output.d(1, sdkVersion);
        }
        int osType = osType_;
        if (osType != 0) {
            output.d(2, osType);
        }
        int appVersion = appVersion_;
        if (appVersion != 0) {
            output.d(3, appVersion);
        }
        int networkType = networkType_;
        if (networkType != 0) {
            output.d(4, networkType);
        }
        int screenWidth = screenWidth_;
        if (screenWidth != 0) {
            output.d(5, screenWidth);
        }
        int screenHeight = screenHeight_;
        if (screenHeight != 0) {
            output.d(6, screenHeight);
        }
        int batteryLevel = batteryLevel_;
        if (batteryLevel != 0) {
            output.d(7, batteryLevel);
        }
        int cpuCount = cpuCount_;
        if (cpuCount != 0) {
            output.d(8, cpuCount);
        }
        int memoryMb = memoryMb_;
        if (memoryMb != 0) {
            output.d(9, memoryMb);
        }
        int diskMb = diskMb_;
        if (diskMb != 0) {
            output.d(10, diskMb);
        }
        int adCount = adCount_;
        if (adCount != 0) {
            output.d(11, adCount);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed; any other cached value is returned as is, and
        // this class only ever writes the cache at the end of this method.
        int memoized = memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // The sum must follow writeTo's checks exactly, field for field. Zeros add nothing, so an
        // all-zero message has size 0.
        int sdkVersion = sdkVersion_;
        int size = 0;
        if (sdkVersion != 0) {
            size = 0 + CodedOutputStream.a(1, sdkVersion);
        }
        int osType = osType_;
        if (osType != 0) {
            size += CodedOutputStream.a(2, osType);
        }
        int appVersion = appVersion_;
        if (appVersion != 0) {
            size += CodedOutputStream.a(3, appVersion);
        }
        int networkType = networkType_;
        if (networkType != 0) {
            size += CodedOutputStream.a(4, networkType);
        }
        int screenWidth = screenWidth_;
        if (screenWidth != 0) {
            size += CodedOutputStream.a(5, screenWidth);
        }
        int screenHeight = screenHeight_;
        if (screenHeight != 0) {
            size += CodedOutputStream.a(6, screenHeight);
        }
        int batteryLevel = batteryLevel_;
        if (batteryLevel != 0) {
            size += CodedOutputStream.a(7, batteryLevel);
        }
        int cpuCount = cpuCount_;
        if (cpuCount != 0) {
            size += CodedOutputStream.a(8, cpuCount);
        }
        int memoryMb = memoryMb_;
        if (memoryMb != 0) {
            size += CodedOutputStream.a(9, memoryMb);
        }
        int diskMb = diskMb_;
        if (diskMb != 0) {
            size += CodedOutputStream.a(10, diskMb);
        }
        int adCount = adCount_;
        if (adCount != 0) {
            size += CodedOutputStream.a(11, adCount);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int tag;
        // Cases follow the ordinal of MethodToInvoke.
        switch (method.ordinal()) {
            // This returns a fresh mutable instance with every field 0, which the parse and merge
            // cases then fill in place.
            case 4:
                return new MetricsSnapshot();
            case 0:
                return defaultInstance;
            // There is nothing to freeze here because the message holds only ints; the
            // list-holding messages in ReportBatch do their freezing in this case.
            case 3:
                return null;
            case 5:
                return new MetricsSnapshotBuilder();
            // This merges arg1 into this message field by field through the visitor. Presence on
            // each side is derived from the value being non-zero, so a 0 in arg1 is passed as
            // unset and a 0 here is passed as unset too.
            case 1: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                MetricsSnapshot metricsSnapshot = (MetricsSnapshot)arg1;
                int sdkVersion = sdkVersion_;
                boolean hasSdkVersion = sdkVersion != 0;
                int otherSdkVersion = metricsSnapshot.sdkVersion_;
                sdkVersion_ = visitor.a(sdkVersion, otherSdkVersion, hasSdkVersion, otherSdkVersion != 0);
                int osType = osType_;
                boolean hasOsType = osType != 0;
                int otherOsType = metricsSnapshot.osType_;
                osType_ = visitor.a(osType, otherOsType, hasOsType, otherOsType != 0);
                int appVersion = appVersion_;
                boolean hasAppVersion = appVersion != 0;
                int otherAppVersion = metricsSnapshot.appVersion_;
                appVersion_ = visitor.a(appVersion, otherAppVersion, hasAppVersion, otherAppVersion != 0);
                int networkType = networkType_;
                boolean hasNetworkType = networkType != 0;
                int otherNetworkType = metricsSnapshot.networkType_;
                networkType_ = visitor.a(networkType, otherNetworkType, hasNetworkType, otherNetworkType != 0);
                int screenWidth = screenWidth_;
                boolean hasScreenWidth = screenWidth != 0;
                int otherScreenWidth = metricsSnapshot.screenWidth_;
                screenWidth_ = visitor.a(screenWidth, otherScreenWidth, hasScreenWidth, otherScreenWidth != 0);
                int screenHeight = screenHeight_;
                boolean hasScreenHeight = screenHeight != 0;
                int otherScreenHeight = metricsSnapshot.screenHeight_;
                screenHeight_ = visitor.a(screenHeight, otherScreenHeight, hasScreenHeight, otherScreenHeight != 0);
                int batteryLevel = batteryLevel_;
                boolean hasBatteryLevel = batteryLevel != 0;
                int otherBatteryLevel = metricsSnapshot.batteryLevel_;
                batteryLevel_ = visitor.a(batteryLevel, otherBatteryLevel, hasBatteryLevel, otherBatteryLevel != 0);
                int cpuCount = cpuCount_;
                boolean hasCpuCount = cpuCount != 0;
                int otherCpuCount = metricsSnapshot.cpuCount_;
                cpuCount_ = visitor.a(cpuCount, otherCpuCount, hasCpuCount, otherCpuCount != 0);
                int memoryMb = memoryMb_;
                boolean hasMemoryMb = memoryMb != 0;
                int otherMemoryMb = metricsSnapshot.memoryMb_;
                memoryMb_ = visitor.a(memoryMb, otherMemoryMb, hasMemoryMb, otherMemoryMb != 0);
                int diskMb = diskMb_;
                boolean hasDiskMb = diskMb != 0;
                int otherDiskMb = metricsSnapshot.diskMb_;
                diskMb_ = visitor.a(diskMb, otherDiskMb, hasDiskMb, otherDiskMb != 0);
                int adCount = adCount_;
                boolean hasAdCount = adCount != 0;
                int otherAdCount = metricsSnapshot.adCount_;
                adCount_ = visitor.a(adCount, otherAdCount, hasAdCount, otherAdCount != 0);
                return this;
            }
            // The loop reads tags until it gets tag 0, until skipField returns false, or until an
            // exception is thrown. A repeated field number overwrites the earlier value, so the
            // last occurrence wins.
            case 2: {
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags follow the protobuf rule of field number shifted left by three, OR
                        // wire type. So 8 is field 1 with wire type 0 (1<<3|0), 16 is field 2, and
                        // so on up to 88 for field 11, matching the numbers writeTo uses.
                        tag = input.n();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.sdkVersion_ = input.j();
                                continue;
                            } else if (tag == 16) {
                                this.osType_ = input.j();
                                continue;
                            } else if (tag == 24) {
                                this.appVersion_ = input.j();
                                continue;
                            } else if (tag == 32) {
                                this.networkType_ = input.j();
                                continue;
                            } else if (tag == 40) {
                                this.screenWidth_ = input.j();
                                continue;
                            } else if (tag == 48) {
                                this.screenHeight_ = input.j();
                                continue;
                            } else if (tag == 56) {
                                this.batteryLevel_ = input.j();
                                continue;
                            } else if (tag == 64) {
                                this.cpuCount_ = input.j();
                                continue;
                            } else if (tag == 72) {
                                this.memoryMb_ = input.j();
                                continue;
                            } else if (tag == 80) {
                                this.diskMb_ = input.j();
                                continue;
                            } else if (tag == 88) {
                                this.adCount_ = input.j();
                                continue;
                            } else if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values now sit on this instance, which was modified in place by the
                // loop above.
                return defaultInstance;
            }
            case 6:
                return defaultInstance;
            case 7:
                // This is double-checked locking. The second null test under the class lock lets
                // only the first thread to enter assign the parser; later threads reuse it.
                if (parser == null) {
                    synchronized (MetricsSnapshot.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // This runs once when the class loads, so the default is marked immutable before
        // getDefaultInstance can hand it out.
        MetricsSnapshot metricsSnapshot = new MetricsSnapshot();
        defaultInstance = metricsSnapshot;
        metricsSnapshot.makeImmutable();
    }
}
