package com.norratra.ad.proto;

/**
 * The location section of an AdConfig (field 15). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class LocationInfo extends FieldMessage<LocationInfo, LocationInfo.Builder> {
    public static final LocationInfo DEFAULT_INSTANCE = new LocationInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<LocationInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static LocationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<LocationInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected LocationInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected LocationInfo newMessage() {
        return new LocationInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
