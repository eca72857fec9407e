package com.norratra.ad.proto;

/**
 * The privacy section of an AdConfig (field 27). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class PrivacyInfo extends FieldMessage<PrivacyInfo, PrivacyInfo.Builder> {
    public static final PrivacyInfo DEFAULT_INSTANCE = new PrivacyInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<PrivacyInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static PrivacyInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PrivacyInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected PrivacyInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected PrivacyInfo newMessage() {
        return new PrivacyInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
