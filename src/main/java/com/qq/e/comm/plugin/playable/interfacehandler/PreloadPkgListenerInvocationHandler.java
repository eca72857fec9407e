/*
 * Adapts a proxied preload-package listener to TGPlayableAdDelegate.PreloadPkgCallback. onSuccess
 * passes its first argument on as a String, and onFailure becomes onFail with a String, an Integer
 * and a String. Other names are only logged, and toString returns a hash-based label. Throwables
 * are logged and swallowed, and the proxy returns null.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.plugin.playable.TGPlayableAdDelegate;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PreloadPkgListenerInvocationHandler implements InvocationHandler {
    private static final String TAG = "PreloadPkgListenerInvocationHandler ";

    private TGPlayableAdDelegate.PreloadPkgCallback mCallback;

    public PreloadPkgListenerInvocationHandler(TGPlayableAdDelegate.PreloadPkgCallback callback) {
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
                // Only args[0] is read, and it must be a String or null.
                mCallback.onSuccess((String) args[0]);
            } else if ("onFailure".equals(functionName)) {
                // The three arguments are cast by position to String, Integer and String. Fewer
                // than three arguments throws an ArrayIndexOutOfBoundsException, which is caught
                // and logged.
                mCallback.onFail((String) args[0], (Integer) args[1], (String) args[2]);
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "PreloadLibListenerInvocationHandler Throwable", e);
        }
        return null;
    }
}
