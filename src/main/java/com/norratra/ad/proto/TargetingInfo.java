package com.norratra.ad.proto;

/**
 * The targeting section of an AdConfig (field 16). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class TargetingInfo extends FieldMessage<TargetingInfo, TargetingInfo.Builder> {
    public static final TargetingInfo DEFAULT_INSTANCE = new TargetingInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<TargetingInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static TargetingInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<TargetingInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected TargetingInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected TargetingInfo newMessage() {
        return new TargetingInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
