package com.norratra.ad.proto;

/**
 * The device section of an AdConfig (field 21). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class DeviceInfo extends FieldMessage<DeviceInfo, DeviceInfo.Builder> {
    public static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<DeviceInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<DeviceInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected DeviceInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected DeviceInfo newMessage() {
        return new DeviceInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
