package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event: the app key it belongs to, its code, its parameters and how it is sent.
 */
public final class BeaconEvent {
    private final String appKey;
    private final String code;
    private final Map<String, String> params;
    private final EventType type;

    private BeaconEvent(Builder b) {
        this.appKey = b.appKey;
        this.code = b.code;
        this.params = b.params;
        this.type = b.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public EventType getType() {
        return type;
    }

    public static final class Builder {
        private String appKey = "";
        private String code = "";
        private final Map<String, String> params = new HashMap<>();
        private EventType type = EventType.NORMAL;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey == null ? "" : appKey;
            return this;
        }

        public Builder withCode(String code) {
            this.code = code == null ? "" : code;
            return this;
        }

        /**
         * Keys and values are kept as text; null entries are left out.
         */
        @SuppressWarnings("rawtypes")
        public Builder withParams(Map params) {
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    if (e.getKey() != null && e.getValue() != null) {
                        this.params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            }
            return this;
        }

        public Builder withType(EventType type) {
            this.type = type == null ? EventType.NORMAL : type;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
