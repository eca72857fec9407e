/*
 * Receives a creative request's result: error code and message, or a response.
 */
package com.qq.e.tg.ai.cr;

public interface ICreativeServiceCallback {

    void onFailed(int ret, String msg);


    void onSuccess(CreativeInfoResponse response);
}
