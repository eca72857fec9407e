package com.norratra.ad.proto;

/**
 * The completion section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class CompletionProto extends FieldMessage<CompletionProto, CompletionProto.Builder> {
    public static final CompletionProto DEFAULT_INSTANCE = new CompletionProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<CompletionProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setLogTime(long value) {
            return set(1, value);
        }

        public long getLogTime() {
            return instance.getLogTime();
        }

        public Builder setCompleteTime(long value) {
            return set(2, value);
        }

        public long getCompleteTime() {
            return instance.getCompleteTime();
        }

        public Builder setStatus(int value) {
            return set(3, value);
        }

        public int getStatus() {
            return instance.getStatus();
        }

        public Builder setScene(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public String getScene() {
            return instance.getScene();
        }

        public Builder setResult(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getResult() {
            return instance.getResult();
        }

        public Builder putAllExt(java.util.Map<String, String> values) {
            return putAll(6, values);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static CompletionProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<CompletionProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public long getLogTime() {
        return getLong(1);
    }

    public long getCompleteTime() {
        return getLong(2);
    }

    public int getStatus() {
        return getInt(3);
    }

    public String getScene() {
        return getString(4);
    }

    public String getResult() {
        return getString(5);
    }

    public java.util.Map<String, String> getExtMap() {
        return getStringMap(6);
    }

    @Override
    protected CompletionProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected CompletionProto newMessage() {
        return new CompletionProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
