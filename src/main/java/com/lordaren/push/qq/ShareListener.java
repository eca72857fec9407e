package com.lordaren.push.qq;

/**
 * Outcome of a QQ share or login.
 */
public interface ShareListener {
    void onComplete(Object response);

    void onError(ShareError e);

    void onCancel();

    default void onProgress(int percent) {
    }
}
