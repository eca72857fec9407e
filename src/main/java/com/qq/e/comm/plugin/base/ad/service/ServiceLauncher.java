package com.qq.e.comm.plugin.base.ad.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qq.e.comm.util.GDTLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the SDK's services. When the host app declares no service for the intent's class (or
 * the system refuses to start it), the intent goes to the in-process handler registered for that
 * class name, so the work is still done in this process.
 */
public class ServiceLauncher {
    /** Does the work of a service for one intent. */
    public interface IntentHandler {
        void handle(Context context, Intent intent);
    }

    private static final Map<String, IntentHandler> HANDLERS = new ConcurrentHashMap<String, IntentHandler>();

    public static void registerHandler(String serviceClassName, IntentHandler handler) {
        if (serviceClassName != null && handler != null) {
            HANDLERS.put(serviceClassName, handler);
        }
    }

    /** @return whether the service was started or a handler took the intent */
    public static boolean start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        String className = component == null ? null : component.getClassName();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null && pm.resolveService(intent, 0) != null && context.startService(intent) != null) {
                return true;
            }
        } catch (Throwable t) {
            GDTLogger.w("ServiceLauncher: cannot start " + className, t);
        }
        IntentHandler handler = className == null ? null : HANDLERS.get(className);
        if (handler == null) {
            GDTLogger.e("ServiceLauncher: no service and no handler for " + className);
            return false;
        }
        handler.handle(context, intent);
        return true;
    }
}
