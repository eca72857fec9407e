package com.norratra.ad.proto;

/**
 * The consent section of an AdConfig (field 26). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class ConsentInfo extends FieldMessage<ConsentInfo, ConsentInfo.Builder> {
    public static final ConsentInfo DEFAULT_INSTANCE = new ConsentInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ConsentInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static ConsentInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ConsentInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected ConsentInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ConsentInfo newMessage() {
        return new ConsentInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
