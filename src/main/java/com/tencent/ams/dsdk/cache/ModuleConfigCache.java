package com.tencent.ams.dsdk.cache;

import com.tencent.ams.dsdk.data.ModuleInfo;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module configs last received, by module id.
 */
public class ModuleConfigCache {
    private static final ConcurrentHashMap<String, ModuleInfo> sModules = new ConcurrentHashMap<>();

    public static ModuleInfo getModuleInfo(String moduleId) {
        return moduleId == null ? null : sModules.get(moduleId);
    }

    public static void putModuleInfo(String moduleId, ModuleInfo moduleInfo) {
        if (moduleId == null) {
            return;
        }
        if (moduleInfo == null) {
            sModules.remove(moduleId);
        } else {
            sModules.put(moduleId, moduleInfo);
        }
    }
}
