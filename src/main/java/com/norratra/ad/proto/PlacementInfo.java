package com.norratra.ad.proto;

/**
 * The placement section of an AdConfig (field 11). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class PlacementInfo extends FieldMessage<PlacementInfo, PlacementInfo.Builder> {
    public static final PlacementInfo DEFAULT_INSTANCE = new PlacementInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<PlacementInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static PlacementInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PlacementInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected PlacementInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected PlacementInfo newMessage() {
        return new PlacementInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
