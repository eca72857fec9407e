package com.lordaren.push.common;

import java.util.Map;

/**
 * Reads the DRM settings of a media asset from the int and string parameter maps Dart sends with it
 * (keys "drmType", "drmUUID", "licenseUrl", "provisionUrl").
 */
public final class DrmUtils {
    public static final String KEY_DRM_TYPE = "drmType";
    public static final String KEY_DRM_UUID = "drmUUID";
    public static final String KEY_LICENSE_URL = "licenseUrl";
    public static final String KEY_PROVISION_URL = "provisionUrl";

    private DrmUtils() {
    }

    /** The DRM type; an asset without one cannot be played, so a missing or non-numeric type is an argument error. */
    public static int getDrmType(Map<String, ?> intParams) {
        Object type = intParams == null ? null : intParams.get(KEY_DRM_TYPE);
        if (!(type instanceof Number)) {
            throw new IllegalArgumentException("no DRM type in " + intParams);
        }
        return ((Number) type).intValue();
    }

    public static String getDrmUuid(Map<String, String> stringParams) {
        return get(stringParams, KEY_DRM_UUID);
    }

    public static String getLicenseUrl(Map<String, String> stringParams) {
        return get(stringParams, KEY_LICENSE_URL);
    }

    public static String getProvisionUrl(Map<String, String> stringParams) {
        return get(stringParams, KEY_PROVISION_URL);
    }

    private static String get(Map<String, String> params, String key) {
        return params == null ? null : params.get(key);
    }
}
