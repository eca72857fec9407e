/*
 * Receives a dot request's result: error code and message, or a response.
 */
package com.qq.e.tg.ai.dot;

public interface IDotServiceCallback {

    void onFailed(int ret, String msg);


    void onSuccess(DotInfoResponse response);
}
