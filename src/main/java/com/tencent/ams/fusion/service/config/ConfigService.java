package com.tencent.ams.fusion.service.config;

import com.tencent.ams.fusion.service.Service;

/**
 * The host's remote config as the fusion splash SDK reads it: a value by key, or the default given
 * with the key when the config has none.
 */
public interface ConfigService extends Service {
    int getInt(Params<Integer> params);

    boolean getBoolean(Params<Boolean> params);

    String getString(Params<String> params);

    /** A config key with the value to use when the key is not set. */
    final class Params<T> {
        public final String key;
        public final T defaultValue;

        private Params(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public static <T> Params<T> build(String key, T defaultValue) {
            return new Params<>(key, defaultValue);
        }
    }
}
