package com.lordaren.push.upload;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Watches each request of the security report: logs its url, answer code and time taken, and
 * logs a failed request before passing the error on.
 */
public class UploadListener implements Interceptor {
    private static final String TAG = "UploadListener";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            Log.i(TAG, "upload " + request.url() + " -> " + response.code() + " in "
                    + (System.currentTimeMillis() - start) + " ms");
            return response;
        } catch (IOException e) {
            Log.w(TAG, "upload " + request.url() + " failed: " + e);
            throw e;
        }
    }
}
