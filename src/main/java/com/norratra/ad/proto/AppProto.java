package com.norratra.ad.proto;

/**
 * The app section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class AppProto extends FieldMessage<AppProto, AppProto.Builder> {
    public static final AppProto DEFAULT_INSTANCE = new AppProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<AppProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAppName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getAppName() {
            return instance.getAppName();
        }

        public Builder setAndroidPkgname(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getAndroidPkgname() {
            return instance.getAndroidPkgname();
        }

        public Builder setAppVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public String getAppVersion() {
            return instance.getAppVersion();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static AppProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<AppProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getAppName() {
        return getString(1);
    }

    public String getAndroidPkgname() {
        return getString(2);
    }

    public String getAppVersion() {
        return getString(3);
    }

    @Override
    protected AppProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected AppProto newMessage() {
        return new AppProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
