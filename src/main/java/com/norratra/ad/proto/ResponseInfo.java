package com.norratra.ad.proto;

/**
 * The response section of an AdConfig (field 14). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class ResponseInfo extends FieldMessage<ResponseInfo, ResponseInfo.Builder> {
    public static final ResponseInfo DEFAULT_INSTANCE = new ResponseInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ResponseInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static ResponseInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ResponseInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected ResponseInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ResponseInfo newMessage() {
        return new ResponseInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
