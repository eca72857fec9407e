package com.norratra.ad.proto;

/**
 * The creative section of an AdConfig (field 20). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class CreativeInfo extends FieldMessage<CreativeInfo, CreativeInfo.Builder> {
    public static final CreativeInfo DEFAULT_INSTANCE = new CreativeInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<CreativeInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static CreativeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<CreativeInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected CreativeInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected CreativeInfo newMessage() {
        return new CreativeInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
