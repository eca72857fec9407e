package com.lordaren.fireeye.crash.comm;

/**
 * Module-wide switches of the crash module.
 */
public class ModuleManager {
    /**
     * Debug builds keep every crash apart (no merging).
     */
    public static boolean isDebug = false;
}
