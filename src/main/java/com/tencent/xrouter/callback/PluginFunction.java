/*
 * Wraps a DartPluginFunction so that a call with source, path and request strings is logged and
 * handed on, returning the XFuture it produces.
 */
package com.tencent.xrouter.callback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tencent.xrouter.future.XFuture;
import com.tencent.xrouter.log.Log;
import com.lordaren.push.callback2.DartPluginFunction;

@Keep
public class PluginFunction {
    private static final String TAG = "PluginFunction";
    private final DartPluginFunction mFunction;

    public PluginFunction(@NonNull DartPluginFunction function) {
        mFunction = function;
    }

    @Keep
    @SuppressWarnings("unused")
    private XFuture onPluginFunction(final String source, final String path, final String request) {
        Log.d(TAG, String.format("Plugin function on call. url:%s, request:%s", path, request));
        return mFunction.route(source, path, request);
    }
}
