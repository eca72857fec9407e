/*
 * Contract through which HttpSender hands back either a response or an error code and message.
 */
package com.lordaren.push.net;

import okhttp3.Response;

public interface ResponseCallback {
    boolean onResponse(Response response);

    boolean onError(int errorCode, String message);
}
