/*
 * Turns calls on a logging proxy into GDTLogger output. The method name picks the level: v and i
 * both log at info, and d logs at debug. args[0] and args[1] form the "tag : message" text. When a
 * third argument is a Throwable, it is also logged at error level with the same text.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LogInvocationHandler implements InvocationHandler {

    private static final String TAG = "LogInvocationHandler ";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(this.hashCode());
            }

            // Both of the first two arguments must be non-null. Otherwise nothing at all is
            // logged, including a Throwable in the third position.
            if (args[0] == null || args[1] == null){
                return null;
            }

            String logLevel = method.getName();

            if ("v".equals(logLevel) || "i".equals(logLevel)){
                GDTLogger.i(TAG + args[0] + " : " + args[1]);
            }else if("d".equals(method.getName())){
                GDTLogger.d(TAG + args[0] + " : " + args[1]);
            }

            // This check does not depend on the level branch above, so a method name matching
            // neither v, i nor d still gets its Throwable logged here.
            if (args.length == 3) {
                if (args[2] instanceof Throwable) {
                    GDTLogger.e(TAG + args[0] + " : " + args[1] + " get Throwable :", (Throwable) args[2]);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "LogInvocationHandler Throwable", e);
        }
        return null;
    }
}
