/*
 * Builds LoggerApi instances by reflection. The chosen class name is loaded, built with its
 * no-argument constructor, and initialized with a resource bundle and logger name. instantiate
 * turns lookup or construction failures into null, and create turns that null into an exception.
 */
package com.lordaren.push.logging5;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LoggerFactory {
    /**
     * Passed as the class-name part of the MissingResourceException thrown by create.
     */
    public static final String TAG = "com.lordaren.push.rz.c";
    public static String defaultClassName = BundleLogger.class.getName();
    /**
     * Null by default; a fully qualified LoggerApi class name here replaces BundleLogger.
     */
    public static String overrideClassName;

    public static LoggerApi instantiate(String className, ResourceBundle resourceBundle, String loggerName, String tag) {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
            return null;
        }
        LoggerApi loggerApi;
        try {
            // The class needs an accessible no-argument constructor. init runs only on an instance
            // that was built.
            loggerApi = (LoggerApi) cls.newInstance();
        } catch (IllegalAccessException | InstantiationException | ExceptionInInitializerError | SecurityException unused) {
            return null;
        }
        loggerApi.init(resourceBundle, loggerName, tag);
        return loggerApi;
    }

    /**
     * bundleName is the bundle base name, and getBundle throws if it is absent. overrideClassName, when
     * set, wins over the default. A null instance is reported as MissingResourceException with
     * loggerName as the key.
     */
    public static LoggerApi create(String bundleName, String loggerName) {
        LoggerApi loggerApi;
        if (overrideClassName != null) {
            loggerApi = instantiate(overrideClassName, ResourceBundle.getBundle(bundleName), loggerName, null);
        } else {
            loggerApi = instantiate(defaultClassName, ResourceBundle.getBundle(bundleName), loggerName, null);
        }
        if (loggerApi != null) {
            return loggerApi;
        }
        throw new MissingResourceException("Error locating the logging class", TAG, loggerName);
    }
}
