/*
 * Declares the hooks an HTTP task reports through: cancel, start, download and upload progress,
 * status, raw OkHttp failure or response, finish and failure. Each has an empty default, so
 * implementers override only the hooks they need; useHttpResult alone returns a value, true by
 * default.
 */
package com.lordaren.push.http;

import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.http2.Cancelable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface HttpCallback {
    default boolean useHttpResult() {
        return true;
    }

    default void IHttpNotifyCancel(Cancelable task) {
    }

    default void IHttpNotifyStart(Cancelable task, int totalLen, HttpResult httpResult) {
    }

    default void IHttpNotifyProgress(Cancelable task, int prog, int total, byte[] result, int downloadCount) {
    }

    default void IHttpUploadProgress(Cancelable task, long prog, long total) {
    }

    default void IHttpNotifyStatus(Cancelable task, HttpResult httpResult) {
    }

    default void IOkHttpFailure(Call call, IOException e) {
    }

    default void IOkHttpResponse(Call call, Response response) {
    }

    default void IHttpNotifyFinish(Cancelable task, HttpResult httpResult) {
    }

    default void IHttpNotifyFailed(Cancelable task, HttpResult httpResult) {
    }
}
