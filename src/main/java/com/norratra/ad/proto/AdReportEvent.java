/*
 * Holds one ad report event (timings, position, identifiers, codes, text fields and a size) as a
 * protobuf-lite message and converts it to and from the wire format. There are no presence bits: a
 * field counts as set only when it is not zero or the empty string, and writeTo, getSerializedSize
 * and the visit case of dynamicMethod all use that same test. Builder setters each call
 * copyOnWrite and then assign one field of the wrapped instance. writeTo emits fields 1 to 18 in
 * number order, and dynamicMethod's stream case reads them back by tag.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class AdReportEvent extends com.google.protobuf.GeneratedMessageLite<AdReportEvent, AdReportEvent.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Frozen instance with every field at zero or empty, created in the static block and shared by
     * getDefaultInstance, Builder and the parser.
     */
    public static final AdReportEvent defaultInstance;
    /**
     * Filled on first request by dynamicMethod case 7; volatile so the double-checked locking
     * there publishes a fully built parser.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * A field left at 0 or "" is never written, so after a round trip a real zero and an unset
     * value cannot be told apart.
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

    /**
     * copyOnWrite runs before each assignment so a message already returned by build() keeps its
     * values; setting a field to 0 or "" is the same as clearing it.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdReportEvent, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(AdReportEvent.getDefaultInstance());
        }

        /**
         * Long fields are written as int64 varints, so a negative time takes the full ten bytes on
         * the wire.
         */
        public final void setStartTime(long startTime) {
            copyOnWrite();
            ((AdReportEvent) this.instance).startTime_ = startTime;
        }

        public final void setPosition(long position) {
            copyOnWrite();
            ((AdReportEvent) this.instance).position_ = position;
        }

        public final void setDuration(long duration) {
            copyOnWrite();
            ((AdReportEvent) this.instance).duration_ = duration;
        }

        public final void setEndTime(long endTime) {
            copyOnWrite();
            ((AdReportEvent) this.instance).endTime_ = endTime;
        }

        public final void setExtra(String extra) {
            copyOnWrite();
            this.instance.extra_ = extra;
        }

        public final void setUrl(String url) {
            copyOnWrite();
            this.instance.url_ = url;
        }

        public final void setSdkVersion(String sdkVersion) {
            copyOnWrite();
            this.instance.sdkVersion_ = sdkVersion;
        }

        public final void setRequestId(String requestId) {
            copyOnWrite();
            this.instance.requestId_ = requestId;
        }

        public final void setTitle(String title) {
            copyOnWrite();
            this.instance.title_ = title;
        }

        public final void setDeviceId(String deviceId) {
            copyOnWrite();
            // The null check runs after copyOnWrite and before the field is assigned.
            if (deviceId == null) {
                throw new NullPointerException();
            }
            this.instance.deviceId_ = deviceId;
        }

        public final void setMaterialId(String materialId) {
            copyOnWrite();
            this.instance.materialId_ = materialId;
        }

        public final void setSessionId(String sessionId) {
            copyOnWrite();
            this.instance.sessionId_ = sessionId;
        }

        /**
         * writeTo writes a negative code as a ten-byte varint with writeInt32; the parser's
         * readUInt32 keeps the low 32 bits, so the same int comes back.
         */
        public final void setErrorCode(int errorCode) {
            copyOnWrite();
            ((AdReportEvent) this.instance).errorCode_ = errorCode;
        }

        public final void setAdId(String adId) {
            copyOnWrite();
            this.instance.adId_ = adId;
        }

        public final void setChannel(String channel) {
            copyOnWrite();
            this.instance.channel_ = channel;
        }

        public final void setResultCode(int resultCode) {
            copyOnWrite();
            ((AdReportEvent) this.instance).resultCode_ = resultCode;
        }

        /**
         * Field 17: its tag 136 is above 127 and needs two varint bytes, as do tags 130 and 144
         * for fields 16 and 18.
         */
        public final void setWidth(int width) {
            copyOnWrite();
            ((AdReportEvent) this.instance).width_ = width;
        }
    }

    static {
        // Built once at class load and frozen by makeImmutable so one instance can be shared.
        AdReportEvent adReportEvent = new AdReportEvent();
        defaultInstance = adReportEvent;
        adReportEvent.makeImmutable();
    }

    public static AdReportEvent getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<AdReportEvent> parser() {
        // getParserForType on the default instance lands in dynamicMethod case 7, so callers share
        // one lazily created parser.
        return defaultInstance.getParserForType();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields are written in field-number order, each skipped when zero or empty; only these 18
        // known fields are written.
        if (!this.requestId_.isEmpty()) {
            output.writeString(1, this.requestId_);
        }
        long startTime = this.startTime_;
        if (startTime != 0) {
            output.writeInt64(2, startTime);
        }
        long endTime = this.endTime_;
        if (endTime != 0) {
            output.writeInt64(3, endTime);
        }
        long duration = this.duration_;
        if (duration != 0) {
            output.writeInt64(4, duration);
        }
        long position = this.position_;
        if (position != 0) {
            output.writeInt64(5, position);
        }
        if (!this.sessionId_.isEmpty()) {
            output.writeString(6, this.sessionId_);
        }
        if (!this.adId_.isEmpty()) {
            output.writeString(7, this.adId_);
        }
        if (!this.materialId_.isEmpty()) {
            output.writeString(8, this.materialId_);
        }
        int errorCode = this.errorCode_;
        if (errorCode != 0) {
            output.writeInt32(9, errorCode);
        }
        if (!this.channel_.isEmpty()) {
            output.writeString(10, this.channel_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            output.writeString(11, this.sdkVersion_);
        }
        int resultCode = this.resultCode_;
        if (resultCode != 0) {
            output.writeInt32(12, resultCode);
        }
        if (!this.deviceId_.isEmpty()) {
            output.writeString(13, this.deviceId_);
        }
        if (!this.url_.isEmpty()) {
            output.writeString(14, this.url_);
        }
        if (!this.title_.isEmpty()) {
            output.writeString(15, this.title_);
        }
        if (!this.extra_.isEmpty()) {
            output.writeString(16, this.extra_);
        }
        int width = this.width_;
        if (width != 0) {
            output.writeInt32(17, width);
        }
        int height = this.height_;
        if (height != 0) {
            output.writeInt32(18, height);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int cachedSize = this.memoizedSerializedSize;
        // Cached in memoizedSerializedSize like AdEventBatch. There are no unknown-field bytes to add, since the
        // parser's default case does not keep them.
        if (cachedSize != -1) {
            return cachedSize;
        }
        if (this.requestId_.isEmpty()) {
            size = 0;
        } else {
            // Each term pairs with one write in writeTo; computeStringSize counts tag, length
            // prefix and UTF-8 bytes, so a 3-character ASCII requestId costs 1 + 1 + 3 = 5 bytes.
            size = com.google.protobuf.CodedOutputStream.computeStringSize(1, this.requestId_) + 0;
        }
        long startTime = this.startTime_;
        if (startTime != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, startTime);
        }
        long endTime = this.endTime_;
        if (endTime != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, endTime);
        }
        long duration = this.duration_;
        if (duration != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, duration);
        }
        long position = this.position_;
        if (position != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, position);
        }
        if (!this.sessionId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.sessionId_);
        }
        if (!this.adId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.adId_);
        }
        if (!this.materialId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(8, this.materialId_);
        }
        int errorCode = this.errorCode_;
        if (errorCode != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(9, errorCode);
        }
        if (!this.channel_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(10, this.channel_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.sdkVersion_);
        }
        int resultCode = this.resultCode_;
        if (resultCode != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, resultCode);
        }
        if (!this.deviceId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(13, this.deviceId_);
        }
        if (!this.url_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(14, this.url_);
        }
        if (!this.title_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(15, this.title_);
        }
        if (!this.extra_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(16, this.extra_);
        }
        int width = this.width_;
        // Width 640 needs a two-byte varint, and with the two-byte tag 136 the field costs 4
        // bytes.
        if (width != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(17, width);
        }
        int height = this.height_;
        if (height != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(18, height);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    // Handles the library's per-message operations, selected by ordinal.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg2) {
        // Cases 0 and 6 return the default instance, 1 merges or compares through a visitor, 2
        // parses a stream, 3 does nothing, 4 and 5 create an empty message and a builder, 7
        // returns the parser.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg;
                AdReportEvent adReportEvent = (AdReportEvent) arg2;
                // Each side's present flag is its non-default test; with the merge visitor the
                // other message's non-default value wins, so merging startTime 7 into 5 gives 7,
                // while merging 0 into 5 keeps 5.
                this.requestId_ = visitor.visitString(!this.requestId_.isEmpty(), this.requestId_, !adReportEvent.requestId_.isEmpty(), adReportEvent.requestId_);
                this.startTime_ = visitor.visitLong(this.startTime_ != 0, this.startTime_, adReportEvent.startTime_ != 0, adReportEvent.startTime_);
                this.endTime_ = visitor.visitLong(this.endTime_ != 0, this.endTime_, adReportEvent.endTime_ != 0, adReportEvent.endTime_);
                this.duration_ = visitor.visitLong(this.duration_ != 0, this.duration_, adReportEvent.duration_ != 0, adReportEvent.duration_);
                this.position_ = visitor.visitLong(this.position_ != 0, this.position_, adReportEvent.position_ != 0, adReportEvent.position_);
                this.sessionId_ = visitor.visitString(!this.sessionId_.isEmpty(), this.sessionId_, !adReportEvent.sessionId_.isEmpty(), adReportEvent.sessionId_);
                this.adId_ = visitor.visitString(!this.adId_.isEmpty(), this.adId_, !adReportEvent.adId_.isEmpty(), adReportEvent.adId_);
                this.materialId_ = visitor.visitString(!this.materialId_.isEmpty(), this.materialId_, !adReportEvent.materialId_.isEmpty(), adReportEvent.materialId_);
                this.errorCode_ = visitor.visitInt(this.errorCode_ != 0, this.errorCode_, adReportEvent.errorCode_ != 0, adReportEvent.errorCode_);
                this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !adReportEvent.channel_.isEmpty(), adReportEvent.channel_);
                this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !adReportEvent.sdkVersion_.isEmpty(), adReportEvent.sdkVersion_);
                this.resultCode_ = visitor.visitInt(this.resultCode_ != 0, this.resultCode_, adReportEvent.resultCode_ != 0, adReportEvent.resultCode_);
                this.deviceId_ = visitor.visitString(!this.deviceId_.isEmpty(), this.deviceId_, !adReportEvent.deviceId_.isEmpty(), adReportEvent.deviceId_);
                this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !adReportEvent.url_.isEmpty(), adReportEvent.url_);
                this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !adReportEvent.title_.isEmpty(), adReportEvent.title_);
                this.extra_ = visitor.visitString(!this.extra_.isEmpty(), this.extra_, !adReportEvent.extra_.isEmpty(), adReportEvent.extra_);
                this.width_ = visitor.visitInt(this.width_ != 0, this.width_, adReportEvent.width_ != 0, adReportEvent.width_);
                this.height_ = visitor.visitInt(this.height_ != 0, this.height_, adReportEvent.height_ != 0, adReportEvent.height_);
                return this;
            case 2:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg2;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is field number times 8 plus wire type: 16 is field 2 as a varint
                        // (type 0), 130 is field 16 as length-delimited (type 2). A field that
                        // appears twice keeps the last value read.
                        int n = input.readTag();
                        switch (n) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // readStringRequireUtf8 rejects malformed UTF-8 with
                                // InvalidProtocolBufferException, which the catch below wraps.
                                this.requestId_ = input.readStringRequireUtf8();
                                break;
                            case 16:
                                this.startTime_ = input.readInt64();
                                break;
                            case 24:
                                this.endTime_ = input.readInt64();
                                break;
                            case 32:
                                this.duration_ = input.readInt64();
                                break;
                            case 40:
                                this.position_ = input.readInt64();
                                break;
                            case 50:
                                this.sessionId_ = input.readStringRequireUtf8();
                                break;
                            case 58:
                                this.adId_ = input.readStringRequireUtf8();
                                break;
                            case 66:
                                this.materialId_ = input.readStringRequireUtf8();
                                break;
                            case 72:
                                // Read as an unsigned varint into the int field, the counterpart
                                // of writeInt32 in writeTo.
                                this.errorCode_ = input.readUInt32();
                                break;
                            case 82:
                                this.channel_ = input.readStringRequireUtf8();
                                break;
                            case 90:
                                this.sdkVersion_ = input.readStringRequireUtf8();
                                break;
                            case 96:
                                this.resultCode_ = input.readUInt32();
                                break;
                            case 106:
                                this.deviceId_ = input.readStringRequireUtf8();
                                break;
                            case 114:
                                this.url_ = input.readStringRequireUtf8();
                                break;
                            case 122:
                                this.title_ = input.readStringRequireUtf8();
                                break;
                            case 130:
                                this.extra_ = input.readStringRequireUtf8();
                                break;
                            case 136:
                                this.width_ = input.readUInt32();
                                break;
                            case 144:
                                this.height_ = input.readUInt32();
                                break;
                            default:
                                // Unknown tags are skipped by input.skipField(n); a false result ends
                                // parsing.
                                if (input.skipField(n)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Fields read before the error stay set on this message; both exception
                        // kinds leave as a RuntimeException wrapping
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage()));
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
                // The unlocked check skips the lock once the parser exists; the second check
                // inside the lock keeps two threads from each creating one.
                if (parser == null) {
                    synchronized (AdReportEvent.class) {
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                // Any other ordinal is rejected.
                throw new UnsupportedOperationException();
        }
        // Reached by case 2 after parsing ends and by case 6.
        return defaultInstance;
    }
}
