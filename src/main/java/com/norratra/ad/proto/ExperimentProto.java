package com.norratra.ad.proto;

/**
 * The experiment section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class ExperimentProto extends FieldMessage<ExperimentProto, ExperimentProto.Builder> {
    public static final ExperimentProto DEFAULT_INSTANCE = new ExperimentProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ExperimentProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setExpId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getExpId() {
            return instance.getExpId();
        }

        public Builder setExpPlatform(int value) {
            return set(2, value);
        }

        public int getExpPlatform() {
            return instance.getExpPlatform();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ExperimentProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ExperimentProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getExpId() {
        return getString(1);
    }

    public int getExpPlatform() {
        return getInt(2);
    }

    @Override
    protected ExperimentProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ExperimentProto newMessage() {
        return new ExperimentProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
