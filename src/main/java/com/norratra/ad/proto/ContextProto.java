package com.norratra.ad.proto;

/**
 * The content context section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class ContextProto extends FieldMessage<ContextProto, ContextProto.Builder> {
    public static final ContextProto DEFAULT_INSTANCE = new ContextProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ContextProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setPageId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getPageId() {
            return instance.getPageId();
        }

        public Builder setPageName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getPageName() {
            return instance.getPageName();
        }

        public Builder setRefPageId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public String getRefPageId() {
            return instance.getRefPageId();
        }

        public Builder setPlayStatus(int value) {
            return set(4, value);
        }

        public int getPlayStatus() {
            return instance.getPlayStatus();
        }

        public Builder setSongId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getSongId() {
            return instance.getSongId();
        }

        public Builder setSongName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public String getSongName() {
            return instance.getSongName();
        }

        public Builder setAlbumId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(7, value);
        }

        public String getAlbumId() {
            return instance.getAlbumId();
        }

        public Builder setSingerId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(8, value);
        }

        public String getSingerId() {
            return instance.getSingerId();
        }

        public Builder setScene(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(9, value);
        }

        public String getScene() {
            return instance.getScene();
        }

        public Builder setSource(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(10, value);
        }

        public String getSource() {
            return instance.getSource();
        }

        public Builder setPlayDuration(long value) {
            return set(11, value);
        }

        public long getPlayDuration() {
            return instance.getPlayDuration();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ContextProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ContextProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getPageId() {
        return getString(1);
    }

    public String getPageName() {
        return getString(2);
    }

    public String getRefPageId() {
        return getString(3);
    }

    public int getPlayStatus() {
        return getInt(4);
    }

    public String getSongId() {
        return getString(5);
    }

    public String getSongName() {
        return getString(6);
    }

    public String getAlbumId() {
        return getString(7);
    }

    public String getSingerId() {
        return getString(8);
    }

    public String getScene() {
        return getString(9);
    }

    public String getSource() {
        return getString(10);
    }

    public long getPlayDuration() {
        return getLong(11);
    }

    @Override
    protected ContextProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ContextProto newMessage() {
        return new ContextProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
