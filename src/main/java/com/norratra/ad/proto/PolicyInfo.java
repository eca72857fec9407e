package com.norratra.ad.proto;

/**
 * The policy section of an AdConfig (field 18). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class PolicyInfo extends FieldMessage<PolicyInfo, PolicyInfo.Builder> {
    public static final PolicyInfo DEFAULT_INSTANCE = new PolicyInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<PolicyInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static PolicyInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PolicyInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected PolicyInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected PolicyInfo newMessage() {
        return new PolicyInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
