package com.norratra.ad.proto;

/**
 * The tracking section of an AdConfig (field 12). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class TrackingInfo extends FieldMessage<TrackingInfo, TrackingInfo.Builder> {
    public static final TrackingInfo DEFAULT_INSTANCE = new TrackingInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<TrackingInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static TrackingInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<TrackingInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected TrackingInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected TrackingInfo newMessage() {
        return new TrackingInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
