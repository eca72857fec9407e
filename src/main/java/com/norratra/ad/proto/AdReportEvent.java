package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Flat message of ad report fields: ints, longs and strings with no presence bits. A field counts
 * as set only when it is nonzero or a non-empty string, so zero and "" are never written.
 */
public final class AdReportEvent extends com.norratra.ad.z3.l<AdReportEvent, AdReportEvent.Builder> implements com.norratra.ad.z3.w {
    public static final AdReportEvent defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    /**
     * The longs use field numbers 2 to 5 for startTime, endTime, duration and position. The ints
     * use 9, 12, 17 and 18 for errorCode, resultCode, width and height.
     */
    public long duration_;
    public long position_;
    public int errorCode_;
    public int height_;
    public int resultCode_;
    public long startTime_;
    public int width_;
    public String requestId_ = "";
    public String sessionId_ = "";
    public String adId_ = "";
    public String materialId_ = "";
    public String channel_ = "";
    public String sdkVersion_ = "";
    public String deviceId_ = "";
    public String url_ = "";
    public String title_ = "";
    public String extra_ = "";
    public long endTime_;

    public static final class Builder extends com.norratra.ad.z3.l.a<AdReportEvent, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(AdReportEvent.getDefaultInstance());
        }

        /**
         * Each setter calls D() before writing so the builder works on its own instance and not on
         * one already handed out.
         */
        public final void setStartTime(long startTime) {
            D();
            ((AdReportEvent) this.b_4).startTime_ = startTime;
        }

        public final void setPosition(long position) {
            D();
            ((AdReportEvent) this.b_4).position_ = position;
        }

        public final void setDuration(long duration) {
            D();
            ((AdReportEvent) this.b_4).duration_ = duration;
        }

        public final void setEndTime(long endTime) {
            D();
            ((AdReportEvent) this.b_4).endTime_ = endTime;
        }

        public final void setExtra(String extra) {
            D();
            // No null check on this setter, unlike setDeviceId. A null stored here throws a
            // NullPointerException from isEmpty() when the message is written, sized or merged.
            this.b_4.extra_ = extra;
        }

        public final void setUrl(String url) {
            D();
            this.b_4.url_ = url;
        }

        public final void setSdkVersion(String sdkVersion) {
            D();
            this.b_4.sdkVersion_ = sdkVersion;
        }

        public final void setRequestId(String requestId) {
            D();
            this.b_4.requestId_ = requestId;
        }

        public final void setTitle(String title) {
            D();
            this.b_4.title_ = title;
        }

        public final void setDeviceId(String deviceId) {
            D();
            // A null device id is rejected here, before any write.
            if (deviceId == null) {
                throw new NullPointerException();
            }
            this.b_4.deviceId_ = deviceId;
        }

        public final void setMaterialId(String materialId) {
            D();
            this.b_4.materialId_ = materialId;
        }

        public final void setSessionId(String sessionId) {
            D();
            this.b_4.sessionId_ = sessionId;
        }

        public final void setErrorCode(int errorCode) {
            D();
            ((AdReportEvent) this.b_4).errorCode_ = errorCode;
        }

        public final void setAdId(String adId) {
            D();
            this.b_4.adId_ = adId;
        }

        public final void setChannel(String channel) {
            D();
            this.b_4.channel_ = channel;
        }

        public final void setResultCode(int resultCode) {
            D();
            ((AdReportEvent) this.b_4).resultCode_ = resultCode;
        }

        public final void setWidth(int width) {
            D();
            ((AdReportEvent) this.b_4).width_ = width;
        }
    }

    static {
        AdReportEvent adReportEvent = new AdReportEvent();
        defaultInstance = adReportEvent;
        adReportEvent.F();
    }

    public static AdReportEvent getDefaultInstance() {
        return defaultInstance;
    }

    public static com.norratra.ad.z3.y<AdReportEvent> parser() {
        return defaultInstance.E();
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // Writes go in field-number order, 1 to 18. Skip tests are zero for numbers and empty for
        // strings.
        if (!this.requestId_.isEmpty()) {
            output.b(1, this.requestId_);
        }
        long startTime = this.startTime_;
        if (startTime != 0) {
            // For longs the value comes first and the field number second. For ints and strings
            // the field number comes first, as in d(9, errorCode). Changing this order changes
            // what is encoded.
            output.d(startTime, 2);
        }
        long endTime = this.endTime_;
        if (endTime != 0) {
            output.d(endTime, 3);
        }
        long duration = this.duration_;
        if (duration != 0) {
            output.d(duration, 4);
        }
        long position = this.position_;
        if (position != 0) {
            output.d(position, 5);
        }
        if (!this.sessionId_.isEmpty()) {
            output.b(6, this.sessionId_);
        }
        if (!this.adId_.isEmpty()) {
            output.b(7, this.adId_);
        }
        if (!this.materialId_.isEmpty()) {
            output.b(8, this.materialId_);
        }
        int errorCode = this.errorCode_;
        if (errorCode != 0) {
            output.d(9, errorCode);
        }
        if (!this.channel_.isEmpty()) {
            output.b(10, this.channel_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            output.b(11, this.sdkVersion_);
        }
        int resultCode = this.resultCode_;
        if (resultCode != 0) {
            output.d(12, resultCode);
        }
        if (!this.deviceId_.isEmpty()) {
            output.b(13, this.deviceId_);
        }
        if (!this.url_.isEmpty()) {
            output.b(14, this.url_);
        }
        if (!this.title_.isEmpty()) {
            output.b(15, this.title_);
        }
        if (!this.extra_.isEmpty()) {
            output.b(16, this.extra_);
        }
        int width = this.width_;
        if (width != 0) {
            output.d(17, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.d(18, height);
        }
    }

    @Override
    public final int s() {
        int size;
        int cachedSize = this.c_3;
        // Cached in c_3 like AdEventBatch. There are no unknown-field bytes to add, since the
        // parser's default case does not keep them.
        if (cachedSize != -1) {
            return cachedSize;
        }
        if (this.requestId_.isEmpty()) {
            size = 0;
        } else {
            size = com.norratra.ad.z3.h.a(1, this.requestId_) + 0;
        }
        long startTime = this.startTime_;
        if (startTime != 0) {
            // Same argument order as the write: value first, then field number.
            size += com.norratra.ad.z3.h.a(startTime, 2);
        }
        long endTime = this.endTime_;
        if (endTime != 0) {
            size += com.norratra.ad.z3.h.a(endTime, 3);
        }
        long duration = this.duration_;
        if (duration != 0) {
            size += com.norratra.ad.z3.h.a(duration, 4);
        }
        long position = this.position_;
        if (position != 0) {
            size += com.norratra.ad.z3.h.a(position, 5);
        }
        if (!this.sessionId_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(6, this.sessionId_);
        }
        if (!this.adId_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(7, this.adId_);
        }
        if (!this.materialId_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(8, this.materialId_);
        }
        int errorCode = this.errorCode_;
        if (errorCode != 0) {
            size += com.norratra.ad.z3.h.a(9, errorCode);
        }
        if (!this.channel_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(10, this.channel_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(11, this.sdkVersion_);
        }
        int resultCode = this.resultCode_;
        if (resultCode != 0) {
            size += com.norratra.ad.z3.h.a(12, resultCode);
        }
        if (!this.deviceId_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(13, this.deviceId_);
        }
        if (!this.url_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(14, this.url_);
        }
        if (!this.title_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(15, this.title_);
        }
        if (!this.extra_.isEmpty()) {
            size += com.norratra.ad.z3.h.a(16, this.extra_);
        }
        int width = this.width_;
        if (width != 0) {
            size += com.norratra.ad.z3.h.a(17, width);
        }
        int height = this.height_;
        if (height != 0) {
            size += com.norratra.ad.z3.h.a(18, height);
        }
        this.c_3 = size;
        return size;
    }

    // Handles the library's per-message operations, selected by ordinal.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg;
                AdReportEvent adReportEvent = (AdReportEvent) arg2;
                // Presence for merging is a nonzero number or a non-empty string, the same test
                // the writer uses.
                this.requestId_ = visitor.a(!this.requestId_.isEmpty(), this.requestId_, !adReportEvent.requestId_.isEmpty(), adReportEvent.requestId_);
                this.startTime_ = visitor.a(this.startTime_ != 0, this.startTime_, adReportEvent.startTime_ != 0, adReportEvent.startTime_);
                this.endTime_ = visitor.a(this.endTime_ != 0, this.endTime_, adReportEvent.endTime_ != 0, adReportEvent.endTime_);
                this.duration_ = visitor.a(this.duration_ != 0, this.duration_, adReportEvent.duration_ != 0, adReportEvent.duration_);
                this.position_ = visitor.a(this.position_ != 0, this.position_, adReportEvent.position_ != 0, adReportEvent.position_);
                this.sessionId_ = visitor.a(!this.sessionId_.isEmpty(), this.sessionId_, !adReportEvent.sessionId_.isEmpty(), adReportEvent.sessionId_);
                this.adId_ = visitor.a(!this.adId_.isEmpty(), this.adId_, !adReportEvent.adId_.isEmpty(), adReportEvent.adId_);
                this.materialId_ = visitor.a(!this.materialId_.isEmpty(), this.materialId_, !adReportEvent.materialId_.isEmpty(), adReportEvent.materialId_);
                // For ints, both values come first and then both flags, unlike the flag-value
                // pairs used for strings and longs.
                this.errorCode_ = visitor.a(this.errorCode_, adReportEvent.errorCode_, this.errorCode_ != 0, adReportEvent.errorCode_ != 0);
                this.channel_ = visitor.a(!this.channel_.isEmpty(), this.channel_, !adReportEvent.channel_.isEmpty(), adReportEvent.channel_);
                this.sdkVersion_ = visitor.a(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !adReportEvent.sdkVersion_.isEmpty(), adReportEvent.sdkVersion_);
                this.resultCode_ = visitor.a(this.resultCode_, adReportEvent.resultCode_, this.resultCode_ != 0, adReportEvent.resultCode_ != 0);
                this.deviceId_ = visitor.a(!this.deviceId_.isEmpty(), this.deviceId_, !adReportEvent.deviceId_.isEmpty(), adReportEvent.deviceId_);
                this.url_ = visitor.a(!this.url_.isEmpty(), this.url_, !adReportEvent.url_.isEmpty(), adReportEvent.url_);
                this.title_ = visitor.a(!this.title_.isEmpty(), this.title_, !adReportEvent.title_.isEmpty(), adReportEvent.title_);
                this.extra_ = visitor.a(!this.extra_.isEmpty(), this.extra_, !adReportEvent.extra_.isEmpty(), adReportEvent.extra_);
                this.width_ = visitor.a(this.width_, adReportEvent.width_, this.width_ != 0, adReportEvent.width_ != 0);
                this.height_ = visitor.a(this.height_, adReportEvent.height_, this.height_ != 0, adReportEvent.height_ != 0);
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg;
                com.norratra.ad.z3.j extensionRegistry = (com.norratra.ad.z3.j) arg2;
                boolean done = false;
                while (!done) {
                    try {
                        int n = input.n();
                        switch (n) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // Later occurrences overwrite earlier ones. Tag 10 is field 1 with
                                // wire type 2, and tag 16 is field 2 with wire type 0. Strings are
                                // read with m(), longs with k() and ints with j().
                                this.requestId_ = input.m();
                                break;
                            case 16:
                                this.startTime_ = input.k();
                                break;
                            case 24:
                                this.endTime_ = input.k();
                                break;
                            case 32:
                                this.duration_ = input.k();
                                break;
                            case 40:
                                this.position_ = input.k();
                                break;
                            case 50:
                                this.sessionId_ = input.m();
                                break;
                            case 58:
                                this.adId_ = input.m();
                                break;
                            case 66:
                                this.materialId_ = input.m();
                                break;
                            case 72:
                                this.errorCode_ = input.j();
                                break;
                            case 82:
                                this.channel_ = input.m();
                                break;
                            case 90:
                                this.sdkVersion_ = input.m();
                                break;
                            case 96:
                                this.resultCode_ = input.j();
                                break;
                            case 106:
                                this.deviceId_ = input.m();
                                break;
                            case 114:
                                this.url_ = input.m();
                                break;
                            case 122:
                                this.title_ = input.m();
                                break;
                            // Field 16 and above take a two-byte tag: 130 = (16 << 3) | 2, and 136
                            // = (17 << 3) | 0.
                            case 130:
                                this.extra_ = input.m();
                                break;
                            case 136:
                                this.width_ = input.j();
                                break;
                            case 144:
                                this.height_ = input.j();
                                break;
                            default:
                                // Unknown tags are skipped by input.f(n); a false result ends
                                // parsing.
                                if (input.f(n)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    }
                }
                break;
            case 3:
                // No repeated fields, so there is nothing to freeze.
                return null;
            case 4:
                return new AdReportEvent();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field creates exactly one parser per
                // class.
                if (parser == null) {
                    synchronized (AdReportEvent.class) {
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
}
