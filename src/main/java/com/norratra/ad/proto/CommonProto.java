package com.norratra.ad.proto;

/**
 * The common section of a MAD report (trace, action time, ticket, marker). Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class CommonProto extends FieldMessage<CommonProto, CommonProto.Builder> {
    public static final CommonProto DEFAULT_INSTANCE = new CommonProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<CommonProto, Builder> {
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

        public Builder setActionTime(long value) {
            return set(2, value);
        }

        public long getActionTime() {
            return instance.getActionTime();
        }

        public Builder setProcessTime(int value) {
            return set(3, value);
        }

        public int getProcessTime() {
            return instance.getProcessTime();
        }

        public Builder setGenTime(long value) {
            return set(4, value);
        }

        public long getGenTime() {
            return instance.getGenTime();
        }

        public Builder setAmsTraceId(long value) {
            return set(5, value);
        }

        public long getAmsTraceId() {
            return instance.getAmsTraceId();
        }

        public Builder setIegTraceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public String getIegTraceId() {
            return instance.getIegTraceId();
        }

        public Builder setAmsRecallFlag(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(7, value);
        }

        public String getAmsRecallFlag() {
            return instance.getAmsRecallFlag();
        }

        public Builder setNeedAdsNum(int value) {
            return set(8, value);
        }

        public int getNeedAdsNum() {
            return instance.getNeedAdsNum();
        }

        public Builder setExtraMsg(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(9, value);
        }

        public String getExtraMsg() {
            return instance.getExtraMsg();
        }

        public Builder setTicket(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(10, value);
        }

        public String getTicket() {
            return instance.getTicket();
        }

        public Builder setReportType(int value) {
            return set(11, value);
        }

        public int getReportType() {
            return instance.getReportType();
        }

        public Builder setMarkerVer(int value) {
            return set(12, value);
        }

        public int getMarkerVer() {
            return instance.getMarkerVer();
        }

        public Builder setExtraInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(13, value);
        }

        public String getExtraInfo() {
            return instance.getExtraInfo();
        }

        public Builder setMarker(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(14, value);
        }

        public String getMarker() {
            return instance.getMarker();
        }

        public Builder setVerify(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(15, value);
        }

        public String getVerify() {
            return instance.getVerify();
        }

        public Builder setIsVlPreview(int value) {
            return set(16, value);
        }

        public int getIsVlPreview() {
            return instance.getIsVlPreview();
        }

        public Builder setVlUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(17, value);
        }

        public String getVlUrl() {
            return instance.getVlUrl();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static CommonProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<CommonProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getTraceId() {
        return getString(1);
    }

    public long getActionTime() {
        return getLong(2);
    }

    public int getProcessTime() {
        return getInt(3);
    }

    public long getGenTime() {
        return getLong(4);
    }

    public long getAmsTraceId() {
        return getLong(5);
    }

    public String getIegTraceId() {
        return getString(6);
    }

    public String getAmsRecallFlag() {
        return getString(7);
    }

    public int getNeedAdsNum() {
        return getInt(8);
    }

    public String getExtraMsg() {
        return getString(9);
    }

    public String getTicket() {
        return getString(10);
    }

    public int getReportType() {
        return getInt(11);
    }

    public int getMarkerVer() {
        return getInt(12);
    }

    public String getExtraInfo() {
        return getString(13);
    }

    public String getMarker() {
        return getString(14);
    }

    public String getVerify() {
        return getString(15);
    }

    public int getIsVlPreview() {
        return getInt(16);
    }

    public String getVlUrl() {
        return getString(17);
    }

    @Override
    protected CommonProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected CommonProto newMessage() {
        return new CommonProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
