package com.norratra.ad.proto;

/**
 * The action section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class ActionProto extends FieldMessage<ActionProto, ActionProto.Builder> {
    public static final ActionProto DEFAULT_INSTANCE = new ActionProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ActionProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAction(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getAction() {
            return instance.getAction();
        }

        public Builder setActionSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getActionSource() {
            return instance.getActionSource();
        }

        public Builder setOnForeground(int value) {
            return set(3, value);
        }

        public int getOnForeground() {
            return instance.getOnForeground();
        }

        public Builder setSplashSelectTimes(int value) {
            return set(4, value);
        }

        public int getSplashSelectTimes() {
            return instance.getSplashSelectTimes();
        }

        public Builder setClickArea(int value) {
            return set(5, value);
        }

        public int getClickArea() {
            return instance.getClickArea();
        }

        public Builder setClickType(int value) {
            return set(6, value);
        }

        public int getClickType() {
            return instance.getClickType();
        }

        public Builder setExposeType(int value) {
            return set(7, value);
        }

        public int getExposeType() {
            return instance.getExposeType();
        }

        public Builder setPlayCount(int value) {
            return set(8, value);
        }

        public int getPlayCount() {
            return instance.getPlayCount();
        }

        public Builder setDuration(int value) {
            return set(9, value);
        }

        public int getDuration() {
            return instance.getDuration();
        }

        public Builder setProgress(int value) {
            return set(10, value);
        }

        public int getProgress() {
            return instance.getProgress();
        }

        public Builder setSkipTime(int value) {
            return set(11, value);
        }

        public int getSkipTime() {
            return instance.getSkipTime();
        }

        public Builder setClickUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(12, value);
        }

        public String getClickUrl() {
            return instance.getClickUrl();
        }

        public Builder setFailReason(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(13, value);
        }

        public String getFailReason() {
            return instance.getFailReason();
        }

        public Builder setErrorMsg(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(14, value);
        }

        public String getErrorMsg() {
            return instance.getErrorMsg();
        }

        public Builder setRetryCount(int value) {
            return set(15, value);
        }

        public int getRetryCount() {
            return instance.getRetryCount();
        }

        public Builder setStayTime(int value) {
            return set(16, value);
        }

        public int getStayTime() {
            return instance.getStayTime();
        }

        public Builder setCloseType(int value) {
            return set(17, value);
        }

        public int getCloseType() {
            return instance.getCloseType();
        }

        public Builder setDeliveryType(int value) {
            return set(18, value);
        }

        public int getDeliveryType() {
            return instance.getDeliveryType();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ActionProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ActionProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getAction() {
        return getString(1);
    }

    public String getActionSource() {
        return getString(2);
    }

    public int getOnForeground() {
        return getInt(3);
    }

    public int getSplashSelectTimes() {
        return getInt(4);
    }

    public int getClickArea() {
        return getInt(5);
    }

    public int getClickType() {
        return getInt(6);
    }

    public int getExposeType() {
        return getInt(7);
    }

    public int getPlayCount() {
        return getInt(8);
    }

    public int getDuration() {
        return getInt(9);
    }

    public int getProgress() {
        return getInt(10);
    }

    public int getSkipTime() {
        return getInt(11);
    }

    public String getClickUrl() {
        return getString(12);
    }

    public String getFailReason() {
        return getString(13);
    }

    public String getErrorMsg() {
        return getString(14);
    }

    public int getRetryCount() {
        return getInt(15);
    }

    public int getStayTime() {
        return getInt(16);
    }

    public int getCloseType() {
        return getInt(17);
    }

    public int getDeliveryType() {
        return getInt(18);
    }

    @Override
    protected ActionProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ActionProto newMessage() {
        return new ActionProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
