package com.norratra.ad.proto;

/**
 * The ecpm section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class EcpmProto extends FieldMessage<EcpmProto, EcpmProto.Builder> {
    public static final EcpmProto DEFAULT_INSTANCE = new EcpmProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<EcpmProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setEcpm(double value) {
            return set(1, value);
        }

        public double getEcpm() {
            return instance.getEcpm();
        }

        public Builder setAdIncome(int value) {
            return set(2, value);
        }

        public int getAdIncome() {
            return instance.getAdIncome();
        }

        public Builder setCvrScore(double value) {
            return set(3, value);
        }

        public double getCvrScore() {
            return instance.getCvrScore();
        }

        public Builder setCtrScore(double value) {
            return set(4, value);
        }

        public double getCtrScore() {
            return instance.getCtrScore();
        }

        public Builder setAdPrice(double value) {
            return set(5, value);
        }

        public double getAdPrice() {
            return instance.getAdPrice();
        }

        public Builder setMaxEcpm(double value) {
            return set(6, value);
        }

        public double getMaxEcpm() {
            return instance.getMaxEcpm();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static EcpmProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<EcpmProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public double getEcpm() {
        return getDouble(1);
    }

    public int getAdIncome() {
        return getInt(2);
    }

    public double getCvrScore() {
        return getDouble(3);
    }

    public double getCtrScore() {
        return getDouble(4);
    }

    public double getAdPrice() {
        return getDouble(5);
    }

    public double getMaxEcpm() {
        return getDouble(6);
    }

    @Override
    protected EcpmProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected EcpmProto newMessage() {
        return new EcpmProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
