/*
 * Calls a static method by class name and method name through reflection, making it accessible
 * first so non-public methods can be invoked; failures are logged rather than thrown.
 */
package com.lordaren.push.util2;

import com.lordaren.push.log.PushLog;

import java.lang.reflect.Method;

public class Reflect {
    public static Object invokeStatic(String className, String name, Class<?>[] parameters, Object... args) {
        Object result = null;
        try {
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones, and needs exact parameter types.
            Method method = Class.forName(className).getDeclaredMethod(name, parameters);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(null, args);
            }
        } catch (Exception e) {
            PushLog.error("Reflect", "invokeStaticMethod got Exception:" + e);
        }
        // Null means failure, a void method or a null result alike; callers cannot tell these
        // apart.
        return result;
    }
}
