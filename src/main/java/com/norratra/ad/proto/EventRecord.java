package com.norratra.ad.proto;

import com.norratra.ad.z3.c;
import com.norratra.ad.z3.e0;
import com.norratra.ad.z3.g;
import com.norratra.ad.z3.h;
import com.norratra.ad.z3.h0;
import com.norratra.ad.z3.j;
import com.norratra.ad.z3.l;
import com.norratra.ad.z3.n;
import com.norratra.ad.z3.o;
import com.norratra.ad.z3.s;
import com.norratra.ad.z3.w;

import java.io.IOException;

/**
 * Message with 43 field numbers, some unused (8 and 36 to 38 never appear). Presence of each
 * singular field is tracked in bitField0_ and bitField1_. The write method a, the size method s
 * and the parse branch of a(l.h, ...) must agree on field numbers, wire types and bit positions.
 */
public final class EventRecord extends l<EventRecord, EventRecord.Builder> implements w {
    public int appType_;
    public long timestamp_;
    public int errorCode_;
    public long duration_;
    public int retryCount_;
    public long startTime_;
    public long bytesSent_;
    public long bytesReceived_;
    public int networkType_;
    public int screenWidth_;
    public int screenHeight_;
    public int dpi_;
    public int batteryLevel_;
    public int pid_;
    public int cpuUsage_;
    public int memoryUsage_;
    public int frameCount_;
    public int dropCount_;
    public int latencyMs_;
    public int jitter_;
    public int packetLoss_;
    public int resultCode_;
    public int flags_;
    public int priority_;
    public StatsInfo extInfo_;
    public int level_;
    public int sequenceNumber_;
    /**
     * Bits 0 to 31 mark presence of fields 1 to 34 in declaration order, skipping field 22, which
     * is repeated and has no bit. Bit 31 is Integer.MIN_VALUE and belongs to field 34.
     */
    public int bitField0_;
    /**
     * Bits 0 to 5 mark fields 35, 39, 40, 41, 42 and 43 in that order.
     */
    public int bitField1_;
    public static final EventRecord DEFAULT_INSTANCE = new EventRecord();
    public static volatile l.b PARSER;
    public String appName_ = "";
    public String packageName_ = "";
    public String endpoint_ = "";
    public String deviceModel_ = "";
    public String osVersion_ = "";
    public String carrier_ = "";
    /**
     * Repeated field 22, kept as a list of longs. It starts as the shared instance from l.C(), so
     * it is replaced before the first add during parsing.
     */
    public n.c values_ = l.C();
    public String traceId_ = "";
    public String region_ = "";
    public String requestId_ = "";
    public String remark_ = "";
    public int sdkVersion_;

    /**
     * Shared empty instance. It backs the Builder and unset sub-messages, and the parser is built
     * from it.
     */
    public static EventRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the shared StatsInfo default rather than null when field 40 was never set.
     * Serialization and size calculation both go through this getter.
     */
    public final StatsInfo getExtInfo() {
        StatsInfo statsInfo = this.extInfo_;
        return statsInfo == null ? StatsInfo.DEFAULT_INSTANCE : statsInfo;
    }

    /**
     * Writes only fields whose presence bit is set, in ascending field-number order, then any
     * retained unknown fields. The checks here must mirror s(); otherwise the reported size will
     * not match the bytes written.
     */
    @Override
    public final void a(h codedOutputStream) {
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.b(1, this.appName_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.d(2, this.appType_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.b(3, this.packageName_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.d(4, this.sdkVersion_);
        }
        if ((this.bitField0_ & 16) == 16) {
            // Long fields pass the value before the field number, unlike the int overloads.
            // Swapping the arguments picks a different overload.
            codedOutputStream.d(this.timestamp_, 5);
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.f(6, this.errorCode_);
        }
        if ((this.bitField0_ & 64) == 64) {
            codedOutputStream.d(this.duration_, 7);
        }
        if ((this.bitField0_ & 128) == 128) {
            codedOutputStream.d(9, this.retryCount_);
        }
        if ((this.bitField0_ & 256) == 256) {
            codedOutputStream.d(this.startTime_, 10);
        }
        if ((this.bitField0_ & 512) == 512) {
            codedOutputStream.b(11, this.endpoint_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            codedOutputStream.d(this.bytesSent_, 12);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            codedOutputStream.d(this.bytesReceived_, 13);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            codedOutputStream.d(14, this.networkType_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            codedOutputStream.b(15, this.deviceModel_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            codedOutputStream.b(16, this.osVersion_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            codedOutputStream.d(17, this.screenWidth_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            codedOutputStream.d(18, this.screenHeight_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            codedOutputStream.d(19, this.dpi_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            codedOutputStream.d(20, this.batteryLevel_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            codedOutputStream.b(21, this.carrier_);
        }
        // Field 22 is written once per element with no presence bit, so an empty list writes
        // nothing. Elements are written unpacked, one tag each, even when they were read in packed
        // form.
        for (int i = 0; i < ((s) this.values_).c; i++) {
            codedOutputStream.d(((s) this.values_).b(i), 22);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            codedOutputStream.b(23, this.traceId_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            codedOutputStream.d(24, this.pid_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            codedOutputStream.b(25, this.region_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            codedOutputStream.d(26, this.cpuUsage_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            codedOutputStream.d(27, this.memoryUsage_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            codedOutputStream.d(28, this.frameCount_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            codedOutputStream.d(29, this.dropCount_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            codedOutputStream.d(30, this.latencyMs_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            codedOutputStream.d(31, this.jitter_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            codedOutputStream.d(32, this.packetLoss_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            codedOutputStream.b(33, this.requestId_);
        }
        // Integer.MIN_VALUE is the mask for bit 31, i.e. field 34.
        if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            codedOutputStream.f(34, this.resultCode_);
        }
        if ((this.bitField1_ & 1) == 1) {
            codedOutputStream.d(35, this.flags_);
        }
        if ((this.bitField1_ & 2) == 2) {
            codedOutputStream.d(39, this.priority_);
        }
        // The getter substitutes the default instance, so a set bit with a null extInfo_ still
        // writes an empty sub-message.
        if ((this.bitField1_ & 4) == 4) {
            codedOutputStream.b(40, getExtInfo());
        }
        if ((this.bitField1_ & 8) == 8) {
            codedOutputStream.b(41, this.remark_);
        }
        if ((this.bitField1_ & 16) == 16) {
            codedOutputStream.d(42, this.level_);
        }
        if ((this.bitField1_ & 32) == 32) {
            codedOutputStream.f(43, this.sequenceNumber_);
        }
        // Unknown fields collected during parsing are written last, after all known fields.
        this.b_4.a(codedOutputStream);
    }

    /**
     * Returns the serialized byte count and caches it in c_3. A value of -1 means not yet
     * computed. The cache is not cleared in the code shown, so fields changed after the first call
     * are not reflected.
     */
    @Override
    public final int s() {
        int memoized = this.c_3;
        if (memoized != -1) {
            return memoized;
        }
        int bits = this.bitField0_;
        // The size is built up in the same order and under the same bit checks as a(h).
        int fieldsSize = (bits & 1) == 1 ? 0 + h.a(1, this.appName_) : 0;
        if ((bits & 2) == 2) {
            fieldsSize += h.a(2, this.appType_);
        }
        if ((bits & 4) == 4) {
            fieldsSize += h.a(3, this.packageName_);
        }
        if ((bits & 8) == 8) {
            fieldsSize += h.a(4, this.sdkVersion_);
        }
        if ((bits & 16) == 16) {
            fieldsSize += h.b(this.timestamp_, 5);
        }
        if ((bits & 32) == 32) {
            fieldsSize += h.b(6, this.errorCode_);
        }
        if ((bits & 64) == 64) {
            fieldsSize += h.b(this.duration_, 7);
        }
        if ((bits & 128) == 128) {
            fieldsSize += h.a(9, this.retryCount_);
        }
        if ((bits & 256) == 256) {
            fieldsSize += h.b(this.startTime_, 10);
        }
        if ((bits & 512) == 512) {
            fieldsSize += h.a(11, this.endpoint_);
        }
        if ((bits & 1024) == 1024) {
            fieldsSize += h.b(this.bytesSent_, 12);
        }
        if ((bits & 2048) == 2048) {
            fieldsSize += h.b(this.bytesReceived_, 13);
        }
        if ((bits & 4096) == 4096) {
            fieldsSize += h.a(14, this.networkType_);
        }
        if ((bits & 8192) == 8192) {
            fieldsSize += h.a(15, this.deviceModel_);
        }
        if ((bits & 16384) == 16384) {
            fieldsSize += h.a(16, this.osVersion_);
        }
        if ((bits & 32768) == 32768) {
            fieldsSize += h.a(17, this.screenWidth_);
        }
        if ((bits & 65536) == 65536) {
            fieldsSize += h.a(18, this.screenHeight_);
        }
        if ((bits & 131072) == 131072) {
            fieldsSize += h.a(19, this.dpi_);
        }
        if ((bits & 262144) == 262144) {
            fieldsSize += h.a(20, this.batteryLevel_);
        }
        if ((bits & 524288) == 524288) {
            fieldsSize += h.a(21, this.carrier_);
        }
        // Fields 1 to 21 are summed before the repeated field so the tag overhead for field 22 can
        // be added in one step.
        int sizeBefore = fieldsSize;
        int valuesSize = 0;
        for (int index = 0; index < ((s) this.values_).c; index++) {
            valuesSize += h.a(((s) this.values_).b(index));
        }
        // each entry of field 22 carries a two-byte tag
        int size = (((s) this.values_).c * 2) + sizeBefore + valuesSize;
        if ((this.bitField0_ & 1048576) == 1048576) {
            size += h.a(23, this.traceId_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            size += h.a(24, this.pid_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            size += h.a(25, this.region_);
        }
        if ((this.bitField0_ & 8388608) == 8388608) {
            size += h.a(26, this.cpuUsage_);
        }
        if ((this.bitField0_ & 16777216) == 16777216) {
            size += h.a(27, this.memoryUsage_);
        }
        if ((this.bitField0_ & 33554432) == 33554432) {
            size += h.a(28, this.frameCount_);
        }
        if ((this.bitField0_ & 67108864) == 67108864) {
            size += h.a(29, this.dropCount_);
        }
        if ((this.bitField0_ & 134217728) == 134217728) {
            size += h.a(30, this.latencyMs_);
        }
        if ((this.bitField0_ & 268435456) == 268435456) {
            size += h.a(31, this.jitter_);
        }
        if ((this.bitField0_ & 536870912) == 536870912) {
            size += h.a(32, this.packetLoss_);
        }
        if ((this.bitField0_ & 1073741824) == 1073741824) {
            size += h.a(33, this.requestId_);
        }
        if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            size += h.b(34, this.resultCode_);
        }
        if ((this.bitField1_ & 1) == 1) {
            // Field 35 is sized as a separate tag plus value, unlike the other int fields. Its tag
            // is 35 << 3 = 280, which takes two bytes.
            int tagSize = h.c(35);
            size += h.b(this.flags_) + tagSize;
        }
        if ((this.bitField1_ & 2) == 2) {
            size += h.a(39, this.priority_);
        }
        if ((this.bitField1_ & 4) == 4) {
            size += h.a(40, getExtInfo());
        }
        if ((this.bitField1_ & 8) == 8) {
            size += h.a(41, this.remark_);
        }
        if ((this.bitField1_ & 16) == 16) {
            size += h.a(42, this.level_);
        }
        if ((this.bitField1_ & 32) == 32) {
            size += h.b(43, this.sequenceNumber_);
        }
        // Unknown-field bytes are included so the cached size matches what a(h) writes.
        int result = this.b_4.a() + size;
        this.c_3 = result;
        return result;
    }

    /**
     * Builder starts from the shared default instance.
     */
    public static final class Builder extends l.a<EventRecord, Builder> implements w {
        /**
         * Takes an ignored int so that case 5 of a(l.h, ...) can construct it.
         */
        public Builder(int i) {
            this();
        }

        public Builder() {
            super(EventRecord.getDefaultInstance());
        }
    }

    /**
     * Dispatch by method ordinal. 0 returns the default instance, 1 merges, 2 parses, 3 freezes
     * the repeated list, 4 creates a new message, 5 creates a builder, 7 returns the parser.
     * Ordinal 6, and any case that breaks out, returns DEFAULT_INSTANCE.
     */
    @Override
    public final Object a(l.h method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        switch (ordinal) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                l.i visitor = (l.i) arg0;
                EventRecord eventRecord = (EventRecord) arg1;
                // Each singular field is passed its presence flag on both sides, so the visitor
                // can decide per field whether the other message's value applies.
                this.appName_ = visitor.a((this.bitField0_ & 1) == 1, this.appName_, (eventRecord.bitField0_ & 1) == 1, eventRecord.appName_);
                // The int and long overloads take their arguments in a different order from the
                // String overload (values first, then flags).
                this.appType_ = visitor.a(this.appType_, eventRecord.appType_, (this.bitField0_ & 2) == 2, (eventRecord.bitField0_ & 2) == 2);
                this.packageName_ = visitor.a((this.bitField0_ & 4) == 4, this.packageName_, (eventRecord.bitField0_ & 4) == 4, eventRecord.packageName_);
                this.sdkVersion_ = visitor.a(this.sdkVersion_, eventRecord.sdkVersion_, (this.bitField0_ & 8) == 8, (eventRecord.bitField0_ & 8) == 8);
                this.timestamp_ = visitor.a((this.bitField0_ & 16) == 16, this.timestamp_, (eventRecord.bitField0_ & 16) == 16, eventRecord.timestamp_);
                this.errorCode_ = visitor.a(this.errorCode_, eventRecord.errorCode_, (this.bitField0_ & 32) == 32, (eventRecord.bitField0_ & 32) == 32);
                this.duration_ = visitor.a((this.bitField0_ & 64) == 64, this.duration_, (eventRecord.bitField0_ & 64) == 64, eventRecord.duration_);
                this.retryCount_ = visitor.a(this.retryCount_, eventRecord.retryCount_, (this.bitField0_ & 128) == 128, (eventRecord.bitField0_ & 128) == 128);
                this.startTime_ = visitor.a((this.bitField0_ & 256) == 256, this.startTime_, (eventRecord.bitField0_ & 256) == 256, eventRecord.startTime_);
                this.endpoint_ = visitor.a((this.bitField0_ & 512) == 512, this.endpoint_, (eventRecord.bitField0_ & 512) == 512, eventRecord.endpoint_);
                this.bytesSent_ = visitor.a((this.bitField0_ & 1024) == 1024, this.bytesSent_, (eventRecord.bitField0_ & 1024) == 1024, eventRecord.bytesSent_);
                this.bytesReceived_ = visitor.a((this.bitField0_ & 2048) == 2048, this.bytesReceived_, (eventRecord.bitField0_ & 2048) == 2048, eventRecord.bytesReceived_);
                this.networkType_ = visitor.a(this.networkType_, eventRecord.networkType_, (this.bitField0_ & 4096) == 4096, (eventRecord.bitField0_ & 4096) == 4096);
                this.deviceModel_ = visitor.a((this.bitField0_ & 8192) == 8192, this.deviceModel_, (eventRecord.bitField0_ & 8192) == 8192, eventRecord.deviceModel_);
                this.osVersion_ = visitor.a((this.bitField0_ & 16384) == 16384, this.osVersion_, (eventRecord.bitField0_ & 16384) == 16384, eventRecord.osVersion_);
                this.screenWidth_ = visitor.a(this.screenWidth_, eventRecord.screenWidth_, (this.bitField0_ & 32768) == 32768, (eventRecord.bitField0_ & 32768) == 32768);
                this.screenHeight_ = visitor.a(this.screenHeight_, eventRecord.screenHeight_, (this.bitField0_ & 65536) == 65536, (eventRecord.bitField0_ & 65536) == 65536);
                this.dpi_ = visitor.a(this.dpi_, eventRecord.dpi_, (this.bitField0_ & 131072) == 131072, (eventRecord.bitField0_ & 131072) == 131072);
                this.batteryLevel_ = visitor.a(this.batteryLevel_, eventRecord.batteryLevel_, (this.bitField0_ & 262144) == 262144, (eventRecord.bitField0_ & 262144) == 262144);
                this.carrier_ = visitor.a((this.bitField0_ & 524288) == 524288, this.carrier_, (eventRecord.bitField0_ & 524288) == 524288, eventRecord.carrier_);
                // The repeated field and the sub-message below are handed to the visitor without
                // presence flags.
                this.values_ = visitor.a(this.values_, eventRecord.values_);
                this.traceId_ = visitor.a((this.bitField0_ & 1048576) == 1048576, this.traceId_, (eventRecord.bitField0_ & 1048576) == 1048576, eventRecord.traceId_);
                this.pid_ = visitor.a(this.pid_, eventRecord.pid_, (this.bitField0_ & 2097152) == 2097152, (eventRecord.bitField0_ & 2097152) == 2097152);
                this.region_ = visitor.a((this.bitField0_ & 4194304) == 4194304, this.region_, (eventRecord.bitField0_ & 4194304) == 4194304, eventRecord.region_);
                this.cpuUsage_ = visitor.a(this.cpuUsage_, eventRecord.cpuUsage_, (this.bitField0_ & 8388608) == 8388608, (eventRecord.bitField0_ & 8388608) == 8388608);
                this.memoryUsage_ = visitor.a(this.memoryUsage_, eventRecord.memoryUsage_, (this.bitField0_ & 16777216) == 16777216, (eventRecord.bitField0_ & 16777216) == 16777216);
                this.frameCount_ = visitor.a(this.frameCount_, eventRecord.frameCount_, (this.bitField0_ & 33554432) == 33554432, (eventRecord.bitField0_ & 33554432) == 33554432);
                this.dropCount_ = visitor.a(this.dropCount_, eventRecord.dropCount_, (this.bitField0_ & 67108864) == 67108864, (eventRecord.bitField0_ & 67108864) == 67108864);
                this.latencyMs_ = visitor.a(this.latencyMs_, eventRecord.latencyMs_, (this.bitField0_ & 134217728) == 134217728, (eventRecord.bitField0_ & 134217728) == 134217728);
                this.jitter_ = visitor.a(this.jitter_, eventRecord.jitter_, (this.bitField0_ & 268435456) == 268435456, (eventRecord.bitField0_ & 268435456) == 268435456);
                this.packetLoss_ = visitor.a(this.packetLoss_, eventRecord.packetLoss_, (this.bitField0_ & 536870912) == 536870912, (eventRecord.bitField0_ & 536870912) == 536870912);
                this.requestId_ = visitor.a((this.bitField0_ & 1073741824) == 1073741824, this.requestId_, (eventRecord.bitField0_ & 1073741824) == 1073741824, eventRecord.requestId_);
                this.resultCode_ = visitor.a(this.resultCode_, eventRecord.resultCode_, (this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE, (eventRecord.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE);
                this.flags_ = visitor.a(this.flags_, eventRecord.flags_, (this.bitField1_ & 1) == 1, (eventRecord.bitField1_ & 1) == 1);
                this.priority_ = visitor.a(this.priority_, eventRecord.priority_, (this.bitField1_ & 2) == 2, (eventRecord.bitField1_ & 2) == 2);
                this.extInfo_ = (StatsInfo) visitor.a(this.extInfo_, eventRecord.extInfo_);
                this.remark_ = visitor.a((this.bitField1_ & 8) == 8, this.remark_, (eventRecord.bitField1_ & 8) == 8, eventRecord.remark_);
                this.level_ = visitor.a(this.level_, eventRecord.level_, (this.bitField1_ & 16) == 16, (eventRecord.bitField1_ & 16) == 16);
                this.sequenceNumber_ = visitor.a(this.sequenceNumber_, eventRecord.sequenceNumber_, (this.bitField1_ & 32) == 32, (eventRecord.bitField1_ & 32) == 32);
                // Presence bits are OR-ed in only for this visitor. Otherwise the bit fields are
                // left as they were, even though field values may have changed.
                if (visitor == l.g.a_5) {
                    this.bitField0_ |= eventRecord.bitField0_;
                    this.bitField1_ |= eventRecord.bitField1_;
                }
                return this;
            case 2:
                g codedInputStream = (g) arg0;
                j extensionRegistry = (j) arg1;
                boolean done = false;
                // Reads tags until the end of input (tag 0) or until a tag that a(tag, stream)
                // declines. Each tag is (field << 3) | wire type. For example, 10 = 1 << 3 | 2 is
                // a length-delimited string for field 1, and 16 = 2 << 3 | 0 is a varint for field
                // 2.
                while (!done) {
                    try {
                        int tag = codedInputStream.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // String fields are read before their bit is set. If the read throws,
                            // the field stays marked absent.
                            case 10:
                                String appName = codedInputStream.l();
                                this.bitField0_ |= 1;
                                this.appName_ = appName;
                                continue;
                            case 16:
                                this.bitField0_ |= 2;
                                this.appType_ = codedInputStream.f();
                                continue;
                            case 26:
                                String packageName = codedInputStream.l();
                                this.bitField0_ |= 4;
                                this.packageName_ = packageName;
                                continue;
                            case 32:
                                this.bitField0_ |= 8;
                                this.sdkVersion_ = codedInputStream.f();
                                continue;
                            case 40:
                                this.bitField0_ |= 16;
                                this.timestamp_ = codedInputStream.p();
                                continue;
                            case 48:
                                this.bitField0_ |= 32;
                                this.errorCode_ = codedInputStream.o();
                                continue;
                            case 56:
                                this.bitField0_ |= 64;
                                this.duration_ = codedInputStream.p();
                                continue;
                            case 72:
                                this.bitField0_ |= 128;
                                this.retryCount_ = codedInputStream.f();
                                continue;
                            case 80:
                                this.bitField0_ |= 256;
                                this.startTime_ = codedInputStream.p();
                                continue;
                            case 90:
                                String endpoint = codedInputStream.l();
                                this.bitField0_ |= 512;
                                this.endpoint_ = endpoint;
                                continue;
                            case 96:
                                this.bitField0_ |= 1024;
                                this.bytesSent_ = codedInputStream.p();
                                continue;
                            case 104:
                                this.bitField0_ |= 2048;
                                this.bytesReceived_ = codedInputStream.p();
                                continue;
                            case 112:
                                this.bitField0_ |= 4096;
                                this.networkType_ = codedInputStream.f();
                                continue;
                            case 122:
                                String deviceModel = codedInputStream.l();
                                this.bitField0_ |= 8192;
                                this.deviceModel_ = deviceModel;
                                continue;
                            case 130:
                                String osVersion = codedInputStream.l();
                                this.bitField0_ |= 16384;
                                this.osVersion_ = osVersion;
                                continue;
                            case 136:
                                this.bitField0_ |= 32768;
                                this.screenWidth_ = codedInputStream.f();
                                continue;
                            case 144:
                                this.bitField0_ |= 65536;
                                this.screenHeight_ = codedInputStream.f();
                                continue;
                            case 152:
                                this.bitField0_ |= 131072;
                                this.dpi_ = codedInputStream.f();
                                continue;
                            case 160:
                                this.bitField0_ |= 262144;
                                this.batteryLevel_ = codedInputStream.f();
                                continue;
                            case 170:
                                String carrier = codedInputStream.l();
                                this.bitField0_ |= 524288;
                                this.carrier_ = carrier;
                                continue;
                            case 176:
                                // The list is made mutable on first add. A second occurrence of
                                // tag 176 appends to the same list, so repeated entries accumulate
                                // rather than replace.
                                if (!((c) this.values_).c()) {
                                    this.values_ = l.a(this.values_);
                                }
                                ((s) this.values_).a(codedInputStream.p());
                                continue;
                            case 178:
                                // packed form of field 22
                                int oldLimit = codedInputStream.c(codedInputStream.j());
                                // An empty packed block leaves the shared list in place and adds
                                // nothing.
                                if (!((c) this.values_).c() && codedInputStream.a() > 0) {
                                    this.values_ = l.a(this.values_);
                                }
                                while (codedInputStream.a() > 0) {
                                    ((s) this.values_).a(codedInputStream.p());
                                }
                                // Restores the outer limit so fields after the packed block are
                                // read against the enclosing length.
                                codedInputStream.b(oldLimit);
                                continue;
                            case 186:
                                String traceId = codedInputStream.l();
                                this.bitField0_ |= 1048576;
                                this.traceId_ = traceId;
                                continue;
                            case 192:
                                this.bitField0_ |= 2097152;
                                this.pid_ = codedInputStream.f();
                                continue;
                            case 202:
                                String region = codedInputStream.l();
                                this.bitField0_ |= 4194304;
                                this.region_ = region;
                                continue;
                            case 208:
                                this.bitField0_ |= 8388608;
                                this.cpuUsage_ = codedInputStream.f();
                                continue;
                            case 216:
                                this.bitField0_ |= 16777216;
                                this.memoryUsage_ = codedInputStream.f();
                                continue;
                            case 224:
                                this.bitField0_ |= 33554432;
                                this.frameCount_ = codedInputStream.f();
                                continue;
                            case 232:
                                this.bitField0_ |= 67108864;
                                this.dropCount_ = codedInputStream.f();
                                continue;
                            case 240:
                                this.bitField0_ |= 134217728;
                                this.latencyMs_ = codedInputStream.f();
                                continue;
                            case 248:
                                this.bitField0_ |= 268435456;
                                this.jitter_ = codedInputStream.f();
                                continue;
                            case 256:
                                this.bitField0_ |= 536870912;
                                this.packetLoss_ = codedInputStream.f();
                                continue;
                            case 266:
                                String requestId = codedInputStream.l();
                                this.bitField0_ |= 1073741824;
                                this.requestId_ = requestId;
                                continue;
                            case 272:
                                this.bitField0_ |= Integer.MIN_VALUE;
                                this.resultCode_ = codedInputStream.o();
                                continue;
                            case 280:
                                // Field 35 accepts only 0 or 1 as a known value. Anything else
                                // goes to the unknown fields under the same field number with wire
                                // type 0, so it is still written back out.
                                int flagsValue = codedInputStream.d();
                                // values other than 0 and 1 are kept as unknown fields
                                if (!(flagsValue == 0 || flagsValue == 1)) {
                                    e0 unknownFieldSet = this.b_4;
                                    // The shared empty unknown-field set is replaced with a fresh
                                    // one before its first write.
                                    if (unknownFieldSet == e0.f) {
                                        unknownFieldSet = new e0();
                                        this.b_4 = unknownFieldSet;
                                    }
                                    // A set whose e flag is false refuses new entries.
                                    if (!unknownFieldSet.e) {
                                        throw new UnsupportedOperationException();
                                    }
                                    unknownFieldSet.a(h0.a(35, 0), Long.valueOf((long) flagsValue));
                                    // This break leaves only the switch; the read loop continues
                                    // with the next tag.
                                    break;
                                } else {
                                    this.bitField1_ |= 1;
                                    this.flags_ = flagsValue;
                                    break;
                                }
                            case 312:
                                this.bitField1_ |= 2;
                                this.priority_ = codedInputStream.f();
                                continue;
                            case 322:
                                // When field 40 is already present, the new occurrence is merged
                                // into the existing value instead of replacing it. Two copies of
                                // field 40 in the input therefore combine.
                                StatsInfo.Builder builder = null;
                                if ((this.bitField1_ & 4) == 4) {
                                    builder = (StatsInfo.Builder) this.extInfo_.G();
                                }
                                StatsInfo statsInfo = codedInputStream.a(StatsInfo.parser(), extensionRegistry);
                                this.extInfo_ = statsInfo;
                                if (builder != null) {
                                    builder.a(statsInfo);
                                    this.extInfo_ = (StatsInfo) builder.C();
                                }
                                this.bitField1_ |= 4;
                                continue;
                            case 330:
                                String remark = codedInputStream.l();
                                this.bitField1_ |= 8;
                                this.remark_ = remark;
                                continue;
                            case 336:
                                this.bitField1_ |= 16;
                                this.level_ = codedInputStream.f();
                                continue;
                            case 344:
                                this.bitField1_ |= 32;
                                this.sequenceNumber_ = codedInputStream.o();
                                continue;
                            // Unrecognized tags go to a(tag, stream). A false return ends parsing,
                            // as when a group end is reached.
                            default:
                                if (!a(tag, codedInputStream)) {
                                    done = true;
                                    break;
                                } else {
                                    continue;
                                }
                        }
                    } catch (o e) {
                        // Parse errors are rethrown unchecked with this partially filled message
                        // attached. IOExceptions are first wrapped in an o carrying the same
                        // message.
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new o(e.getMessage()).a(this));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // After parsing, execution falls through to return DEFAULT_INSTANCE, not this.
                break;
            case 3:
                ((c) this.values_).d();
                return null;
            case 4:
                return new EventRecord();
            case 5:
                return new Builder(0);
            case 6:
                break;
            case 7:
                // Lazily creates one shared parser using double-checked locking. PARSER is
                // volatile, so other threads see it fully constructed.
                if (PARSER == null) {
                    synchronized (EventRecord.class) {
                        if (PARSER == null) {
                            PARSER = new l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs once when the class loads, on the shared default instance, before any caller can
        // obtain it.
        DEFAULT_INSTANCE.F();
    }
}
