package com.norratra.ad.proto;

/**
 * The metrics section of an AdConfig (field 24). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class MetricsInfo extends FieldMessage<MetricsInfo, MetricsInfo.Builder> {
    public static final MetricsInfo DEFAULT_INSTANCE = new MetricsInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<MetricsInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static MetricsInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<MetricsInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected MetricsInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected MetricsInfo newMessage() {
        return new MetricsInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
