package com.lordaren.push.callback2;

import com.tencent.xrouter.future.XFuture;

/**
 * A plugin that Dart registered with XRouter: native code calls it with the caller's context,
 * the plugin url and the request, and gets the answer later through the future.
 */
public interface DartPluginFunction {
    XFuture route(String context, String url, String request);
}
