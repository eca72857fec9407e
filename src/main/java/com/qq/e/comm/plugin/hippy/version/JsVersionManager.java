package com.qq.e.comm.plugin.hippy.version;

import com.tencent.ams.dsdk.core.DKBundleManager;

/**
 * The version of the native-ad JS bundle the dynamic SDK has for the unified native module.
 */
public class JsVersionManager {
    public static final String UNIFIED_MODULE_ID = "pcad-native";
    private static final JsVersionManager INSTANCE = new JsVersionManager();

    public static JsVersionManager getInstance() {
        return INSTANCE;
    }

    /** The module's bundle version from the module config, "" when the module is unknown. */
    public String getVersion() {
        String version = DKBundleManager.getModuleVersion(UNIFIED_MODULE_ID);
        return version == null ? "" : version;
    }
}
