package com.norratra.ad.proto;

/**
 * One prompt (text and schema url) of the ad info section. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class PromptProto extends FieldMessage<PromptProto, PromptProto.Builder> {
    public static final PromptProto DEFAULT_INSTANCE = new PromptProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<PromptProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTxt(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getTxt() {
            return instance.getTxt();
        }

        public Builder setSchemaUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getSchemaUrl() {
            return instance.getSchemaUrl();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static PromptProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<PromptProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getTxt() {
        return getString(1);
    }

    public String getSchemaUrl() {
        return getString(2);
    }

    @Override
    protected PromptProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected PromptProto newMessage() {
        return new PromptProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
