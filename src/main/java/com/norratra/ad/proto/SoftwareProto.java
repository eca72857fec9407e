package com.norratra.ad.proto;

/**
 * The software section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class SoftwareProto extends FieldMessage<SoftwareProto, SoftwareProto.Builder> {
    public static final SoftwareProto DEFAULT_INSTANCE = new SoftwareProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<SoftwareProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setSdkVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getSdkVersion() {
            return instance.getSdkVersion();
        }

        public Builder setAppVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getAppVersion() {
            return instance.getAppVersion();
        }

        public Builder setPackageName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public String getPackageName() {
            return instance.getPackageName();
        }

        public Builder setVersionCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public String getVersionCode() {
            return instance.getVersionCode();
        }

        public Builder setChannel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getChannel() {
            return instance.getChannel();
        }

        public Builder setBuildType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public String getBuildType() {
            return instance.getBuildType();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static SoftwareProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<SoftwareProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getSdkVersion() {
        return getString(1);
    }

    public String getAppVersion() {
        return getString(2);
    }

    public String getPackageName() {
        return getString(3);
    }

    public String getVersionCode() {
        return getString(4);
    }

    public String getChannel() {
        return getString(5);
    }

    public String getBuildType() {
        return getString(6);
    }

    @Override
    protected SoftwareProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected SoftwareProto newMessage() {
        return new SoftwareProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
