package com.norratra.ad.proto;

/**
 * The header section of an AdConfig (field 1). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class HeaderInfo extends FieldMessage<HeaderInfo, HeaderInfo.Builder> {
    public static final HeaderInfo DEFAULT_INSTANCE = new HeaderInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<HeaderInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static HeaderInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<HeaderInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected HeaderInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected HeaderInfo newMessage() {
        return new HeaderInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
