package com.norratra.ad.proto;

/**
 * The device section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class DeviceProto extends FieldMessage<DeviceProto, DeviceProto.Builder> {
    public static final DeviceProto DEFAULT_INSTANCE = new DeviceProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<DeviceProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setQimei(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getQimei() {
            return instance.getQimei();
        }

        public Builder setQimeiVer(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getQimeiVer() {
            return instance.getQimeiVer();
        }

        public Builder setOaid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public String getOaid() {
            return instance.getOaid();
        }

        public Builder setTaid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public String getTaid() {
            return instance.getTaid();
        }

        public Builder setAndroidId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getAndroidId() {
            return instance.getAndroidId();
        }

        public Builder setImei(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public String getImei() {
            return instance.getImei();
        }

        public Builder setMacAddress(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(7, value);
        }

        public String getMacAddress() {
            return instance.getMacAddress();
        }

        public Builder setBrand(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(8, value);
        }

        public String getBrand() {
            return instance.getBrand();
        }

        public Builder setManufacturer(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(9, value);
        }

        public String getManufacturer() {
            return instance.getManufacturer();
        }

        public Builder setCarrier(int value) {
            return set(10, value);
        }

        public int getCarrier() {
            return instance.getCarrier();
        }

        public Builder setOsVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(11, value);
        }

        public String getOsVersion() {
            return instance.getOsVersion();
        }

        public Builder setUserAgent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(12, value);
        }

        public String getUserAgent() {
            return instance.getUserAgent();
        }

        public Builder setCpuArch(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(13, value);
        }

        public String getCpuArch() {
            return instance.getCpuArch();
        }

        public Builder setBootMark(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(14, value);
        }

        public String getBootMark() {
            return instance.getBootMark();
        }

        public Builder setUpdateMark(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(15, value);
        }

        public String getUpdateMark() {
            return instance.getUpdateMark();
        }

        public Builder setDeviceName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(16, value);
        }

        public String getDeviceName() {
            return instance.getDeviceName();
        }

        public Builder setNetworkType(int value) {
            return set(17, value);
        }

        public int getNetworkType() {
            return instance.getNetworkType();
        }

        public Builder setScreenWidth(int value) {
            return set(18, value);
        }

        public int getScreenWidth() {
            return instance.getScreenWidth();
        }

        public Builder setScreenHeight(int value) {
            return set(19, value);
        }

        public int getScreenHeight() {
            return instance.getScreenHeight();
        }

        public Builder setScreenDensity(int value) {
            return set(20, value);
        }

        public int getScreenDensity() {
            return instance.getScreenDensity();
        }

        public Builder setOsType(int value) {
            return set(21, value);
        }

        public int getOsType() {
            return instance.getOsType();
        }

        public Builder setDeviceType(int value) {
            return set(22, value);
        }

        public int getDeviceType() {
            return instance.getDeviceType();
        }

        public Builder setLanguage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(23, value);
        }

        public String getLanguage() {
            return instance.getLanguage();
        }

        public Builder setTimezone(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(24, value);
        }

        public String getTimezone() {
            return instance.getTimezone();
        }

        public Builder setRomVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(25, value);
        }

        public String getRomVersion() {
            return instance.getRomVersion();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static DeviceProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<DeviceProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getQimei() {
        return getString(1);
    }

    public String getQimeiVer() {
        return getString(2);
    }

    public String getOaid() {
        return getString(3);
    }

    public String getTaid() {
        return getString(4);
    }

    public String getAndroidId() {
        return getString(5);
    }

    public String getImei() {
        return getString(6);
    }

    public String getMacAddress() {
        return getString(7);
    }

    public String getBrand() {
        return getString(8);
    }

    public String getManufacturer() {
        return getString(9);
    }

    public int getCarrier() {
        return getInt(10);
    }

    public String getOsVersion() {
        return getString(11);
    }

    public String getUserAgent() {
        return getString(12);
    }

    public String getCpuArch() {
        return getString(13);
    }

    public String getBootMark() {
        return getString(14);
    }

    public String getUpdateMark() {
        return getString(15);
    }

    public String getDeviceName() {
        return getString(16);
    }

    public int getNetworkType() {
        return getInt(17);
    }

    public int getScreenWidth() {
        return getInt(18);
    }

    public int getScreenHeight() {
        return getInt(19);
    }

    public int getScreenDensity() {
        return getInt(20);
    }

    public int getOsType() {
        return getInt(21);
    }

    public int getDeviceType() {
        return getInt(22);
    }

    public String getLanguage() {
        return getString(23);
    }

    public String getTimezone() {
        return getString(24);
    }

    public String getRomVersion() {
        return getString(25);
    }

    @Override
    protected DeviceProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected DeviceProto newMessage() {
        return new DeviceProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
