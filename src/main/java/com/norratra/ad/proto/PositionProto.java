package com.norratra.ad.proto;

/**
 * The position section of a MAD report (mad, rank, client and exposure positions). Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class PositionProto extends FieldMessage<PositionProto, PositionProto.Builder> {
    public static final PositionProto DEFAULT_INSTANCE = new PositionProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<PositionProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setMadPos(int value) {
            return set(1, value);
        }

        public int getMadPos() {
            return instance.getMadPos();
        }

        public Builder setRankPos(int value) {
            return set(2, value);
        }

        public int getRankPos() {
            return instance.getRankPos();
        }

        public Builder setClientPos(int value) {
            return set(3, value);
        }

        public int getClientPos() {
            return instance.getClientPos();
        }

        public Builder setExpPos(int value) {
            return set(4, value);
        }

        public int getExpPos() {
            return instance.getExpPos();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static PositionProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PositionProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getMadPos() {
        return getInt(1);
    }

    public int getRankPos() {
        return getInt(2);
    }

    public int getClientPos() {
        return getInt(3);
    }

    public int getExpPos() {
        return getInt(4);
    }

    @Override
    protected PositionProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected PositionProto newMessage() {
        return new PositionProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
