package com.norratra.ad.proto;

/**
 * The sdk/ui info section of an AdEventBatch (field 2). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class AdConfig2 extends FieldMessage<AdConfig2, AdConfig2.Builder> {
    public static final AdConfig2 DEFAULT_INSTANCE = new AdConfig2();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<AdConfig2, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static AdConfig2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<AdConfig2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected AdConfig2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected AdConfig2 newMessage() {
        return new AdConfig2();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
