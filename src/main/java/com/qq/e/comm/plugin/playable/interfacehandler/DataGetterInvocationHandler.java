/*
 * Answers calls made on a dynamic proxy. A call named getQimei36 returns the device-info module's
 * QImei36 value. toString returns a label built from this handler's hash. Every other call returns
 * null, and any throwable is logged and turned into a null result.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DataGetterInvocationHandler implements InvocationHandler {

    private static final String TAG = "DataGetterInvocationHandler ";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String res = null;
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(this.hashCode());
            }

            String functionName = method.getName();
            GDTLogger.i(TAG + "DataGetter invoke method :" + functionName);
            // The method is matched by name only, so an overload with any argument list would also
            // get the QImei36 value.
            if ("getQimei36".equals(functionName)) {
                return PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36();
            }
            return res;
        } catch (Throwable e) {
            GDTLogger.e(TAG + "PreloadLibListenerInvocationHandler Throwable", e);
        }
        return null;
    }
}
