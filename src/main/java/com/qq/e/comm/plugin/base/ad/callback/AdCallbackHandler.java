package com.qq.e.comm.plugin.base.ad.callback;

/**
 * An ad page that reports how the download of its app goes (state of the download, result code).
 */
public interface AdCallbackHandler {

    void reportDownloadState(int state, int code);
}
