/*
 * Immutable pair of flags built through a nested Builder. Both flags default to true unless the
 * builder changes them.
 */
package com.lordaren.push.provider;

public class ServiceConfig {

    public final boolean enabled;
    public final boolean verbose;

    /**
     * Mutable staging object. Each setter returns this for chaining, and build copies the current
     * values.
     */
    public static final class Builder {

        public boolean enabled=true;
        public boolean verbose=true;

        public ServiceConfig build() {
            return new ServiceConfig(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }


    }

    /**
     * Copies the fields, so later changes to the builder do not affect a built config.
     */
    public ServiceConfig(Builder builder) {
        enabled = builder.enabled;
        verbose = builder.verbose;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVerbose() {
        return verbose;
    }
}
