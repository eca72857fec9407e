package com.norratra.ad.proto;

/**
 * The experiment section of an AdConfig (field 23). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class ExperimentInfo extends FieldMessage<ExperimentInfo, ExperimentInfo.Builder> {
    public static final ExperimentInfo DEFAULT_INSTANCE = new ExperimentInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ExperimentInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static ExperimentInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ExperimentInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected ExperimentInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ExperimentInfo newMessage() {
        return new ExperimentInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
