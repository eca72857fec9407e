package com.norratra.ad.proto;

/**
 * The interaction section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class InteractionProto extends FieldMessage<InteractionProto, InteractionProto.Builder> {
    public static final InteractionProto DEFAULT_INSTANCE = new InteractionProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<InteractionProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setInteractiveType(int value) {
            return set(1, value);
        }

        public int getInteractiveType() {
            return instance.getInteractiveType();
        }

        public Builder setSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getSource() {
            return instance.getSource();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static InteractionProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<InteractionProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getInteractiveType() {
        return getInt(1);
    }

    public String getSource() {
        return getString(2);
    }

    @Override
    protected InteractionProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected InteractionProto newMessage() {
        return new InteractionProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
