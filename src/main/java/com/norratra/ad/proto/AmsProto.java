package com.norratra.ad.proto;

/**
 * The AMS section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class AmsProto extends FieldMessage<AmsProto, AmsProto.Builder> {
    public static final AmsProto DEFAULT_INSTANCE = new AmsProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<AmsProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTraceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getTraceId() {
            return instance.getTraceId();
        }

        public Builder setClickId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getClickId() {
            return instance.getClickId();
        }

        public Builder setViewId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public String getViewId() {
            return instance.getViewId();
        }

        public Builder setProductId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public String getProductId() {
            return instance.getProductId();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static AmsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<AmsProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getTraceId() {
        return getString(1);
    }

    public String getClickId() {
        return getString(2);
    }

    public String getViewId() {
        return getString(3);
    }

    public String getProductId() {
        return getString(4);
    }

    @Override
    protected AmsProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected AmsProto newMessage() {
        return new AmsProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
