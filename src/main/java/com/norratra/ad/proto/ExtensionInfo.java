package com.norratra.ad.proto;

/**
 * The extension section of an AdConfig (field 22). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class ExtensionInfo extends FieldMessage<ExtensionInfo, ExtensionInfo.Builder> {
    public static final ExtensionInfo DEFAULT_INSTANCE = new ExtensionInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ExtensionInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static ExtensionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ExtensionInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected ExtensionInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ExtensionInfo newMessage() {
        return new ExtensionInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
