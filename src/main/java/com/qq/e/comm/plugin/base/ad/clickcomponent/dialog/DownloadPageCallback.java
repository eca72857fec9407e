/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

public interface DownloadPageCallback {
    void run();
}
