package com.norratra.ad.proto;

/**
 * The timing section of an AdConfig (field 13). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class TimingInfo extends FieldMessage<TimingInfo, TimingInfo.Builder> {
    public static final TimingInfo DEFAULT_INSTANCE = new TimingInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<TimingInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static TimingInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<TimingInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected TimingInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected TimingInfo newMessage() {
        return new TimingInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
