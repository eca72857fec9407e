/*
 * Adapts a proxied preload-library listener to TGPlayableAdDelegate.PreloadLibCallback. onSuccess
 * is forwarded with no arguments, and onFailure becomes onFail with a code and a message. Other
 * names are only logged, and toString returns a hash-based label. Any throwable during dispatch is
 * logged rather than passed on, and the proxy returns null.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.plugin.playable.TGPlayableAdDelegate;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PreloadLibListenerInvocationHandler implements InvocationHandler {
    private static final String TAG = "PreloadLibListenerInvocationHandler ";
    /**
     * This is set once by the constructor. If it is null, either forwarded call throws a
     * NullPointerException, which the catch block logs.
     */
    private TGPlayableAdDelegate.PreloadLibCallback mCallback;

    public PreloadLibListenerInvocationHandler(TGPlayableAdDelegate.PreloadLibCallback callback) {
        mCallback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(this.hashCode());
            }

            String functionName = method.getName();
            GDTLogger.i(TAG + "PreloadLib invoke method :" + functionName);

            if ("onSuccess".equals(functionName)) {
                mCallback.onSuccess();
            } else if ("onFailure".equals(functionName)) {
                // The proxy-side name onFailure maps to onFail. args[0] must be an Integer and
                // args[1] a String, or the cast fails and is only logged.
                mCallback.onFail((Integer) args[0], (String) args[1]);
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "PreloadLibListenerInvocationHandler Throwable", e);
        }
        return null;
    }
}
