/*
 * Forwards each request unchanged to the next stage of the chain and returns the response it gets
 * back.
 */
package com.lordaren.push.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassthroughInterceptor implements Interceptor  {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
