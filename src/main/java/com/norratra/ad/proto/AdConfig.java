/*
 * Defines a protobuf-lite message made of nineteen optional sub-message fields, and encodes and
 * decodes it by hand against the protobuf wire format. Callers fill it either through the nested
 * Builder or by parsing. Builder setters write into a private copy, guarded by copyOnWrite, and
 * the result is an AdConfig. writeTo and getSerializedSize walk the same fields in the same
 * field-number order, and the size is cached after the first computation. Parsing runs through
 * dynamicMethod's stream case: it reads tags until end of input, merges a repeated field into the
 * value already held, and skips unknown fields. One immutable defaultInstance backs new builders,
 * the lazily created parser and several dynamicMethod cases.
 */
package com.norratra.ad.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

/**
 * Each field is a nullable sub-message. Null means the field is absent on the wire, and any
 * non-null value is written out. Field numbers are 1 for header, then 11 through 28 in the order
 * the fields are declared, so numbers 2 to 10 are never written or recognised by this class.
 */
public final class AdConfig extends GeneratedMessageLite<AdConfig, AdConfig.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty instance. It is made immutable in the static block and handed to every no-arg
     * Builder as its starting prototype, so it must never be changed after class initialisation.
     */
    public static final AdConfig defaultInstance = new AdConfig();
    /**
     * Created on first request by the parser case of dynamicMethod. It is volatile so the
     * double-checked locking there publishes a fully built parser to other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdConfig> parser;
    /**
     * Public and mutable: code that writes these directly skips the Builder's copy-on-write
     * protection, and does not reset the cached size in getSerializedSize.
     */
    public HeaderInfo header;
    public PlacementInfo placement;
    public TrackingInfo tracking;
    public TimingInfo timing;
    public ResponseInfo response;
    public LocationInfo location;
    public TargetingInfo targeting;
    public AudienceInfo audience;
    public PolicyInfo policy;
    public BudgetInfo budget;
    public CreativeInfo creative;
    public DeviceInfo device;
    public ExtensionInfo extension;
    public ExperimentInfo experiment;
    public MetricsInfo metrics;
    public NetworkInfo network;
    public ConsentInfo consent;
    public PrivacyInfo privacy;
    public SessionInfo session;

    static {
        // Freezing the shared default here means a Builder based on it is forced to copy before
        // its first write, instead of changing the prototype every other caller sees.
        defaultInstance.makeImmutable();
    }

    /**
     * Each setter first calls copyOnWrite, so an AdConfig that was already built from this Builder
     * keeps its old field values. Setters return void, so calls cannot be chained.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AdConfig, Builder> implements MessageLiteOrBuilder {

        /**
         * The int argument is ignored and only sets this signature apart. dynamicMethod's
         * new-builder case calls it with 0, and it simply delegates to the no-arg constructor.
         */
        public Builder(int unused) {
            this();
        }

        /**
         * Sets field 1 (header). Passing null clears it, so writeTo and getSerializedSize then
         * leave it out entirely.
         */
        public final void setHeader(HeaderInfo headerInfo) {
            // Must come before touching this.instance: it replaces the instance with a private
            // copy when needed, so messages already built from this Builder stay unchanged.
            copyOnWrite();
            // Read the instance only after copyOnWrite has run, since that call may have swapped
            // this.instance for a fresh copy.
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.header = headerInfo;
        }

        /**
         * Sets field 11. On the wire this is tag 90, which is 11 shifted left by 3 (88) plus wire
         * type 2 for length-delimited data.
         */
        public final void setPlacement(PlacementInfo placementInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.placement = placementInfo;
        }

        /**
         * Sets field 12 (tag 98 when encoded). Null clears it.
         */
        public final void setTracking(TrackingInfo trackingInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.tracking = trackingInfo;
        }

        /**
         * Sets field 13 (tag 106 when encoded).
         */
        public final void setTiming(TimingInfo timingInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.timing = timingInfo;
        }

        /**
         * Sets field 14 (tag 114). As with every setter here, the previous value is replaced
         * outright and not merged; only parsing merges.
         */
        public final void setResponse(ResponseInfo responseInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.response = responseInfo;
        }

        /**
         * Sets field 15 (tag 122).
         */
        public final void setLocation(LocationInfo locationInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.location = locationInfo;
        }

        /**
         * Sets field 16. Its tag is 130 (16 × 8 + 2), the first tag in this message that needs two
         * varint bytes on the wire.
         */
        public final void setTargeting(TargetingInfo targetingInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.targeting = targetingInfo;
        }

        /**
         * Sets field 17 (tag 138).
         */
        public final void setAudience(AudienceInfo audienceInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.audience = audienceInfo;
        }

        /**
         * Sets field 18 (tag 146).
         */
        public final void setPolicy(PolicyInfo policyInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.policy = policyInfo;
        }

        /**
         * Sets field 19 (tag 154).
         */
        public final void setBudget(BudgetInfo budgetInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.budget = budgetInfo;
        }

        /**
         * Sets field 20 (tag 162).
         */
        public final void setCreative(CreativeInfo creativeInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.creative = creativeInfo;
        }

        /**
         * Sets field 21 (tag 170).
         */
        public final void setDevice(DeviceInfo deviceInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.device = deviceInfo;
        }

        /**
         * Sets field 22 (tag 178).
         */
        public final void setExtension(ExtensionInfo extensionInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.extension = extensionInfo;
        }

        /**
         * Sets field 23 (tag 186).
         */
        public final void setExperiment(ExperimentInfo experimentInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.experiment = experimentInfo;
        }

        /**
         * Sets field 24 (tag 194).
         */
        public final void setMetrics(MetricsInfo metricsInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.metrics = metricsInfo;
        }

        /**
         * Sets field 26 (tag 210).
         */
        public final void setConsent(ConsentInfo consentInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.consent = consentInfo;
        }

        /**
         * Sets field 27 (tag 218).
         */
        public final void setPrivacy(PrivacyInfo privacyInfo) {
            copyOnWrite();
            AdConfig adConfig = this.instance;
            adConfig.getClass();
            adConfig.privacy = privacyInfo;
        }

        /**
         * Starts from the shared immutable default, so the first setter call triggers copyOnWrite
         * to make a mutable copy.
         */
        public Builder() {
            super(AdConfig.getDefaultInstance());
        }
    }

    /**
     * Returns the same frozen instance on every call. Callers must not assign its public fields.
     */
    public static AdConfig getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Writes each non-null field as a length-delimited sub-message in ascending field-number order
     * (1, then 11 to 28). Any change here must be mirrored in getSerializedSize, or the byte count
     * it reports will not match what is written.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The field is read into a local once, so the null test and the write use the same
        // reference.
        HeaderInfo header = this.header;
        if (header != null) {
            // writeMessage emits the tag (field 1, wire type 2, so byte 10), the sub-message's
            // length as a varint, and then its bytes.
            output.writeMessage(1, header);
        }
        PlacementInfo placement = this.placement;
        if (placement != null) {
            // Field 11 is written straight after field 1, because nothing in this class uses
            // numbers 2 through 10.
            output.writeMessage(11, placement);
        }
        TrackingInfo tracking = this.tracking;
        if (tracking != null) {
            output.writeMessage(12, tracking);
        }
        TimingInfo timing = this.timing;
        if (timing != null) {
            output.writeMessage(13, timing);
        }
        ResponseInfo response = this.response;
        if (response != null) {
            output.writeMessage(14, response);
        }
        LocationInfo location = this.location;
        if (location != null) {
            output.writeMessage(15, location);
        }
        TargetingInfo targeting = this.targeting;
        if (targeting != null) {
            output.writeMessage(16, targeting);
        }
        AudienceInfo audience = this.audience;
        if (audience != null) {
            output.writeMessage(17, audience);
        }
        PolicyInfo policy = this.policy;
        if (policy != null) {
            output.writeMessage(18, policy);
        }
        BudgetInfo budget = this.budget;
        if (budget != null) {
            output.writeMessage(19, budget);
        }
        CreativeInfo creative = this.creative;
        if (creative != null) {
            output.writeMessage(20, creative);
        }
        DeviceInfo device = this.device;
        if (device != null) {
            output.writeMessage(21, device);
        }
        ExtensionInfo extension = this.extension;
        if (extension != null) {
            output.writeMessage(22, extension);
        }
        ExperimentInfo experiment = this.experiment;
        if (experiment != null) {
            output.writeMessage(23, experiment);
        }
        MetricsInfo metrics = this.metrics;
        if (metrics != null) {
            output.writeMessage(24, metrics);
        }
        NetworkInfo network = this.network;
        if (network != null) {
            output.writeMessage(25, network);
        }
        ConsentInfo consent = this.consent;
        if (consent != null) {
            output.writeMessage(26, consent);
        }
        PrivacyInfo privacy = this.privacy;
        if (privacy != null) {
            output.writeMessage(27, privacy);
        }
        SessionInfo session = this.session;
        if (session != null) {
            // Field 28 is written last, as the highest number. Its tag 226 is what the parse loop
            // in dynamicMethod matches on.
            output.writeMessage(28, session);
        }
    }

    /**
     * Sums the encoded size of every non-null field and caches the total in
     * memoizedSerializedSize. Later calls return the cached total without looking at the fields
     * again, so it reflects the fields as they stood on the first call.
     */
    @Override
    public final int getSerializedSize() {
        // -1 is the marker for "not yet computed". Any other value, including 0 for a message with
        // every field null, is returned at once.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        HeaderInfo header = this.header;
        // Starts the running total with field 1, or 0 when header is absent. computeMessageSize
        // counts the tag bytes, the length varint and the sub-message's own size.
        int size = header != null ? CodedOutputStream.computeMessageSize(1, header) : 0;
        PlacementInfo placement = this.placement;
        if (placement != null) {
            // For field 11 the tag costs one byte. From field 16 upward it costs two, because a
            // tag of 128 or more needs a second varint byte.
            size += CodedOutputStream.computeMessageSize(11, placement);
        }
        TrackingInfo tracking = this.tracking;
        if (tracking != null) {
            size += CodedOutputStream.computeMessageSize(12, tracking);
        }
        TimingInfo timing = this.timing;
        if (timing != null) {
            size += CodedOutputStream.computeMessageSize(13, timing);
        }
        ResponseInfo response = this.response;
        if (response != null) {
            size += CodedOutputStream.computeMessageSize(14, response);
        }
        LocationInfo location = this.location;
        if (location != null) {
            size += CodedOutputStream.computeMessageSize(15, location);
        }
        TargetingInfo targeting = this.targeting;
        if (targeting != null) {
            size += CodedOutputStream.computeMessageSize(16, targeting);
        }
        AudienceInfo audience = this.audience;
        if (audience != null) {
            size += CodedOutputStream.computeMessageSize(17, audience);
        }
        PolicyInfo policy = this.policy;
        if (policy != null) {
            size += CodedOutputStream.computeMessageSize(18, policy);
        }
        BudgetInfo budget = this.budget;
        if (budget != null) {
            size += CodedOutputStream.computeMessageSize(19, budget);
        }
        CreativeInfo creative = this.creative;
        if (creative != null) {
            size += CodedOutputStream.computeMessageSize(20, creative);
        }
        DeviceInfo device = this.device;
        if (device != null) {
            size += CodedOutputStream.computeMessageSize(21, device);
        }
        ExtensionInfo extension = this.extension;
        if (extension != null) {
            size += CodedOutputStream.computeMessageSize(22, extension);
        }
        ExperimentInfo experiment = this.experiment;
        if (experiment != null) {
            size += CodedOutputStream.computeMessageSize(23, experiment);
        }
        MetricsInfo metrics = this.metrics;
        if (metrics != null) {
            size += CodedOutputStream.computeMessageSize(24, metrics);
        }
        NetworkInfo network = this.network;
        if (network != null) {
            size += CodedOutputStream.computeMessageSize(25, network);
        }
        ConsentInfo consent = this.consent;
        if (consent != null) {
            size += CodedOutputStream.computeMessageSize(26, consent);
        }
        PrivacyInfo privacy = this.privacy;
        if (privacy != null) {
            size += CodedOutputStream.computeMessageSize(27, privacy);
        }
        SessionInfo session = this.session;
        if (session != null) {
            size += CodedOutputStream.computeMessageSize(28, session);
        }
        // The result is cached here so later calls, including the protobuf runtime sizing the
        // output before writeTo, skip the walk. An empty message caches 0.
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Single dispatch point the protobuf-lite runtime uses in place of separate virtual methods.
     * method.ordinal() picks the operation, and arg0 and arg1 mean different things in each case.
     * The ordinals follow the declaration order of GeneratedMessageLite.MethodToInvoke, so the
     * case numbers must stay in step with the protobuf-lite version this is built against.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Cases 0 and 6 fall through to the final return of defaultInstance, case 2 also breaks to
        // it after parsing, and any ordinal above 7 throws.
        switch (method.ordinal()) {
            // Returns the default instance, never null, as the answer to this query.
            case 0:
                return defaultInstance;
            case 1:
                // Visitor case: arg0 is the visitor and arg1 the other AdConfig. Each field is
                // replaced by whatever the visitor returns for the pair (this value, other value).
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdConfig other = (AdConfig) arg1;
                // visitMessage decides how the two sub-messages combine, for example keeping one
                // or merging both, depending on which visitor the runtime passed in.
                this.header = (HeaderInfo) visitor.visitMessage(this.header, other.header);
                this.placement = (PlacementInfo) visitor.visitMessage(this.placement, other.placement);
                this.tracking = (TrackingInfo) visitor.visitMessage(this.tracking, other.tracking);
                this.timing = (TimingInfo) visitor.visitMessage(this.timing, other.timing);
                this.response = (ResponseInfo) visitor.visitMessage(this.response, other.response);
                this.location = (LocationInfo) visitor.visitMessage(this.location, other.location);
                this.targeting = (TargetingInfo) visitor.visitMessage(this.targeting, other.targeting);
                this.audience = (AudienceInfo) visitor.visitMessage(this.audience, other.audience);
                this.policy = (PolicyInfo) visitor.visitMessage(this.policy, other.policy);
                this.budget = (BudgetInfo) visitor.visitMessage(this.budget, other.budget);
                this.creative = (CreativeInfo) visitor.visitMessage(this.creative, other.creative);
                this.device = (DeviceInfo) visitor.visitMessage(this.device, other.device);
                this.extension = (ExtensionInfo) visitor.visitMessage(this.extension, other.extension);
                this.experiment = (ExperimentInfo) visitor.visitMessage(this.experiment, other.experiment);
                this.metrics = (MetricsInfo) visitor.visitMessage(this.metrics, other.metrics);
                this.network = (NetworkInfo) visitor.visitMessage(this.network, other.network);
                this.consent = (ConsentInfo) visitor.visitMessage(this.consent, other.consent);
                this.privacy = (PrivacyInfo) visitor.visitMessage(this.privacy, other.privacy);
                this.session = (SessionInfo) visitor.visitMessage(this.session, other.session);
                // Returns this after every field has been visited, so the runtime can use the
                // combined message directly.
                return this;
            case 2:
                // Stream-parsing case: arg0 is the input and arg1 the extension registry, which is
                // passed on unchanged to each sub-message parser. Fields are read into this
                // instance, which is then returned through the final return of defaultInstance
                // only via the break below, so the runtime relies on this instance's fields, not
                // on the return value.
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // The loop runs until readTag returns 0 at end of input, or until skipField
                // reports an end-group tag.
                boolean done = false;
                while (!done) {
                    try {
                        // The tag combines field number and wire type as (field << 3) | type.
                        // Every known field here is a message with type 2, so tag = field × 8 + 2.
                        int tag = codedInputStream.readTag();
                        switch (tag) {
                            // 0 means the input is exhausted. A message with no bytes leaves every
                            // field null.
                            case 0:
                                done = true;
                                break;
                            // Tag 10 = 1 × 8 + 2, which is header.
                            case 10:
                                // A builder is taken from the current value before reading. If the
                                // same field number appears again in the input, the new data is
                                // merged into what was already read rather than replacing it,
                                // which is standard protobuf behaviour for repeated singular
                                // messages.
                                HeaderInfo.Builder headerBuilder = null;
                                if (this.header != null) {
                                    headerBuilder = (HeaderInfo.Builder) this.header.toBuilder();
                                }
                                // readMessage reads the length prefix and parses exactly that many
                                // bytes with the header parser. A truncated or malformed body
                                // throws InvalidProtocolBufferException, caught below.
                                HeaderInfo headerInfo = (HeaderInfo) codedInputStream.readMessage(HeaderInfo.parser(), extensionRegistry);
                                this.header = headerInfo;
                                if (headerBuilder == null) {
                                    break;
                                } else {
                                    // mergeFrom copies the newly read fields over the earlier
                                    // value. For example, a first header with fields A and B,
                                    // followed by a second header with only B, ends with A from
                                    // the first and B from the second.
                                    headerBuilder.mergeFrom(headerInfo);
                                    // buildPartial is used so a merged result is stored even if it
                                    // does not satisfy required-field checks, leaving validation
                                    // to the caller.
                                    this.header = (HeaderInfo) headerBuilder.buildPartial();
                                    break;
                                }
                            // Tag 90 = 11 × 8 + 2, which is placement. The steps match those for
                            // header: take a builder if a value is present, read, then merge.
                            case 90:
                                PlacementInfo.Builder placementBuilder = null;
                                if (this.placement != null) {
                                    placementBuilder = (PlacementInfo.Builder) this.placement.toBuilder();
                                }
                                PlacementInfo placementInfo = (PlacementInfo) codedInputStream.readMessage(PlacementInfo.parser(), extensionRegistry);
                                this.placement = placementInfo;
                                if (placementBuilder == null) {
                                    break;
                                } else {
                                    placementBuilder.mergeFrom(placementInfo);
                                    this.placement = (PlacementInfo) placementBuilder.buildPartial();
                                    break;
                                }
                            // Tag 98 = 12 × 8 + 2, which is tracking.
                            case 98:
                                TrackingInfo.Builder trackingBuilder = null;
                                if (this.tracking != null) {
                                    trackingBuilder = (TrackingInfo.Builder) this.tracking.toBuilder();
                                }
                                TrackingInfo trackingInfo = (TrackingInfo) codedInputStream.readMessage(TrackingInfo.parser(), extensionRegistry);
                                this.tracking = trackingInfo;
                                if (trackingBuilder == null) {
                                    break;
                                } else {
                                    trackingBuilder.mergeFrom(trackingInfo);
                                    this.tracking = (TrackingInfo) trackingBuilder.buildPartial();
                                    break;
                                }
                            case 106:
                                TimingInfo.Builder timingBuilder = null;
                                if (this.timing != null) {
                                    timingBuilder = (TimingInfo.Builder) this.timing.toBuilder();
                                }
                                TimingInfo timingInfo = (TimingInfo) codedInputStream.readMessage(TimingInfo.parser(), extensionRegistry);
                                this.timing = timingInfo;
                                if (timingBuilder == null) {
                                    break;
                                } else {
                                    timingBuilder.mergeFrom(timingInfo);
                                    this.timing = (TimingInfo) timingBuilder.buildPartial();
                                    break;
                                }
                            case 114:
                                ResponseInfo.Builder responseBuilder = null;
                                if (this.response != null) {
                                    responseBuilder = (ResponseInfo.Builder) this.response.toBuilder();
                                }
                                ResponseInfo responseInfo = (ResponseInfo) codedInputStream.readMessage(ResponseInfo.parser(), extensionRegistry);
                                this.response = responseInfo;
                                if (responseBuilder == null) {
                                    break;
                                } else {
                                    responseBuilder.mergeFrom(responseInfo);
                                    this.response = (ResponseInfo) responseBuilder.buildPartial();
                                    break;
                                }
                            case 122:
                                LocationInfo.Builder locationBuilder = null;
                                if (this.location != null) {
                                    locationBuilder = (LocationInfo.Builder) this.location.toBuilder();
                                }
                                LocationInfo locationInfo = (LocationInfo) codedInputStream.readMessage(LocationInfo.parser(), extensionRegistry);
                                this.location = locationInfo;
                                if (locationBuilder == null) {
                                    break;
                                } else {
                                    locationBuilder.mergeFrom(locationInfo);
                                    this.location = (LocationInfo) locationBuilder.buildPartial();
                                    break;
                                }
                            // Tag 130 = 16 × 8 + 2, which is targeting. readTag has already
                            // decoded its two-byte varint, so the switch sees the full integer.
                            case 130:
                                TargetingInfo.Builder targetingBuilder = null;
                                if (this.targeting != null) {
                                    targetingBuilder = (TargetingInfo.Builder) this.targeting.toBuilder();
                                }
                                TargetingInfo targetingInfo = (TargetingInfo) codedInputStream.readMessage(TargetingInfo.parser(), extensionRegistry);
                                this.targeting = targetingInfo;
                                if (targetingBuilder == null) {
                                    break;
                                } else {
                                    targetingBuilder.mergeFrom(targetingInfo);
                                    this.targeting = (TargetingInfo) targetingBuilder.buildPartial();
                                    break;
                                }
                            case 138:
                                AudienceInfo.Builder audienceBuilder = null;
                                if (this.audience != null) {
                                    audienceBuilder = (AudienceInfo.Builder) this.audience.toBuilder();
                                }
                                AudienceInfo audienceInfo = (AudienceInfo) codedInputStream.readMessage(AudienceInfo.parser(), extensionRegistry);
                                this.audience = audienceInfo;
                                if (audienceBuilder == null) {
                                    break;
                                } else {
                                    audienceBuilder.mergeFrom(audienceInfo);
                                    this.audience = (AudienceInfo) audienceBuilder.buildPartial();
                                    break;
                                }
                            case 146:
                                PolicyInfo.Builder policyBuilder = null;
                                if (this.policy != null) {
                                    policyBuilder = (PolicyInfo.Builder) this.policy.toBuilder();
                                }
                                PolicyInfo policyInfo = (PolicyInfo) codedInputStream.readMessage(PolicyInfo.parser(), extensionRegistry);
                                this.policy = policyInfo;
                                if (policyBuilder == null) {
                                    break;
                                } else {
                                    policyBuilder.mergeFrom(policyInfo);
                                    this.policy = (PolicyInfo) policyBuilder.buildPartial();
                                    break;
                                }
                            case 154:
                                BudgetInfo.Builder budgetBuilder = null;
                                if (this.budget != null) {
                                    budgetBuilder = (BudgetInfo.Builder) this.budget.toBuilder();
                                }
                                BudgetInfo budgetInfo = (BudgetInfo) codedInputStream.readMessage(BudgetInfo.parser(), extensionRegistry);
                                this.budget = budgetInfo;
                                if (budgetBuilder == null) {
                                    break;
                                } else {
                                    budgetBuilder.mergeFrom(budgetInfo);
                                    this.budget = (BudgetInfo) budgetBuilder.buildPartial();
                                    break;
                                }
                            case 162:
                                CreativeInfo.Builder creativeBuilder = null;
                                if (this.creative != null) {
                                    creativeBuilder = (CreativeInfo.Builder) this.creative.toBuilder();
                                }
                                CreativeInfo creativeInfo = (CreativeInfo) codedInputStream.readMessage(CreativeInfo.parser(), extensionRegistry);
                                this.creative = creativeInfo;
                                if (creativeBuilder == null) {
                                    break;
                                } else {
                                    creativeBuilder.mergeFrom(creativeInfo);
                                    this.creative = (CreativeInfo) creativeBuilder.buildPartial();
                                    break;
                                }
                            case 170:
                                DeviceInfo.Builder deviceBuilder = null;
                                if (this.device != null) {
                                    deviceBuilder = (DeviceInfo.Builder) this.device.toBuilder();
                                }
                                DeviceInfo deviceInfo = (DeviceInfo) codedInputStream.readMessage(DeviceInfo.parser(), extensionRegistry);
                                this.device = deviceInfo;
                                if (deviceBuilder == null) {
                                    break;
                                } else {
                                    deviceBuilder.mergeFrom(deviceInfo);
                                    this.device = (DeviceInfo) deviceBuilder.buildPartial();
                                    break;
                                }
                            case 178:
                                ExtensionInfo.Builder extensionBuilder = null;
                                if (this.extension != null) {
                                    extensionBuilder = (ExtensionInfo.Builder) this.extension.toBuilder();
                                }
                                ExtensionInfo extensionInfo = (ExtensionInfo) codedInputStream.readMessage(ExtensionInfo.parser(), extensionRegistry);
                                this.extension = extensionInfo;
                                if (extensionBuilder == null) {
                                    break;
                                } else {
                                    extensionBuilder.mergeFrom(extensionInfo);
                                    this.extension = (ExtensionInfo) extensionBuilder.buildPartial();
                                    break;
                                }
                            // Tag 186 = 23 × 8 + 2, which is experiment.
                            case 186:
                                ExperimentInfo.Builder experimentBuilder = null;
                                if (this.experiment != null) {
                                    experimentBuilder = (ExperimentInfo.Builder) this.experiment.toBuilder();
                                }
                                ExperimentInfo experimentInfo = (ExperimentInfo) codedInputStream.readMessage(ExperimentInfo.parser(), extensionRegistry);
                                this.experiment = experimentInfo;
                                if (experimentBuilder == null) {
                                    break;
                                } else {
                                    experimentBuilder.mergeFrom(experimentInfo);
                                    this.experiment = (ExperimentInfo) experimentBuilder.buildPartial();
                                    break;
                                }
                            case 194:
                                MetricsInfo.Builder metricsBuilder = null;
                                if (this.metrics != null) {
                                    metricsBuilder = (MetricsInfo.Builder) this.metrics.toBuilder();
                                }
                                MetricsInfo metricsInfo = (MetricsInfo) codedInputStream.readMessage(MetricsInfo.parser(), extensionRegistry);
                                this.metrics = metricsInfo;
                                if (metricsBuilder == null) {
                                    break;
                                } else {
                                    metricsBuilder.mergeFrom(metricsInfo);
                                    this.metrics = (MetricsInfo) metricsBuilder.buildPartial();
                                    break;
                                }
                            case 202:
                                NetworkInfo.Builder networkBuilder = null;
                                if (this.network != null) {
                                    networkBuilder = (NetworkInfo.Builder) this.network.toBuilder();
                                }
                                NetworkInfo networkInfo = (NetworkInfo) codedInputStream.readMessage(NetworkInfo.parser(), extensionRegistry);
                                this.network = networkInfo;
                                if (networkBuilder == null) {
                                    break;
                                } else {
                                    networkBuilder.mergeFrom(networkInfo);
                                    this.network = (NetworkInfo) networkBuilder.buildPartial();
                                    break;
                                }
                            // Tag 210 = 26 × 8 + 2, which is consent.
                            case 210:
                                ConsentInfo.Builder consentBuilder = null;
                                if (this.consent != null) {
                                    consentBuilder = (ConsentInfo.Builder) this.consent.toBuilder();
                                }
                                ConsentInfo consentInfo = (ConsentInfo) codedInputStream.readMessage(ConsentInfo.parser(), extensionRegistry);
                                this.consent = consentInfo;
                                if (consentBuilder == null) {
                                    break;
                                } else {
                                    consentBuilder.mergeFrom(consentInfo);
                                    this.consent = (ConsentInfo) consentBuilder.buildPartial();
                                    break;
                                }
                            case 218:
                                PrivacyInfo.Builder privacyBuilder = null;
                                if (this.privacy != null) {
                                    privacyBuilder = (PrivacyInfo.Builder) this.privacy.toBuilder();
                                }
                                PrivacyInfo privacyInfo = (PrivacyInfo) codedInputStream.readMessage(PrivacyInfo.parser(), extensionRegistry);
                                this.privacy = privacyInfo;
                                if (privacyBuilder == null) {
                                    break;
                                } else {
                                    privacyBuilder.mergeFrom(privacyInfo);
                                    this.privacy = (PrivacyInfo) privacyBuilder.buildPartial();
                                    break;
                                }
                            // Tag 226 = 28 × 8 + 2, which is session, the highest field this
                            // message recognises.
                            case 226:
                                SessionInfo.Builder sessionBuilder = null;
                                if (this.session != null) {
                                    sessionBuilder = (SessionInfo.Builder) this.session.toBuilder();
                                }
                                // Unlike the other fields, this one gets its parser through the
                                // default instance's getParserForType rather than a static
                                // parser() method. The merge steps that follow are the same.
                                SessionInfo sessionInfo = (SessionInfo) codedInputStream.readMessage(SessionInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                this.session = sessionInfo;
                                if (sessionBuilder == null) {
                                    break;
                                } else {
                                    sessionBuilder.mergeFrom(sessionInfo);
                                    this.session = (SessionInfo) sessionBuilder.buildPartial();
                                    break;
                                }
                            // Any other tag, whether an unused field number such as 2 to 10, a
                            // higher number, or a known number with an unexpected wire type, is
                            // handed to skipField.
                            default:
                                // skipField consumes the field's bytes and returns false only for
                                // an end-group tag, which also stops the loop.
                                if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The unchecked RuntimeException carries the protobuf exception, with this
                        // partly filled instance attached as the unfinished message, so a caller
                        // that unwraps it can see what had been read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are turned into an InvalidProtocolBufferException with
                        // the same message and the partial instance attached, then wrapped in the
                        // same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Leaves the switch after parsing. The final return hands back defaultInstance,
                // not this.
                break;
            // Returns null and does nothing else. Sub-message fields are not frozen by this case.
            case 3:
                return null;
            // A new, empty, mutable AdConfig with every field null. The runtime uses this kind of
            // instance as the target for parsing and for copyOnWrite.
            case 4:
                return new AdConfig();
            // A new Builder based on the shared default, created through the int overload.
            case 5:
                return new Builder(0);
            // Breaks to the final return of defaultInstance, giving the same answer as case 0.
            case 6:
                break;
            // Parser case: the parser is created at most once. The unsynchronised null check
            // avoids taking the lock on every call, and the second check inside the lock stops two
            // threads that both saw null from each creating a parser.
            case 7:
                if (parser == null) {
                    synchronized (AdConfig.class) {
                        if (parser == null) {
                            // DefaultInstanceBasedParser builds new messages from defaultInstance,
                            // so the parsed results go through the stream case of this same
                            // method.
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            // Any ordinal outside 0 to 7 is rejected, so an operation this class does not handle
            // fails loudly instead of returning something misleading.
            default:
                throw new UnsupportedOperationException();
        }
        // Shared exit for cases 2 and 6, which both return the frozen default instance.
        return defaultInstance;
    }
}
