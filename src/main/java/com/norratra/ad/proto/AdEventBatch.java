package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message for a batch of ad events: four nested messages, a repeated events list, five strings and
 * one more nested message. Presence of every singular field is tracked in bitField0; the events
 * list has no bit.
 */
public final class AdEventBatch extends com.norratra.ad.z3.l<AdEventBatch, AdEventBatch.Builder> implements com.norratra.ad.z3.w {
    public static final AdEventBatch defaultInstance;
    public static volatile com.norratra.ad.z3.l.b parser;
    /**
     * Presence bits: 1 appInfo, 2 sdkInfo, 4 adInfo, 8 pageInfo, 16 traceId, 32 eventId, 64
     * sceneId, 128 sessionId, 256 extraInfo, 512 remark. A field is written only when its bit is
     * set, even if its value is empty.
     */
    public int bitField0;
    public LandingPageProto adInfo_;
    public EventRecord appInfo_;
    public StringMessage extraInfo_;
    public ReportInfo2 pageInfo_;
    public AdConfig2 sdkInfo_;
    /**
     * Starts as the shared list from D(); parsing copies it before the first add when it is not
     * mutable.
     */
    public com.norratra.ad.z3.n.d<EventHeader> events_ = com.norratra.ad.z3.l.D();
    public String traceId_ = "";
    public String eventId_ = "";
    public String sceneId_ = "";
    public String sessionId_ = "";
    public String remark_ = "";

    public static final class Builder extends com.norratra.ad.z3.l.a<AdEventBatch, Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(AdEventBatch.getDefaultInstance());
        }
    }

    static {
        // The default instance is built once and passed to F() before any parser or Builder uses
        // it as a template.
        AdEventBatch adEventBatch = new AdEventBatch();
        defaultInstance = adEventBatch;
        adEventBatch.F();
    }

    public static AdEventBatch getDefaultInstance() {
        return defaultInstance;
    }

    public static com.norratra.ad.z3.y<AdEventBatch> parser() {
        return defaultInstance.E();
    }

    public final LandingPageProto getAdInfo() {
        LandingPageProto landingPageProto = this.adInfo_;
        // A null field reads as the type's default instance, so callers never get null.
        return landingPageProto == null ? LandingPageProto.defaultInstance : landingPageProto;
    }

    public final EventRecord getAppInfo() {
        EventRecord eventRecord = this.appInfo_;
        if (eventRecord == null) {
            return EventRecord.defaultInstance;
        }
        return eventRecord;
    }

    public final ReportInfo2 getPageInfo() {
        ReportInfo2 reportInfo2 = this.pageInfo_;
        return reportInfo2 == null ? ReportInfo2.defaultInstance : reportInfo2;
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        // Fields are written in field-number order, 1 to 11, and events go between 4 and 6. s()
        // must add up the same fields under the same bit tests, or the cached size will not match
        // the bytes written.
        if ((this.bitField0 & 1) == 1) {
            // The field number goes first and the value second.
            output.b(1, getAppInfo());
        }
        if ((this.bitField0 & 2) == 2) {
            AdConfig2 adConfig2 = this.sdkInfo_;
            if (adConfig2 == null) {
                adConfig2 = AdConfig2.DEFAULT_INSTANCE;
            }
            output.b(2, adConfig2);
        }
        if ((this.bitField0 & 4) == 4) {
            LandingPageProto landingPageProto = this.adInfo_;
            if (landingPageProto == null) {
                landingPageProto = LandingPageProto.defaultInstance;
            }
            output.b(3, landingPageProto);
        }
        if ((this.bitField0 & 8) == 8) {
            output.b(4, getPageInfo());
        }
        // Every element is written as its own field 5, in list order. An empty list writes
        // nothing.
        for (int i = 0; i < this.events_.size(); i++) {
            output.b(5, this.events_.get(i));
        }
        if ((this.bitField0 & 16) == 16) {
            output.b(6, this.traceId_);
        }
        if ((this.bitField0 & 32) == 32) {
            output.b(7, this.eventId_);
        }
        if ((this.bitField0 & 64) == 64) {
            output.b(8, this.sceneId_);
        }
        if ((this.bitField0 & 128) == 128) {
            output.b(9, this.sessionId_);
        }
        if ((this.bitField0 & 256) == 256) {
            StringMessage stringMessage = this.extraInfo_;
            if (stringMessage == null) {
                stringMessage = StringMessage.defaultInstance;
            }
            output.b(10, stringMessage);
        }
        if ((this.bitField0 & 512) == 512) {
            output.b(11, this.remark_);
        }
        // Bytes kept from unknown fields seen while parsing are written last.
        this.b_4.a(output);
    }

    @Override
    public final int s() {
        int size;
        // -1 means not yet computed. The first result is cached in c_3, so a field set after this
        // call is not counted.
        int cachedSize = this.c_3;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int index = 0;
        if ((this.bitField0 & 1) == 1) {
            // Sizes are in bytes and include each field's tag. For example, field 1 with a 5-byte
            // body costs 1 tag byte, 1 length byte and 5 body bytes, 7 in all.
            size = com.norratra.ad.z3.h.a(1, getAppInfo()) + 0;
        } else {
            size = 0;
        }
        if ((this.bitField0 & 2) == 2) {
            AdConfig2 adConfig2 = this.sdkInfo_;
            if (adConfig2 == null) {
                adConfig2 = AdConfig2.DEFAULT_INSTANCE;
            }
            size += com.norratra.ad.z3.h.a(2, adConfig2);
        }
        if ((this.bitField0 & 4) == 4) {
            LandingPageProto landingPageProto = this.adInfo_;
            if (landingPageProto == null) {
                landingPageProto = LandingPageProto.defaultInstance;
            }
            size += com.norratra.ad.z3.h.a(3, landingPageProto);
        }
        if ((this.bitField0 & 8) == 8) {
            size += com.norratra.ad.z3.h.a(4, getPageInfo());
        }
        for (; index < this.events_.size(); index++) {
            size += com.norratra.ad.z3.h.a(5, this.events_.get(index));
        }
        if ((this.bitField0 & 16) == 16) {
            size += com.norratra.ad.z3.h.a(6, this.traceId_);
        }
        if ((this.bitField0 & 32) == 32) {
            size += com.norratra.ad.z3.h.a(7, this.eventId_);
        }
        if ((this.bitField0 & 64) == 64) {
            size += com.norratra.ad.z3.h.a(8, this.sceneId_);
        }
        if ((this.bitField0 & 128) == 128) {
            size += com.norratra.ad.z3.h.a(9, this.sessionId_);
        }
        if ((this.bitField0 & 256) == 256) {
            StringMessage stringMessage = this.extraInfo_;
            if (stringMessage == null) {
                stringMessage = StringMessage.defaultInstance;
            }
            size += com.norratra.ad.z3.h.a(10, stringMessage);
        }
        if ((this.bitField0 & 512) == 512) {
            size += com.norratra.ad.z3.h.a(11, this.remark_);
        }
        // Unknown-field bytes count toward the total, matching the last step of a(output).
        int total = size + this.b_4.a();
        this.c_3 = total;
        return total;
    }

    // Handles the library's per-message operations, selected by ordinal.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i) arg;
                AdEventBatch adEventBatch = (AdEventBatch) arg2;
                // Nested messages and the list go through the visitor as they are; only the string
                // fields pass presence flags taken from bitField0.
                this.appInfo_ = (EventRecord) visitor.a(this.appInfo_, adEventBatch.appInfo_);
                this.sdkInfo_ = (AdConfig2) visitor.a(this.sdkInfo_, adEventBatch.sdkInfo_);
                this.adInfo_ = (LandingPageProto) visitor.a(this.adInfo_, adEventBatch.adInfo_);
                this.pageInfo_ = (ReportInfo2) visitor.a(this.pageInfo_, adEventBatch.pageInfo_);
                this.events_ = visitor.a(this.events_, adEventBatch.events_);
                this.traceId_ = visitor.a((this.bitField0 & 16) == 16, this.traceId_, (adEventBatch.bitField0 & 16) == 16, adEventBatch.traceId_);
                this.eventId_ = visitor.a((this.bitField0 & 32) == 32, this.eventId_, (adEventBatch.bitField0 & 32) == 32, adEventBatch.eventId_);
                this.sceneId_ = visitor.a((this.bitField0 & 64) == 64, this.sceneId_, (adEventBatch.bitField0 & 64) == 64, adEventBatch.sceneId_);
                this.sessionId_ = visitor.a((this.bitField0 & 128) == 128, this.sessionId_, (adEventBatch.bitField0 & 128) == 128, adEventBatch.sessionId_);
                this.extraInfo_ = (StringMessage) visitor.a(this.extraInfo_, adEventBatch.extraInfo_);
                this.remark_ = visitor.a((this.bitField0 & 512) == 512, this.remark_, (adEventBatch.bitField0 & 512) == 512, adEventBatch.remark_);
                // Presence bits are merged only for this visitor instance; other visitors leave
                // bitField0 unchanged.
                if (visitor == com.norratra.ad.z3.l.g.a_5) {
                    this.bitField0 |= adEventBatch.bitField0;
                }
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g) arg;
                com.norratra.ad.z3.j extensionRegistry = (com.norratra.ad.z3.j) arg2;
                while (true) {
                    try {
                        // The tag is the field number shifted left 3 bits, ORed with the wire
                        // type. For example, 10 = (1 << 3) | 2 is field 1 length-delimited, and 42
                        // = (5 << 3) | 2 is field 5. 0 means end of input.
                        int n = input.n();
                        if (n != 0) {
                            if (n == 10) {
                                // When field 1 was already set, the new value is merged into the
                                // old one through a builder, so repeated occurrences combine
                                // rather than replace.
                                EventRecord.Builder appInfoBuilder = (this.bitField0 & 1) == 1 ? (EventRecord.Builder) this.appInfo_.G() : null;
                                EventRecord eventRecord = (EventRecord) input.a(EventRecord.defaultInstance.E(), extensionRegistry);
                                this.appInfo_ = eventRecord;
                                if (appInfoBuilder != null) {
                                    appInfoBuilder.a(eventRecord);
                                    this.appInfo_ = (EventRecord) appInfoBuilder.C();
                                }
                                this.bitField0 |= 1;
                            } else if (n != 18) {
                                if (n == 26) {
                                    LandingPageProto.Builder adInfoBuilder = (this.bitField0 & 4) == 4 ? (LandingPageProto.Builder) this.adInfo_.G() : null;
                                    LandingPageProto landingPageProto = (LandingPageProto) input.a(LandingPageProto.defaultInstance.E(), extensionRegistry);
                                    this.adInfo_ = landingPageProto;
                                    if (adInfoBuilder != null) {
                                        adInfoBuilder.a(landingPageProto);
                                        this.adInfo_ = (LandingPageProto) adInfoBuilder.C();
                                    }
                                    this.bitField0 |= 4;
                                } else if (n != 34) {
                                    if (n != 42) {
                                        if (n == 50) {
                                            this.bitField0 |= 16;
                                            this.traceId_ = input.l();
                                        } else if (n == 58) {
                                            this.bitField0 |= 32;
                                            this.eventId_ = input.l();
                                        } else if (n == 66) {
                                            this.bitField0 |= 64;
                                            this.sceneId_ = input.l();
                                        } else if (n == 74) {
                                            this.bitField0 |= 128;
                                            this.sessionId_ = input.l();
                                        } else if (n != 82) {
                                            if (n != 90) {
                                                // Unknown tags go to a(n, input). A false result
                                                // ends the loop, as tag 0 does.
                                                if (!a(n, input)) {
                                                    break;
                                                }
                                            } else {
                                                this.bitField0 |= 512;
                                                this.remark_ = input.l();
                                            }
                                        } else {
                                            StringMessage.Builder extraInfoBuilder = (this.bitField0 & 256) == 256 ? (StringMessage.Builder) this.extraInfo_.G() : null;
                                            StringMessage stringMessage = (StringMessage) input.a(StringMessage.defaultInstance.E(), extensionRegistry);
                                            this.extraInfo_ = stringMessage;
                                            if (extraInfoBuilder != null) {
                                                extraInfoBuilder.a(stringMessage);
                                                this.extraInfo_ = (StringMessage) extraInfoBuilder.C();
                                            }
                                            this.bitField0 |= 256;
                                        }
                                    } else {
                                        // Copy the list before adding when it is no longer mutable.
                                        if (!((com.norratra.ad.z3.c) this.events_).a) {
                                            // The copy must happen before add; adding to a list
                                            // that is no longer mutable is not allowed.
                                            this.events_ = com.norratra.ad.z3.l.a(this.events_);
                                        }
                                        this.events_.add((EventHeader) input.a(EventHeader.defaultInstance.E(), extensionRegistry));
                                    }
                                } else {
                                    ReportInfo2.Builder pageInfoBuilder = (this.bitField0 & 8) == 8 ? (ReportInfo2.Builder) this.pageInfo_.G() : null;
                                    ReportInfo2 reportInfo2 = (ReportInfo2) input.a(ReportInfo2.defaultInstance.E(), extensionRegistry);
                                    this.pageInfo_ = reportInfo2;
                                    if (pageInfoBuilder != null) {
                                        pageInfoBuilder.a(reportInfo2);
                                        this.pageInfo_ = (ReportInfo2) pageInfoBuilder.C();
                                    }
                                    this.bitField0 |= 8;
                                }
                            } else {
                                AdConfig2.Builder sdkInfoBuilder = (this.bitField0 & 2) == 2 ? (AdConfig2.Builder) this.sdkInfo_.G() : null;
                                AdConfig2 adConfig2 = (AdConfig2) input.a(AdConfig2.DEFAULT_INSTANCE.E(), extensionRegistry);
                                this.sdkInfo_ = adConfig2;
                                if (sdkInfoBuilder != null) {
                                    sdkInfoBuilder.a(adConfig2);
                                    this.sdkInfo_ = (AdConfig2) sdkInfoBuilder.C();
                                }
                                this.bitField0 |= 2;
                            }
                        } else {
                            break;
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Parse errors are rethrown unchecked with the library's exception as the
                        // cause; an IOException is wrapped in that exception first.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e2.getMessage()));
                    }
                }
                break;
            case 3:
                // Marks the events list as immutable.
                ((com.norratra.ad.z3.c) this.events_).a = false;
                return null;
            case 4:
                return new AdEventBatch();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field creates exactly one parser per
                // class.
                if (parser == null) {
                    synchronized (AdEventBatch.class) {
                        if (parser == null) {
                            parser = new com.norratra.ad.z3.l.b<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases 2 and 6 fall through to return the default instance.
        return defaultInstance;
    }
}
