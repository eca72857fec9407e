/*
 * Declares what a report source supplies on top of SimInfo: a uid, DRM details as text and the SDK
 * version string.
 */
package com.lordaren.push.info;

public interface ReportSource extends SimInfo {

    String getUid();

    String getDrmInfo();

    String getSdkVersion();
}
