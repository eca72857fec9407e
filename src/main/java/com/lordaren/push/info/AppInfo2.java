package com.lordaren.push.info;

/**
 * Where a security report goes: the report host (app name), the path (app key) and the report
 * version.
 */
public interface AppInfo2 {
    String getAppName();

    String getAppKey();

    String version();
}
