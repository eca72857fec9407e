// Stand-in for ThumbPlayer's DRM media asset (a DRM type, a UUID and properties such as licence urls).
package com.tencent.thumbplayer.api.composition;

import java.util.Map;

public interface ITPMediaDRMAsset {
    int getDrmType();

    String getDrmUuid();

    void setDrmProperty(String key, String value);

    Map<String, String> getDrmAllProperties();
}
