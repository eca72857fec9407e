package com.qq.e.comm.pi;

/**
 * Answer channel of a dynamic-page call: a result, or a failure with code and message.
 */
public interface IDynamicCallback {
    void onResult(Object result);

    void onFailure(int code, String message);
}
