package com.norratra.ad.proto;

import java.io.IOException;

public final class EventReport extends com.norratra.ad.z3.l<EventReport, EventReport.Builder> implements com.norratra.ad.z3.w {
    public static final EventReport defaultInstance;
    public static volatile com.norratra.ad.z3.l.b PARSER = null;

    public int presenceBits;

    public int presenceBits2;

    public long timestamp;

    public int index;

    public String stringField9;

    public int intField10;

    public String stringField11;

    public String stringField15;

    public String stringField16;

    public int intField17;

    public int source;

    public com.norratra.ad.z3.n.d<String> stringList19;

    public int intField20;

    public int intField21;

    public int intField22;

    public int intField23;

    public int intField24;

    public com.norratra.ad.z3.n.d<String> stringList25;

    public String stringField26;

    public int intField27;

    public long longField28;

    public String stringField29;

    public int intField30;

    public String publicDuration;

    public int position;

    public String content;

    public String url;

    public com.norratra.ad.z3.n.c sampleCounts;

    public com.norratra.ad.z3.n.d<String> labels;

    public int itemIndex;

    public long bitrate;

    public long loadTime;

    public int priority;

    public int status;

    public String message;

    public int rank;

    public String summary;

    public int score;

    public int latency;

    public int intField47;

    public String detail;

    public int intField49;

    public int fps;

    public String channel;

    public String platform;

    public String sdkVersion;

    public int flags;

    public boolean critical;

    public com.norratra.ad.z3.n.b intList56;

    public com.norratra.ad.z3.n.d<StatsInfo> statsInfoList;

    public String stringField58;

    public int intField59;

    public long longField60;

    public static final class Builder extends com.norratra.ad.z3.l.a<EventReport, Builder> implements com.norratra.ad.z3.w {
        public Builder(int marker) {
            this();
        }

        public final Builder setIndex(int value) {
            D();
            EventReport eventReport = this.b_4;
            eventReport.presenceBits |= 2;
            eventReport.index = value;
            return this;
        }

        public final Builder setSource(int value) {
            D();
            EventReport eventReport = this.b_4;
            eventReport.presenceBits |= 256;
            eventReport.source = value;
            return this;
        }

        public final Builder setTimestamp(long value) {
            D();
            EventReport eventReport = this.b_4;
            eventReport.presenceBits |= 1;
            eventReport.timestamp = value;
            return this;
        }

        public Builder() {
            super(EventReport.getDefaultInstance());
        }
    }

    static {
        EventReport eventReport = new EventReport();
        defaultInstance = eventReport;
        eventReport.F();
    }

    public EventReport() {
        this.stringField9 = "";
        this.stringField11 = "";
        this.stringField15 = "";
        this.stringField16 = "";
        this.source = 1;
        this.stringList19 = com.norratra.ad.z3.l.D();
        this.stringList25 = com.norratra.ad.z3.l.D();
        this.stringField26 = "";
        this.stringField29 = "";
        this.publicDuration = "";
        this.content = "";
        this.url = "";
        this.sampleCounts = com.norratra.ad.z3.l.C();
        this.labels = com.norratra.ad.z3.l.D();
        this.message = "";
        this.summary = "";
        this.detail = "";
        this.channel = "";
        this.platform = "";
        this.sdkVersion = "";
        this.intList56 = com.norratra.ad.z3.l.B();
        this.statsInfoList = com.norratra.ad.z3.l.D();
        this.stringField58 = "";
    }

    public static EventReport getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return defaultInstance.G();
    }

    @Override
    public final void a(com.norratra.ad.z3.h codedOutput) {
        if ((this.presenceBits & 1) == 1) {
            codedOutput.d(this.timestamp, 1);
        }
        if ((this.presenceBits & 2) == 2) {
            codedOutput.d(2, this.index);
        }
        if ((this.presenceBits & 4) == 4) {
            codedOutput.b(9, this.stringField9);
        }
        if ((this.presenceBits & 8) == 8) {
            codedOutput.d(10, this.intField10);
        }
        if ((this.presenceBits & 16) == 16) {
            codedOutput.b(11, this.stringField11);
        }
        if ((this.presenceBits & 32) == 32) {
            codedOutput.b(15, this.stringField15);
        }
        if ((this.presenceBits & 64) == 64) {
            codedOutput.b(16, this.stringField16);
        }
        if ((this.presenceBits & 128) == 128) {
            codedOutput.d(17, this.intField17);
        }
        if ((this.presenceBits & 256) == 256) {
            codedOutput.d(18, this.source);
        }
        for (int i = 0; i < this.stringList19.size(); i++) {
            codedOutput.b(19, this.stringList19.get(i));
        }
        if ((this.presenceBits & 512) == 512) {
            codedOutput.d(20, this.intField20);
        }
        if ((this.presenceBits & 1024) == 1024) {
            codedOutput.d(21, this.intField21);
        }
        if ((this.presenceBits & 2048) == 2048) {
            codedOutput.d(22, this.intField22);
        }
        if ((this.presenceBits & 4096) == 4096) {
            codedOutput.d(23, this.intField23);
        }
        if ((this.presenceBits & 8192) == 8192) {
            codedOutput.d(24, this.intField24);
        }
        for (int i = 0; i < this.stringList25.size(); i++) {
            codedOutput.b(25, this.stringList25.get(i));
        }
        if ((this.presenceBits & 16384) == 16384) {
            codedOutput.b(26, this.stringField26);
        }
        if ((this.presenceBits & 32768) == 32768) {
            codedOutput.d(27, this.intField27);
        }
        if ((this.presenceBits & 65536) == 65536) {
            codedOutput.d(this.longField28, 28);
        }
        if ((this.presenceBits & 131072) == 131072) {
            codedOutput.b(29, this.stringField29);
        }
        if ((this.presenceBits & 262144) == 262144) {
            codedOutput.d(30, this.intField30);
        }
        if ((this.presenceBits & 524288) == 524288) {
            codedOutput.b(31, this.publicDuration);
        }
        if ((this.presenceBits & 1048576) == 1048576) {
            codedOutput.d(32, this.position);
        }
        if ((this.presenceBits & 2097152) == 2097152) {
            codedOutput.b(33, this.content);
        }
        if ((this.presenceBits & 4194304) == 4194304) {
            codedOutput.b(34, this.url);
        }
        com.norratra.ad.z3.s counts = (com.norratra.ad.z3.s) this.sampleCounts;
        for (int i = 0; i < counts.c; i++) {
            codedOutput.d(counts.b(i), 35);
        }
        for (int i = 0; i < this.labels.size(); i++) {
            codedOutput.b(36, this.labels.get(i));
        }
        if ((this.presenceBits & 8388608) == 8388608) {
            codedOutput.d(37, this.itemIndex);
        }
        if ((this.presenceBits & 16777216) == 16777216) {
            codedOutput.d(this.bitrate, 38);
        }
        if ((this.presenceBits & 33554432) == 33554432) {
            codedOutput.d(this.loadTime, 39);
        }
        if ((this.presenceBits & 67108864) == 67108864) {
            codedOutput.d(40, this.priority);
        }
        if ((this.presenceBits & 134217728) == 134217728) {
            codedOutput.d(41, this.status);
        }
        if ((this.presenceBits & 268435456) == 268435456) {
            codedOutput.b(42, this.message);
        }
        if ((this.presenceBits & 536870912) == 536870912) {
            codedOutput.f(43, this.rank);
        }
        if ((this.presenceBits & 1073741824) == 1073741824) {
            codedOutput.b(44, this.summary);
        }
        if ((this.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            codedOutput.f(45, this.score);
        }
        if ((this.presenceBits2 & 1) == 1) {
            codedOutput.f(46, this.latency);
        }
        if ((this.presenceBits2 & 2) == 2) {
            codedOutput.f(47, this.intField47);
        }
        if ((this.presenceBits2 & 4) == 4) {
            codedOutput.b(48, this.detail);
        }
        if ((this.presenceBits2 & 8) == 8) {
            codedOutput.f(49, this.intField49);
        }
        if ((this.presenceBits2 & 16) == 16) {
            codedOutput.f(50, this.fps);
        }
        if ((this.presenceBits2 & 32) == 32) {
            codedOutput.b(51, this.channel);
        }
        if ((this.presenceBits2 & 64) == 64) {
            codedOutput.b(52, this.platform);
        }
        if ((this.presenceBits2 & 128) == 128) {
            codedOutput.b(53, this.sdkVersion);
        }
        if ((this.presenceBits2 & 256) == 256) {
            codedOutput.f(54, this.flags);
        }
        if ((this.presenceBits2 & 512) == 512) {
            codedOutput.a(55, this.critical);
        }
        com.norratra.ad.z3.m ints = (com.norratra.ad.z3.m) this.intList56;
        for (int i = 0; i < ints.c; i++) {
            codedOutput.d(56, ints.c(i));
        }
        for (int i = 0; i < this.statsInfoList.size(); i++) {
            codedOutput.b(57, this.statsInfoList.get(i));
        }
        if ((this.presenceBits2 & 1024) == 1024) {
            codedOutput.b(58, this.stringField58);
        }
        if ((this.presenceBits2 & 2048) == 2048) {
            codedOutput.d(59, this.intField59);
        }
        if ((this.presenceBits2 & 4096) == 4096) {
            codedOutput.d(this.longField60, 60);
        }
        this.b_4.a(codedOutput);
    }

    @Override
    public final int s() {
        int memoizedSize = this.c_3;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = (this.presenceBits & 1) == 1 ? com.norratra.ad.z3.h.b(this.timestamp, 1) : 0;
        if ((this.presenceBits & 2) == 2) {
            size += com.norratra.ad.z3.h.a(2, this.index);
        }
        if ((this.presenceBits & 4) == 4) {
            size += com.norratra.ad.z3.h.a(9, this.stringField9);
        }
        if ((this.presenceBits & 8) == 8) {
            size += com.norratra.ad.z3.h.a(10, this.intField10);
        }
        if ((this.presenceBits & 16) == 16) {
            size += com.norratra.ad.z3.h.a(11, this.stringField11);
        }
        if ((this.presenceBits & 32) == 32) {
            size += com.norratra.ad.z3.h.a(15, this.stringField15);
        }
        if ((this.presenceBits & 64) == 64) {
            size += com.norratra.ad.z3.h.a(16, this.stringField16);
        }
        if ((this.presenceBits & 128) == 128) {
            size += com.norratra.ad.z3.h.a(17, this.intField17);
        }
        if ((this.presenceBits & 256) == 256) {
            size += com.norratra.ad.z3.h.a(18, this.source);
        }
        int dataSize = 0;
        for (int i = 0; i < this.stringList19.size(); i++) {
            dataSize += com.norratra.ad.z3.h.a(this.stringList19.get(i));
        }
        size = this.stringList19.size() * 2 + (size + dataSize);
        if ((this.presenceBits & 512) == 512) {
            size += com.norratra.ad.z3.h.a(20, this.intField20);
        }
        if ((this.presenceBits & 1024) == 1024) {
            size += com.norratra.ad.z3.h.a(21, this.intField21);
        }
        if ((this.presenceBits & 2048) == 2048) {
            size += com.norratra.ad.z3.h.a(22, this.intField22);
        }
        if ((this.presenceBits & 4096) == 4096) {
            size += com.norratra.ad.z3.h.a(23, this.intField23);
        }
        if ((this.presenceBits & 8192) == 8192) {
            size += com.norratra.ad.z3.h.a(24, this.intField24);
        }
        dataSize = 0;
        for (int i = 0; i < this.stringList25.size(); i++) {
            dataSize += com.norratra.ad.z3.h.a(this.stringList25.get(i));
        }
        size = this.stringList25.size() * 2 + (size + dataSize);
        if ((this.presenceBits & 16384) == 16384) {
            size += com.norratra.ad.z3.h.a(26, this.stringField26);
        }
        if ((this.presenceBits & 32768) == 32768) {
            size += com.norratra.ad.z3.h.a(27, this.intField27);
        }
        if ((this.presenceBits & 65536) == 65536) {
            size += com.norratra.ad.z3.h.a(this.longField28, 28);
        }
        if ((this.presenceBits & 131072) == 131072) {
            size += com.norratra.ad.z3.h.a(29, this.stringField29);
        }
        if ((this.presenceBits & 262144) == 262144) {
            size += com.norratra.ad.z3.h.a(30, this.intField30);
        }
        if ((this.presenceBits & 524288) == 524288) {
            size += com.norratra.ad.z3.h.a(31, this.publicDuration);
        }
        if ((this.presenceBits & 1048576) == 1048576) {
            size += com.norratra.ad.z3.h.a(32, this.position);
        }
        if ((this.presenceBits & 2097152) == 2097152) {
            size += com.norratra.ad.z3.h.a(33, this.content);
        }
        if ((this.presenceBits & 4194304) == 4194304) {
            size += com.norratra.ad.z3.h.a(34, this.url);
        }
        com.norratra.ad.z3.s counts = (com.norratra.ad.z3.s) this.sampleCounts;
        dataSize = 0;
        for (int i = 0; i < counts.c; i++) {
            dataSize += com.norratra.ad.z3.h.a(counts.b(i));
        }
        size = counts.c * 2 + (size + dataSize);
        dataSize = 0;
        for (int i = 0; i < this.labels.size(); i++) {
            dataSize += com.norratra.ad.z3.h.a(this.labels.get(i));
        }
        size = this.labels.size() * 2 + (size + dataSize);
        if ((this.presenceBits & 8388608) == 8388608) {
            size += com.norratra.ad.z3.h.a(37, this.itemIndex);
        }
        if ((this.presenceBits & 16777216) == 16777216) {
            size += com.norratra.ad.z3.h.a(this.bitrate, 38);
        }
        if ((this.presenceBits & 33554432) == 33554432) {
            size += com.norratra.ad.z3.h.a(this.loadTime, 39);
        }
        if ((this.presenceBits & 67108864) == 67108864) {
            size += com.norratra.ad.z3.h.a(40, this.priority);
        }
        if ((this.presenceBits & 134217728) == 134217728) {
            size += com.norratra.ad.z3.h.a(41, this.status);
        }
        if ((this.presenceBits & 268435456) == 268435456) {
            size += com.norratra.ad.z3.h.a(42, this.message);
        }
        if ((this.presenceBits & 536870912) == 536870912) {
            size += com.norratra.ad.z3.h.b(43, this.rank);
        }
        if ((this.presenceBits & 1073741824) == 1073741824) {
            size += com.norratra.ad.z3.h.a(44, this.summary);
        }
        if ((this.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            size += com.norratra.ad.z3.h.b(45, this.score);
        }
        if ((this.presenceBits2 & 1) == 1) {
            size += com.norratra.ad.z3.h.b(46, this.latency);
        }
        if ((this.presenceBits2 & 2) == 2) {
            size += com.norratra.ad.z3.h.b(47, this.intField47);
        }
        if ((this.presenceBits2 & 4) == 4) {
            size += com.norratra.ad.z3.h.a(48, this.detail);
        }
        if ((this.presenceBits2 & 8) == 8) {
            size += com.norratra.ad.z3.h.b(49, this.intField49);
        }
        if ((this.presenceBits2 & 16) == 16) {
            size += com.norratra.ad.z3.h.b(50, this.fps);
        }
        if ((this.presenceBits2 & 32) == 32) {
            size += com.norratra.ad.z3.h.a(51, this.channel);
        }
        if ((this.presenceBits2 & 64) == 64) {
            size += com.norratra.ad.z3.h.a(52, this.platform);
        }
        if ((this.presenceBits2 & 128) == 128) {
            size += com.norratra.ad.z3.h.a(53, this.sdkVersion);
        }
        if ((this.presenceBits2 & 256) == 256) {
            size += com.norratra.ad.z3.h.b(54, this.flags);
        }
        if ((this.presenceBits2 & 512) == 512) {
            size += com.norratra.ad.z3.h.c(55) + 1;
        }
        com.norratra.ad.z3.m ints = (com.norratra.ad.z3.m) this.intList56;
        dataSize = 0;
        for (int i = 0; i < ints.c; i++) {
            dataSize += com.norratra.ad.z3.h.b(ints.c(i));
        }
        size = ints.c * 2 + (size + dataSize);
        for (int i = 0; i < this.statsInfoList.size(); i++) {
            size += com.norratra.ad.z3.h.a(57, this.statsInfoList.get(i));
        }
        if ((this.presenceBits2 & 1024) == 1024) {
            size += com.norratra.ad.z3.h.a(58, this.stringField58);
        }
        if ((this.presenceBits2 & 2048) == 2048) {
            size += com.norratra.ad.z3.h.a(59, this.intField59);
        }
        if ((this.presenceBits2 & 4096) == 4096) {
            size += com.norratra.ad.z3.h.a(this.longField60, 60);
        }
        int totalSize = this.b_4.a() + size;
        this.c_3 = totalSize;
        return totalSize;
    }

    @Override
    public final Object a(com.norratra.ad.z3.l.h methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg0;
                EventReport eventReport = (EventReport) arg1;
                this.timestamp = visitor.a((this.presenceBits & 1) == 1, this.timestamp, (eventReport.presenceBits & 1) == 1, eventReport.timestamp);
                this.index = visitor.a(this.index, eventReport.index, (this.presenceBits & 2) == 2, (eventReport.presenceBits & 2) == 2);
                this.stringField9 = visitor.a((this.presenceBits & 4) == 4, this.stringField9, (eventReport.presenceBits & 4) == 4, eventReport.stringField9);
                this.intField10 = visitor.a(this.intField10, eventReport.intField10, (this.presenceBits & 8) == 8, (eventReport.presenceBits & 8) == 8);
                this.stringField11 = visitor.a((this.presenceBits & 16) == 16, this.stringField11, (eventReport.presenceBits & 16) == 16, eventReport.stringField11);
                this.stringField15 = visitor.a((this.presenceBits & 32) == 32, this.stringField15, (eventReport.presenceBits & 32) == 32, eventReport.stringField15);
                this.stringField16 = visitor.a((this.presenceBits & 64) == 64, this.stringField16, (eventReport.presenceBits & 64) == 64, eventReport.stringField16);
                this.intField17 = visitor.a(this.intField17, eventReport.intField17, (this.presenceBits & 128) == 128, (eventReport.presenceBits & 128) == 128);
                this.source = visitor.a(this.source, eventReport.source, (this.presenceBits & 256) == 256, (eventReport.presenceBits & 256) == 256);
                this.stringList19 = visitor.a(this.stringList19, eventReport.stringList19);
                this.intField20 = visitor.a(this.intField20, eventReport.intField20, (this.presenceBits & 512) == 512, (eventReport.presenceBits & 512) == 512);
                this.intField21 = visitor.a(this.intField21, eventReport.intField21, (this.presenceBits & 1024) == 1024, (eventReport.presenceBits & 1024) == 1024);
                this.intField22 = visitor.a(this.intField22, eventReport.intField22, (this.presenceBits & 2048) == 2048, (eventReport.presenceBits & 2048) == 2048);
                this.intField23 = visitor.a(this.intField23, eventReport.intField23, (this.presenceBits & 4096) == 4096, (eventReport.presenceBits & 4096) == 4096);
                this.intField24 = visitor.a(this.intField24, eventReport.intField24, (this.presenceBits & 8192) == 8192, (eventReport.presenceBits & 8192) == 8192);
                this.stringList25 = visitor.a(this.stringList25, eventReport.stringList25);
                this.stringField26 = visitor.a((this.presenceBits & 16384) == 16384, this.stringField26, (eventReport.presenceBits & 16384) == 16384, eventReport.stringField26);
                this.intField27 = visitor.a(this.intField27, eventReport.intField27, (this.presenceBits & 32768) == 32768, (eventReport.presenceBits & 32768) == 32768);
                this.longField28 = visitor.a((this.presenceBits & 65536) == 65536, this.longField28, (eventReport.presenceBits & 65536) == 65536, eventReport.longField28);
                this.stringField29 = visitor.a((this.presenceBits & 131072) == 131072, this.stringField29, (eventReport.presenceBits & 131072) == 131072, eventReport.stringField29);
                this.intField30 = visitor.a(this.intField30, eventReport.intField30, (this.presenceBits & 262144) == 262144, (eventReport.presenceBits & 262144) == 262144);
                this.publicDuration = visitor.a((this.presenceBits & 524288) == 524288, this.publicDuration, (eventReport.presenceBits & 524288) == 524288, eventReport.publicDuration);
                this.position = visitor.a(this.position, eventReport.position, (this.presenceBits & 1048576) == 1048576, (eventReport.presenceBits & 1048576) == 1048576);
                this.content = visitor.a((this.presenceBits & 2097152) == 2097152, this.content, (eventReport.presenceBits & 2097152) == 2097152, eventReport.content);
                this.url = visitor.a((this.presenceBits & 4194304) == 4194304, this.url, (eventReport.presenceBits & 4194304) == 4194304, eventReport.url);
                this.sampleCounts = visitor.a(this.sampleCounts, eventReport.sampleCounts);
                this.labels = visitor.a(this.labels, eventReport.labels);
                this.itemIndex = visitor.a(this.itemIndex, eventReport.itemIndex, (this.presenceBits & 8388608) == 8388608, (eventReport.presenceBits & 8388608) == 8388608);
                this.bitrate = visitor.a((this.presenceBits & 16777216) == 16777216, this.bitrate, (eventReport.presenceBits & 16777216) == 16777216, eventReport.bitrate);
                this.loadTime = visitor.a((this.presenceBits & 33554432) == 33554432, this.loadTime, (eventReport.presenceBits & 33554432) == 33554432, eventReport.loadTime);
                this.priority = visitor.a(this.priority, eventReport.priority, (this.presenceBits & 67108864) == 67108864, (eventReport.presenceBits & 67108864) == 67108864);
                this.status = visitor.a(this.status, eventReport.status, (this.presenceBits & 134217728) == 134217728, (eventReport.presenceBits & 134217728) == 134217728);
                this.message = visitor.a((this.presenceBits & 268435456) == 268435456, this.message, (eventReport.presenceBits & 268435456) == 268435456, eventReport.message);
                this.rank = visitor.a(this.rank, eventReport.rank, (this.presenceBits & 536870912) == 536870912, (eventReport.presenceBits & 536870912) == 536870912);
                this.summary = visitor.a((this.presenceBits & 1073741824) == 1073741824, this.summary, (eventReport.presenceBits & 1073741824) == 1073741824, eventReport.summary);
                this.score = visitor.a(this.score, eventReport.score, (this.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE, (eventReport.presenceBits & Integer.MIN_VALUE) == Integer.MIN_VALUE);
                this.latency = visitor.a(this.latency, eventReport.latency, (this.presenceBits2 & 1) == 1, (eventReport.presenceBits2 & 1) == 1);
                this.intField47 = visitor.a(this.intField47, eventReport.intField47, (this.presenceBits2 & 2) == 2, (eventReport.presenceBits2 & 2) == 2);
                this.detail = visitor.a((this.presenceBits2 & 4) == 4, this.detail, (eventReport.presenceBits2 & 4) == 4, eventReport.detail);
                this.intField49 = visitor.a(this.intField49, eventReport.intField49, (this.presenceBits2 & 8) == 8, (eventReport.presenceBits2 & 8) == 8);
                this.fps = visitor.a(this.fps, eventReport.fps, (this.presenceBits2 & 16) == 16, (eventReport.presenceBits2 & 16) == 16);
                this.channel = visitor.a((this.presenceBits2 & 32) == 32, this.channel, (eventReport.presenceBits2 & 32) == 32, eventReport.channel);
                this.platform = visitor.a((this.presenceBits2 & 64) == 64, this.platform, (eventReport.presenceBits2 & 64) == 64, eventReport.platform);
                this.sdkVersion = visitor.a((this.presenceBits2 & 128) == 128, this.sdkVersion, (eventReport.presenceBits2 & 128) == 128, eventReport.sdkVersion);
                this.flags = visitor.a(this.flags, eventReport.flags, (this.presenceBits2 & 256) == 256, (eventReport.presenceBits2 & 256) == 256);
                this.critical = visitor.a((this.presenceBits2 & 512) == 512, this.critical, (eventReport.presenceBits2 & 512) == 512, eventReport.critical);
                this.intList56 = visitor.a(this.intList56, eventReport.intList56);
                this.statsInfoList = visitor.a(this.statsInfoList, eventReport.statsInfoList);
                this.stringField58 = visitor.a((this.presenceBits2 & 1024) == 1024, this.stringField58, (eventReport.presenceBits2 & 1024) == 1024, eventReport.stringField58);
                this.intField59 = visitor.a(this.intField59, eventReport.intField59, (this.presenceBits2 & 2048) == 2048, (eventReport.presenceBits2 & 2048) == 2048);
                this.longField60 = visitor.a((this.presenceBits2 & 4096) == 4096, this.longField60, (eventReport.presenceBits2 & 4096) == 4096, eventReport.longField60);
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.presenceBits |= eventReport.presenceBits;
                    this.presenceBits2 |= eventReport.presenceBits2;
                }
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg0;
                com.norratra.ad.z3.j extensionRegistry = (com.norratra.ad.z3.j) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.presenceBits |= 1;
                                this.timestamp = input.p();
                                break;
                            case 16:
                                this.presenceBits |= 2;
                                this.index = input.f();
                                break;
                            case 74: {
                                String value = input.l();
                                this.presenceBits |= 4;
                                this.stringField9 = value;
                                break;
                            }
                            case 80:
                                this.presenceBits |= 8;
                                this.intField10 = input.f();
                                break;
                            case 90: {
                                String value = input.l();
                                this.presenceBits |= 16;
                                this.stringField11 = value;
                                break;
                            }
                            case 122: {
                                String value = input.l();
                                this.presenceBits |= 32;
                                this.stringField15 = value;
                                break;
                            }
                            case 130: {
                                String value = input.l();
                                this.presenceBits |= 64;
                                this.stringField16 = value;
                                break;
                            }
                            case 136:
                                this.presenceBits |= 128;
                                this.intField17 = input.f();
                                break;
                            case 144:
                                this.presenceBits |= 256;
                                this.source = input.f();
                                break;
                            case 154: {
                                String value = input.l();
                                if (!((com.norratra.ad.z3.c) this.stringList19).c()) {
                                    this.stringList19 = com.norratra.ad.z3.l.a(this.stringList19);
                                }
                                ((com.norratra.ad.z3.c) this.stringList19).add(value);
                                break;
                            }
                            case 160:
                                this.presenceBits |= 512;
                                this.intField20 = input.f();
                                break;
                            case 168:
                                this.presenceBits |= 1024;
                                this.intField21 = input.f();
                                break;
                            case 176:
                                this.presenceBits |= 2048;
                                this.intField22 = input.f();
                                break;
                            case 184:
                                this.presenceBits |= 4096;
                                this.intField23 = input.f();
                                break;
                            case 192:
                                this.presenceBits |= 8192;
                                this.intField24 = input.f();
                                break;
                            case 202: {
                                String value = input.l();
                                if (!((com.norratra.ad.z3.c) this.stringList25).c()) {
                                    this.stringList25 = com.norratra.ad.z3.l.a(this.stringList25);
                                }
                                ((com.norratra.ad.z3.c) this.stringList25).add(value);
                                break;
                            }
                            case 210: {
                                String value = input.l();
                                this.presenceBits |= 16384;
                                this.stringField26 = value;
                                break;
                            }
                            case 216:
                                this.presenceBits |= 32768;
                                this.intField27 = input.f();
                                break;
                            case 224:
                                this.presenceBits |= 65536;
                                this.longField28 = input.g();
                                break;
                            case 234: {
                                String value = input.l();
                                this.presenceBits |= 131072;
                                this.stringField29 = value;
                                break;
                            }
                            case 240:
                                this.presenceBits |= 262144;
                                this.intField30 = input.f();
                                break;
                            case 250: {
                                String value = input.l();
                                this.presenceBits |= 524288;
                                this.publicDuration = value;
                                break;
                            }
                            case 256:
                                this.presenceBits |= 1048576;
                                this.position = input.f();
                                break;
                            case 266: {
                                String value = input.l();
                                this.presenceBits |= 2097152;
                                this.content = value;
                                break;
                            }
                            case 274: {
                                String value = input.l();
                                this.presenceBits |= 4194304;
                                this.url = value;
                                break;
                            }
                            case 280: {
                                if (!((com.norratra.ad.z3.c) this.sampleCounts).c()) {
                                    this.sampleCounts = com.norratra.ad.z3.l.a(this.sampleCounts);
                                }
                                com.norratra.ad.z3.n.c counts = this.sampleCounts;
                                long value = input.p();
                                ((com.norratra.ad.z3.s) counts).a(value);
                                break;
                            }
                            case 282: {
                                // packed encoding: read values until the length limit is reached
                                int oldLimit = input.c(input.j());
                                if (!((com.norratra.ad.z3.c) this.sampleCounts).c() && input.a() > 0) {
                                    this.sampleCounts = com.norratra.ad.z3.l.a(this.sampleCounts);
                                }
                                while (input.a() > 0) {
                                    com.norratra.ad.z3.n.c counts = this.sampleCounts;
                                    long value = input.p();
                                    ((com.norratra.ad.z3.s) counts).a(value);
                                }
                                input.b(oldLimit);
                                break;
                            }
                            case 290: {
                                String value = input.l();
                                if (!((com.norratra.ad.z3.c) this.labels).c()) {
                                    this.labels = com.norratra.ad.z3.l.a(this.labels);
                                }
                                ((com.norratra.ad.z3.c) this.labels).add(value);
                                break;
                            }
                            case 296:
                                this.presenceBits |= 8388608;
                                this.itemIndex = input.f();
                                break;
                            case 304:
                                this.presenceBits |= 16777216;
                                this.bitrate = input.g();
                                break;
                            case 312:
                                this.presenceBits |= 33554432;
                                this.loadTime = input.g();
                                break;
                            case 320:
                                this.presenceBits |= 67108864;
                                this.priority = input.f();
                                break;
                            case 328:
                                this.presenceBits |= 134217728;
                                this.status = input.f();
                                break;
                            case 338: {
                                String value = input.l();
                                this.presenceBits |= 268435456;
                                this.message = value;
                                break;
                            }
                            case 344:
                                this.presenceBits |= 536870912;
                                this.rank = input.o();
                                break;
                            case 354: {
                                String value = input.l();
                                this.presenceBits |= 1073741824;
                                this.summary = value;
                                break;
                            }
                            case 360:
                                this.presenceBits |= Integer.MIN_VALUE;
                                this.score = input.o();
                                break;
                            case 368:
                                this.presenceBits2 |= 1;
                                this.latency = input.o();
                                break;
                            case 376:
                                this.presenceBits2 |= 2;
                                this.intField47 = input.o();
                                break;
                            case 386: {
                                String value = input.l();
                                this.presenceBits2 |= 4;
                                this.detail = value;
                                break;
                            }
                            case 392:
                                this.presenceBits2 |= 8;
                                this.intField49 = input.o();
                                break;
                            case 400:
                                this.presenceBits2 |= 16;
                                this.fps = input.o();
                                break;
                            case 410: {
                                String value = input.l();
                                this.presenceBits2 |= 32;
                                this.channel = value;
                                break;
                            }
                            case 418: {
                                String value = input.l();
                                this.presenceBits2 |= 64;
                                this.platform = value;
                                break;
                            }
                            case 426: {
                                String value = input.l();
                                this.presenceBits2 |= 128;
                                this.sdkVersion = value;
                                break;
                            }
                            case 432:
                                this.presenceBits2 |= 256;
                                this.flags = input.o();
                                break;
                            case 440:
                                this.presenceBits2 |= 512;
                                this.critical = input.k() != 0L;
                                break;
                            case 448: {
                                if (!((com.norratra.ad.z3.c) this.intList56).c()) {
                                    this.intList56 = com.norratra.ad.z3.l.a(this.intList56);
                                }
                                com.norratra.ad.z3.n.b ints = this.intList56;
                                int value = input.f();
                                ((com.norratra.ad.z3.m) ints).b(value);
                                break;
                            }
                            case 450: {
                                // packed encoding: read values until the length limit is reached
                                int oldLimit = input.c(input.j());
                                if (!((com.norratra.ad.z3.c) this.intList56).c() && input.a() > 0) {
                                    this.intList56 = com.norratra.ad.z3.l.a(this.intList56);
                                }
                                while (input.a() > 0) {
                                    com.norratra.ad.z3.n.b ints = this.intList56;
                                    int value = input.f();
                                    ((com.norratra.ad.z3.m) ints).b(value);
                                }
                                input.b(oldLimit);
                                break;
                            }
                            case 458: {
                                if (!((com.norratra.ad.z3.c) this.statsInfoList).c()) {
                                    this.statsInfoList = com.norratra.ad.z3.l.a(this.statsInfoList);
                                }
                                com.norratra.ad.z3.n.d<StatsInfo> statsInfos = this.statsInfoList;
                                StatsInfo statsInfo = input.a(StatsInfo.parser(), extensionRegistry);
                                ((com.norratra.ad.z3.c) statsInfos).add(statsInfo);
                                break;
                            }
                            case 466: {
                                String value = input.l();
                                this.presenceBits2 |= 1024;
                                this.stringField58 = value;
                                break;
                            }
                            case 472:
                                this.presenceBits2 |= 2048;
                                this.intField59 = input.f();
                                break;
                            case 480:
                                this.presenceBits2 |= 4096;
                                this.longField60 = input.g();
                                break;
                            default:
                                if (!a(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()).a(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            case 3:
                ((com.norratra.ad.z3.c) this.stringList19).d();
                ((com.norratra.ad.z3.c) this.stringList25).d();
                ((com.norratra.ad.z3.c) this.sampleCounts).d();
                ((com.norratra.ad.z3.c) this.labels).d();
                ((com.norratra.ad.z3.c) this.intList56).d();
                ((com.norratra.ad.z3.c) this.statsInfoList).d();
                return null;
            case 4:
                return new EventReport();
            case 5:
                return new Builder(0);
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (EventReport.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }
}
