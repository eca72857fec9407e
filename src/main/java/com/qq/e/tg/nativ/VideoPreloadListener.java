package com.qq.e.tg.nativ;

/**
 * Result of caching a native ad's video ahead of showing it.
 */
public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String msg);
}
