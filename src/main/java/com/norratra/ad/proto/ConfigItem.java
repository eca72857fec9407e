package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Key/value pair with proto3-style presence: an empty key or value is never written, and reads
 * back as empty.
 */
public final class ConfigItem extends com.norratra.ad.z3.l<ConfigItem, ConfigItem.Builder> implements com.norratra.ad.z3.w {
    public static final ConfigItem DEFAULT_INSTANCE = new ConfigItem();
    public static volatile com.norratra.ad.z3.l.b PARSER;
    public String key = "";
    public String value = "";

    // Generated-message operations, selected by the ordinal of the requested method.
    @Override
    public final Object a(com.norratra.ad.z3.l.h method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.norratra.ad.z3.l.i visitor = (com.norratra.ad.z3.l.i)arg0;
                ConfigItem other = (ConfigItem)arg1;
                // A field counts as set only when it is non-empty; the visitor picks the surviving
                // value.
                this.key = visitor.a(!this.key.isEmpty(), this.key, !other.key.isEmpty(), other.key);
                this.value = visitor.a(!this.value.isEmpty(), this.value, !other.value.isEmpty(), other.value);
                return this;
            case 2:
                com.norratra.ad.z3.g input = (com.norratra.ad.z3.g)arg0;
                com.norratra.ad.z3.j registry = (com.norratra.ad.z3.j)arg1;
                boolean done = false;
                // Reads tagged fields until the end of input or an unknown tag that cannot be skipped.
                while (!done) {
                    try {
                        int tag = input.n();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 (key) and tag 18 is field 2 (value), both
                            // length-delimited (n<<3|2).
                            case 10:
                                this.key = input.m();
                                break;
                            case 18:
                                this.value = input.m();
                                break;
                            default: {
                                // Unknown tags are skipped and their bytes dropped; a false result
                                // stops the loop early.
                                if (!input.f(tag)) {
                                    done = true;
                                }
                            }
                        }
                    } catch (com.norratra.ad.z3.o e) {
                        // Decode errors escape unchecked, wrapped in RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new com.norratra.ad.z3.o(e.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new ConfigItem();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Lazy, thread-safe creation of a single shared parser through double-checked
                // locking on the volatile field.
                if (PARSER == null) {
                    synchronized (ConfigItem.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.z3.l.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Parse and case 6 end here and return the default instance.
        return DEFAULT_INSTANCE;
    }

    public static ConfigItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs at class load, before newBuilder or getDefaultInstance can be called.
        DEFAULT_INSTANCE.F();
    }

    @Override
    public final void a(com.norratra.ad.z3.h output) {
        if (!this.key.isEmpty()) {
            output.b(1, this.key);
        }
        if (!this.value.isEmpty()) {
            output.b(2, this.value);
        }
    }

    @Override
    public final int s() {
        // Size is cached in c_3, where -1 means not computed. For example, key "a" with an empty
        // value gives 1 tag byte + 1 length byte + 1 data byte = 3.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.key.isEmpty()) {
            size += com.norratra.ad.z3.h.a(1, this.key);
        }
        if (!this.value.isEmpty()) {
            size += com.norratra.ad.z3.h.a(2, this.value);
        }
        this.c_3 = size;
        return size;
    }

    /**
     * The builder comes from the default instance, so unset fields start as empty strings.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.G();
    }

    public static final class Builder extends com.norratra.ad.z3.l.a<ConfigItem, ConfigItem.Builder> implements com.norratra.ad.z3.w {
        public Builder() {
            super(ConfigItem.getDefaultInstance());
        }

        public final Builder setValue(String value2) {
            this.D();
            // A null is rejected before assignment, so key and value are never null and isEmpty()
            // checks cannot throw.
            if (value2 == null) {
                throw new NullPointerException();
            }
            this.b_4.value = value2;
            return this;
        }

        public final Builder setKey(String value2) {
            // D() runs before the null check, so it has already run when a null is then rejected.
            this.D();
            if (value2 == null) {
                throw new NullPointerException();
            }
            this.b_4.key = value2;
            return this;
        }
    }
}
