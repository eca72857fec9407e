package com.norratra.ad.proto;

/**
 * The user section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class UserProto extends FieldMessage<UserProto, UserProto.Builder> {
    public static final UserProto DEFAULT_INSTANCE = new UserProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<UserProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getUserId() {
            return instance.getUserId();
        }

        public Builder setGender(int value) {
            return set(2, value);
        }

        public int getGender() {
            return instance.getGender();
        }

        public Builder setAge(int value) {
            return set(3, value);
        }

        public int getAge() {
            return instance.getAge();
        }

        public Builder setVipLevel(int value) {
            return set(4, value);
        }

        public int getVipLevel() {
            return instance.getVipLevel();
        }

        public Builder setOpenId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getOpenId() {
            return instance.getOpenId();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static UserProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<UserProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getUserId() {
        return getString(1);
    }

    public int getGender() {
        return getInt(2);
    }

    public int getAge() {
        return getInt(3);
    }

    public int getVipLevel() {
        return getInt(4);
    }

    public String getOpenId() {
        return getString(5);
    }

    @Override
    protected UserProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected UserProto newMessage() {
        return new UserProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
