/*
 * Holds one batch of ad event data as a protobuf-lite message and converts it to and from the wire
 * format. Its fields are four nested messages, a repeated list of event headers, four strings, one
 * more nested message and a remark string. Each singular field's presence is one bit in bitField0,
 * and writeTo, getSerializedSize and the visit case of dynamicMethod all test the same bit for
 * each field. Parsing runs through dynamicMethod's stream case, which fills fields and sets their
 * bits. The library also calls that method by ordinal to merge, freeze, create instances and
 * builders, and fetch the parser, all built around the static default instance.
 */
package com.norratra.ad.proto;

import java.io.IOException;

public final class AdEventBatch extends com.google.protobuf.GeneratedMessageLite<AdEventBatch, AdEventBatch.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Frozen instance with every field unset, created in the static block; getDefaultInstance,
     * Builder and the parser are all built on it.
     */
    public static final AdEventBatch defaultInstance;
    /**
     * Filled on first request by dynamicMethod case 7; volatile so the double-checked locking
     * there hands other threads a fully built parser.
     */
    public static volatile com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Presence bits: 1 appInfo_, 2 sdkInfo_, 4 adInfo_, 8 pageInfo_, 16 traceId_, 32 eventId_, 64
     * sceneId_, 128 sessionId_, 256 extraInfo_, 512 remark_; events_ has no bit and counts as
     * present when not empty.
     */
    public int bitField0;
    /**
     * Nested message fields stay null until parsed or merged; the getters and writeTo substitute
     * each type's default instance for null.
     */
    public LandingPageProto adInfo_;
    public EventRecord appInfo_;
    public StringMessage extraInfo_;
    public ReportInfo2 pageInfo_;
    public AdConfig2 sdkInfo_;
    /**
     * Starts as the shared list from copyOnWrite(); parsing copies it before the first add when it is not
     * mutable.
     */
    public com.google.protobuf.Internal.ProtobufList<EventHeader> events_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    /**
     * The bit in bitField0 decides whether a string is written, not its content, so an empty
     * string with its bit set is still sent.
     */
    public String traceId_ = "";
    public String eventId_ = "";
    public String sceneId_ = "";
    public String sessionId_ = "";
    public String remark_ = "";

    /**
     * Created by dynamicMethod case 5 and given the default instance as its template; it declares
     * no setters of its own.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AdEventBatch, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        public Builder() {
            super(AdEventBatch.getDefaultInstance());
        }
    }

    static {
        // Built once at class load; makeImmutable freezes it so one instance can back every getter
        // fallback, builder and parser.
        AdEventBatch adEventBatch = new AdEventBatch();
        defaultInstance = adEventBatch;
        adEventBatch.makeImmutable();
    }

    public static AdEventBatch getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<AdEventBatch> parser() {
        // getParserForType on the default instance lands in dynamicMethod case 7, so every caller
        // shares one lazily created parser.
        return defaultInstance.getParserForType();
    }

    /**
     * Never returns null: an unset field yields LandingPageProto's default instance, so whether
     * field 3 was actually set can only be read from bit 4.
     */
    public final LandingPageProto getAdInfo() {
        LandingPageProto landingPageProto = this.adInfo_;
        return landingPageProto == null ? LandingPageProto.DEFAULT_INSTANCE : landingPageProto;
    }

    /**
     * Same null fallback as getAdInfo; writeTo and getSerializedSize use it for field 1.
     */
    public final EventRecord getAppInfo() {
        EventRecord eventRecord = this.appInfo_;
        if (eventRecord == null) {
            return EventRecord.DEFAULT_INSTANCE;
        }
        return eventRecord;
    }

    /**
     * Used for field 4; bit 8 records whether it was set.
     */
    public final ReportInfo2 getPageInfo() {
        ReportInfo2 reportInfo2 = this.pageInfo_;
        return reportInfo2 == null ? ReportInfo2.defaultInstance : reportInfo2;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fields go out in ascending field number, each only when its presence bit is set; a set
        // field whose value is null is written as its type's default.
        if ((this.bitField0 & 1) == 1) {
            output.writeMessage(1, getAppInfo());
        }
        if ((this.bitField0 & 2) == 2) {
            AdConfig2 adConfig2 = this.sdkInfo_;
            if (adConfig2 == null) {
                adConfig2 = AdConfig2.DEFAULT_INSTANCE;
            }
            output.writeMessage(2, adConfig2);
        }
        if ((this.bitField0 & 4) == 4) {
            LandingPageProto landingPageProto = this.adInfo_;
            if (landingPageProto == null) {
                landingPageProto = LandingPageProto.DEFAULT_INSTANCE;
            }
            output.writeMessage(3, landingPageProto);
        }
        if ((this.bitField0 & 8) == 8) {
            output.writeMessage(4, getPageInfo());
        }
        // Each list element becomes its own field-5 entry with its own tag and length, and an
        // empty list writes nothing.
        for (int i = 0; i < this.events_.size(); i++) {
            output.writeMessage(5, this.events_.get(i));
        }
        if ((this.bitField0 & 16) == 16) {
            output.writeString(6, this.traceId_);
        }
        if ((this.bitField0 & 32) == 32) {
            output.writeString(7, this.eventId_);
        }
        if ((this.bitField0 & 64) == 64) {
            output.writeString(8, this.sceneId_);
        }
        if ((this.bitField0 & 128) == 128) {
            output.writeString(9, this.sessionId_);
        }
        if ((this.bitField0 & 256) == 256) {
            StringMessage stringMessage = this.extraInfo_;
            if (stringMessage == null) {
                stringMessage = StringMessage.DEFAULT_INSTANCE;
            }
            output.writeMessage(10, stringMessage);
        }
        if ((this.bitField0 & 512) == 512) {
            output.writeString(11, this.remark_);
        }
        // Unknown fields kept by parseUnknownField are written after the known ones, so they
        // survive a parse-and-write round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size;
        // -1 means not yet computed. The first result is cached in memoizedSerializedSize, so a field set after this
        // call is not counted.
        int cachedSize = this.memoizedSerializedSize;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int index = 0;
        if ((this.bitField0 & 1) == 1) {
            // computeMessageSize counts the tag, the length prefix and the nested message's size;
            // getSerializedSize must add exactly what writeTo writes, because that size becomes
            // the length prefix when this message is nested.
            size = com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAppInfo()) + 0;
        } else {
            size = 0;
        }
        if ((this.bitField0 & 2) == 2) {
            AdConfig2 adConfig2 = this.sdkInfo_;
            if (adConfig2 == null) {
                adConfig2 = AdConfig2.DEFAULT_INSTANCE;
            }
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, adConfig2);
        }
        if ((this.bitField0 & 4) == 4) {
            LandingPageProto landingPageProto = this.adInfo_;
            if (landingPageProto == null) {
                landingPageProto = LandingPageProto.DEFAULT_INSTANCE;
            }
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, landingPageProto);
        }
        if ((this.bitField0 & 8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, getPageInfo());
        }
        // Each event adds its own tag and length prefix, so three events cost three tags on top of
        // their bodies.
        for (; index < this.events_.size(); index++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, this.events_.get(index));
        }
        if ((this.bitField0 & 16) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.traceId_);
        }
        if ((this.bitField0 & 32) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.eventId_);
        }
        if ((this.bitField0 & 64) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(8, this.sceneId_);
        }
        if ((this.bitField0 & 128) == 128) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(9, this.sessionId_);
        }
        if ((this.bitField0 & 256) == 256) {
            StringMessage stringMessage = this.extraInfo_;
            if (stringMessage == null) {
                stringMessage = StringMessage.DEFAULT_INSTANCE;
            }
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(10, stringMessage);
        }
        if ((this.bitField0 & 512) == 512) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(11, this.remark_);
        }
        // Unknown-field bytes are added last, matching the order in writeTo.
        int total = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    // Handles the library's per-message operations, selected by ordinal.
    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg, Object arg2) {
        // Cases 0 and 6 return the default instance, 1 merges or compares through a visitor, 2
        // parses a stream, 3 freezes, 4 and 5 create an empty message and a builder, 7 returns the
        // parser; cases 2 and 6 reach the final return.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg;
                AdEventBatch adEventBatch = (AdEventBatch) arg2;
                // Message fields go to the visitor as raw, possibly null values, while each string
                // also passes both sides' presence bits.
                this.appInfo_ = (EventRecord) visitor.visitMessage(this.appInfo_, adEventBatch.appInfo_);
                this.sdkInfo_ = (AdConfig2) visitor.visitMessage(this.sdkInfo_, adEventBatch.sdkInfo_);
                this.adInfo_ = (LandingPageProto) visitor.visitMessage(this.adInfo_, adEventBatch.adInfo_);
                this.pageInfo_ = (ReportInfo2) visitor.visitMessage(this.pageInfo_, adEventBatch.pageInfo_);
                this.events_ = visitor.visitList(this.events_, adEventBatch.events_);
                this.traceId_ = visitor.visitString((this.bitField0 & 16) == 16, this.traceId_, (adEventBatch.bitField0 & 16) == 16, adEventBatch.traceId_);
                this.eventId_ = visitor.visitString((this.bitField0 & 32) == 32, this.eventId_, (adEventBatch.bitField0 & 32) == 32, adEventBatch.eventId_);
                this.sceneId_ = visitor.visitString((this.bitField0 & 64) == 64, this.sceneId_, (adEventBatch.bitField0 & 64) == 64, adEventBatch.sceneId_);
                this.sessionId_ = visitor.visitString((this.bitField0 & 128) == 128, this.sessionId_, (adEventBatch.bitField0 & 128) == 128, adEventBatch.sessionId_);
                this.extraInfo_ = (StringMessage) visitor.visitMessage(this.extraInfo_, adEventBatch.extraInfo_);
                this.remark_ = visitor.visitString((this.bitField0 & 512) == 512, this.remark_, (adEventBatch.bitField0 & 512) == 512, adEventBatch.remark_);
                // Only a merge adds the other side's presence bits, so after merging a field
                // counts as set when either message had it; other visitors leave bitField0
                // unchanged.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= adEventBatch.bitField0;
                }
                return this;
            case 2:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg2;
                while (true) {
                    try {
                        // A tag is field number times 8 plus wire type: 42 is field 5 with type 2
                        // (length-delimited), so it appends one events entry. Tag 0 marks end of
                        // input and leaves the loop.
                        int n = input.readTag();
                        if (n != 0) {
                            if (n == 10) {
                                // When field 1 was already set, the new value is merged into a
                                // builder of the old one instead of replacing it, so two field-1
                                // entries combine; bit 1 is set either way.
                                EventRecord.Builder appInfoBuilder = (this.bitField0 & 1) == 1 ? (EventRecord.Builder) this.appInfo_.toBuilder() : null;
                                EventRecord eventRecord = (EventRecord) input.readMessage(EventRecord.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                this.appInfo_ = eventRecord;
                                if (appInfoBuilder != null) {
                                    appInfoBuilder.mergeFrom(eventRecord);
                                    this.appInfo_ = (EventRecord) appInfoBuilder.buildPartial();
                                }
                                this.bitField0 |= 1;
                            } else if (n != 18) {
                                if (n == 26) {
                                    // Same merge-on-repeat rule for field 3, tracked by bit 4.
                                    LandingPageProto.Builder adInfoBuilder = (this.bitField0 & 4) == 4 ? (LandingPageProto.Builder) this.adInfo_.toBuilder() : null;
                                    LandingPageProto landingPageProto = (LandingPageProto) input.readMessage(LandingPageProto.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                    this.adInfo_ = landingPageProto;
                                    if (adInfoBuilder != null) {
                                        adInfoBuilder.mergeFrom(landingPageProto);
                                        this.adInfo_ = (LandingPageProto) adInfoBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 4;
                                } else if (n != 34) {
                                    if (n != 42) {
                                        if (n == 50) {
                                            // Strings are not merged: a repeated field 6 replaces
                                            // the earlier value, and unlike readStringRequireUtf8,
                                            // readString does not reject malformed UTF-8.
                                            this.bitField0 |= 16;
                                            this.traceId_ = input.readString();
                                        } else if (n == 58) {
                                            this.bitField0 |= 32;
                                            this.eventId_ = input.readString();
                                        } else if (n == 66) {
                                            this.bitField0 |= 64;
                                            this.sceneId_ = input.readString();
                                        } else if (n == 74) {
                                            this.bitField0 |= 128;
                                            this.sessionId_ = input.readString();
                                        } else if (n != 82) {
                                            if (n != 90) {
                                                // parseUnknownField keeps the unknown field for
                                                // writeTo; a false result, as for an end-group tag,
                                                // stops parsing.
                                                if (!parseUnknownField(n, input)) {
                                                    break;
                                                }
                                            } else {
                                                this.bitField0 |= 512;
                                                this.remark_ = input.readString();
                                            }
                                        } else {
                                            // Same merge-on-repeat rule for field 10, tracked by
                                            // bit 256.
                                            StringMessage.StringMessageBuilder extraInfoBuilder = (this.bitField0 & 256) == 256 ? (StringMessage.StringMessageBuilder) this.extraInfo_.toBuilder() : null;
                                            StringMessage stringMessage = (StringMessage) input.readMessage(StringMessage.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                            this.extraInfo_ = stringMessage;
                                            if (extraInfoBuilder != null) {
                                                extraInfoBuilder.mergeFrom(stringMessage);
                                                this.extraInfo_ = (StringMessage) extraInfoBuilder.buildPartial();
                                            }
                                            this.bitField0 |= 256;
                                        }
                                    } else {
                                        // Copy the list before adding when it is no longer mutable.
                                        if (!this.events_.isModifiable()) {
                                            this.events_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.events_);
                                        }
                                        // Each field-5 entry is parsed on its own and appended in
                                        // input order; entries are never merged with one another.
                                        this.events_.add((EventHeader) input.readMessage(EventHeader.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                    }
                                } else {
                                    // Same merge-on-repeat rule for field 4, tracked by bit 8.
                                    ReportInfo2.Builder pageInfoBuilder = (this.bitField0 & 8) == 8 ? (ReportInfo2.Builder) this.pageInfo_.toBuilder() : null;
                                    ReportInfo2 reportInfo2 = (ReportInfo2) input.readMessage(ReportInfo2.defaultInstance.getParserForType(), extensionRegistry);
                                    this.pageInfo_ = reportInfo2;
                                    if (pageInfoBuilder != null) {
                                        pageInfoBuilder.mergeFrom(reportInfo2);
                                        this.pageInfo_ = (ReportInfo2) pageInfoBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 8;
                                }
                            } else {
                                // Field 2, reached when the tag is 18; same merge-on-repeat rule,
                                // tracked by bit 2.
                                AdConfig2.Builder sdkInfoBuilder = (this.bitField0 & 2) == 2 ? (AdConfig2.Builder) this.sdkInfo_.toBuilder() : null;
                                AdConfig2 adConfig2 = (AdConfig2) input.readMessage(AdConfig2.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                this.sdkInfo_ = adConfig2;
                                if (sdkInfoBuilder != null) {
                                    sdkInfoBuilder.mergeFrom(adConfig2);
                                    this.sdkInfo_ = (AdConfig2) sdkInfoBuilder.buildPartial();
                                }
                                this.bitField0 |= 2;
                            }
                        } else {
                            break;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Fields parsed before the error stay on this message. Parse errors leave
                        // as RuntimeException wrapping InvalidProtocolBufferException, and other
                        // I/O errors are first wrapped in one with the same message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 3:
                // Marks the events list as immutable.
                this.events_.makeImmutable();
                return null;
            case 4:
                return new AdEventBatch();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // The unlocked check skips the lock once the parser exists; the second check
                // inside the lock keeps two threads from each creating one.
                if (parser == null) {
                    synchronized (AdEventBatch.class) {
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
        return defaultInstance;
    }
}
