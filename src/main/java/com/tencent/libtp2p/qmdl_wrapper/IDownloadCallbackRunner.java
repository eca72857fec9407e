/*
 * Hook that decides which thread runs the wrapped finish and error callbacks.
 */
package com.tencent.libtp2p.qmdl_wrapper;

public interface IDownloadCallbackRunner {
    void run(Runnable runnable);
}
