package com.lordaren.push.logging5;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LoggerFactory {
    public static final String TAG = "com.lordaren.push.rz.c";
    public static String defaultClassName = BundleLogger.class.getName();
    public static String overrideClassName;

    /**
     * Returns null when the class can't be found or loaded, or can't be instantiated through a
     * public no-arg constructor. A class that isn't a LoggerApi throws ClassCastException, and
     * exceptions from init propagate.
     */
    public static LoggerApi instantiate(String str, ResourceBundle resourceBundle, String str2, String str3) {
        Class<?> cls;
        try {
            cls = Class.forName(str);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
            return null;
        }
        LoggerApi loggerApi;
        try {
            loggerApi = (LoggerApi) cls.newInstance();
        } catch (IllegalAccessException | InstantiationException | ExceptionInInitializerError | SecurityException unused) {
            return null;
        }
        loggerApi.init(resourceBundle, str2, str3);
        return loggerApi;
    }

    /**
     * str is the bundle base name, and getBundle throws if it is absent. overrideClassName, when
     * set, wins over the default. A null instance is reported as MissingResourceException with
     * str2 as the key.
     */
    public static LoggerApi create(String str, String str2) {
        LoggerApi loggerApi;
        if (overrideClassName != null) {
            loggerApi = instantiate(overrideClassName, ResourceBundle.getBundle(str), str2, null);
        } else {
            loggerApi = instantiate(defaultClassName, ResourceBundle.getBundle(str), str2, null);
        }
        if (loggerApi != null) {
            return loggerApi;
        }
        throw new MissingResourceException("Error locating the logging class", TAG, str2);
    }
}
