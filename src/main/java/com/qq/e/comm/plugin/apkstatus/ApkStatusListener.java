/*
 * Receives download status, whole-percent progress and total size updates for one app package.
 */
package com.qq.e.comm.plugin.apkstatus;

public interface ApkStatusListener {
    void onAPKStatusUpdate(String packageName, int status, int progress, long totalSize);
}
