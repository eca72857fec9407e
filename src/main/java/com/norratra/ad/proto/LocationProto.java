package com.norratra.ad.proto;

/**
 * The location section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class LocationProto extends FieldMessage<LocationProto, LocationProto.Builder> {
    public static final LocationProto DEFAULT_INSTANCE = new LocationProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<LocationProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setCoordinateType(int value) {
            return set(1, value);
        }

        public int getCoordinateType() {
            return instance.getCoordinateType();
        }

        public Builder setLocateTime(long value) {
            return set(2, value);
        }

        public long getLocateTime() {
            return instance.getLocateTime();
        }

        public Builder setLatitude(double value) {
            return set(3, value);
        }

        public double getLatitude() {
            return instance.getLatitude();
        }

        public Builder setLongitude(double value) {
            return set(4, value);
        }

        public double getLongitude() {
            return instance.getLongitude();
        }

        public Builder setAccuracy(int value) {
            return set(5, value);
        }

        public int getAccuracy() {
            return instance.getAccuracy();
        }

        public Builder setCityCode(long value) {
            return set(6, value);
        }

        public long getCityCode() {
            return instance.getCityCode();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static LocationProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<LocationProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getCoordinateType() {
        return getInt(1);
    }

    public long getLocateTime() {
        return getLong(2);
    }

    public double getLatitude() {
        return getDouble(3);
    }

    public double getLongitude() {
        return getDouble(4);
    }

    public int getAccuracy() {
        return getInt(5);
    }

    public long getCityCode() {
        return getLong(6);
    }

    @Override
    protected LocationProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected LocationProto newMessage() {
        return new LocationProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
