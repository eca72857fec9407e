package com.norratra.ad.proto;

/**
 * The interactive section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class InteractiveProto extends FieldMessage<InteractiveProto, InteractiveProto.Builder> {
    public static final InteractiveProto DEFAULT_INSTANCE = new InteractiveProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<InteractiveProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setInteractiveType(int value) {
            return set(1, value);
        }

        public int getInteractiveType() {
            return instance.getInteractiveType();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static InteractiveProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<InteractiveProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getInteractiveType() {
        return getInt(1);
    }

    @Override
    protected InteractiveProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected InteractiveProto newMessage() {
        return new InteractiveProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
