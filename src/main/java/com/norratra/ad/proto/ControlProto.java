package com.norratra.ad.proto;

/**
 * The control section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class ControlProto extends FieldMessage<ControlProto, ControlProto.Builder> {
    public static final ControlProto DEFAULT_INSTANCE = new ControlProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ControlProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setReportType(int value) {
            return set(1, value);
        }

        public int getReportType() {
            return instance.getReportType();
        }

        public Builder setIsValid(int value) {
            return set(2, value);
        }

        public int getIsValid() {
            return instance.getIsValid();
        }

        public Builder setIsRetry(int value) {
            return set(3, value);
        }

        public int getIsRetry() {
            return instance.getIsRetry();
        }

        public Builder setReportCount(int value) {
            return set(4, value);
        }

        public int getReportCount() {
            return instance.getReportCount();
        }

        public Builder setReportChannel(int value) {
            return set(5, value);
        }

        public int getReportChannel() {
            return instance.getReportChannel();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ControlProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ControlProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getReportType() {
        return getInt(1);
    }

    public int getIsValid() {
        return getInt(2);
    }

    public int getIsRetry() {
        return getInt(3);
    }

    public int getReportCount() {
        return getInt(4);
    }

    public int getReportChannel() {
        return getInt(5);
    }

    @Override
    protected ControlProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ControlProto newMessage() {
        return new ControlProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
