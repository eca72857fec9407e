package com.norratra.ad.proto;

/**
 * The placement section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class PlacementProto extends FieldMessage<PlacementProto, PlacementProto.Builder> {
    public static final PlacementProto DEFAULT_INSTANCE = new PlacementProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<PlacementProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAppId(int value) {
            return set(1, value);
        }

        public int getAppId() {
            return instance.getAppId();
        }

        public Builder setMediumId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getMediumId() {
            return instance.getMediumId();
        }

        public Builder setPlacementId(long value) {
            return set(3, value);
        }

        public long getPlacementId() {
            return instance.getPlacementId();
        }

        public Builder setSceneId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public String getSceneId() {
            return instance.getSceneId();
        }

        public Builder setDspPlatform(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getDspPlatform() {
            return instance.getDspPlatform();
        }

        public Builder setDspPositionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public String getDspPositionId() {
            return instance.getDspPositionId();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static PlacementProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PlacementProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getAppId() {
        return getInt(1);
    }

    public String getMediumId() {
        return getString(2);
    }

    public long getPlacementId() {
        return getLong(3);
    }

    public String getSceneId() {
        return getString(4);
    }

    public String getDspPlatform() {
        return getString(5);
    }

    public String getDspPositionId() {
        return getString(6);
    }

    @Override
    protected PlacementProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected PlacementProto newMessage() {
        return new PlacementProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
