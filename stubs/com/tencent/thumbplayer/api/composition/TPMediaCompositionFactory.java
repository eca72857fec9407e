// Stand-in for ThumbPlayer's TPMediaCompositionFactory (makes media assets for the player).
package com.tencent.thumbplayer.api.composition;

import java.util.HashMap;
import java.util.Map;

public class TPMediaCompositionFactory {

    public static ITPMediaDRMAsset createMediaDRMAsset(final int drmType, final String uuid) {
        return new ITPMediaDRMAsset() {
            private final Map<String, String> props = new HashMap<>();

            @Override
            public int getDrmType() {
                return drmType;
            }

            @Override
            public String getDrmUuid() {
                return uuid;
            }

            @Override
            public void setDrmProperty(String key, String value) {
                props.put(key, value);
            }

            @Override
            public Map<String, String> getDrmAllProperties() {
                return new HashMap<>(props);
            }
        };
    }
}
