package com.norratra.ad.proto;

/**
 * The audience section of an AdConfig (field 17). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class AudienceInfo extends FieldMessage<AudienceInfo, AudienceInfo.Builder> {
    public static final AudienceInfo DEFAULT_INSTANCE = new AudienceInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<AudienceInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static AudienceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<AudienceInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected AudienceInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected AudienceInfo newMessage() {
        return new AudienceInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
