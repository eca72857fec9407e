/*
 * Supplies a Configuration2 on demand; PushSdk.init hands one to ReportCore.
 */
package com.lordaren.push.report;

public interface ConfigProvider {
    Configuration2 getConfig();
}
