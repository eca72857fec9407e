/*
 * Declares the logging contract that LoggerFactory builds by class name. init binds a bundle,
 * logger name and tag, and the other methods log at fixed levels, with inserts as message
 * arguments and an optional throwable.
 */
package com.lordaren.push.logging5;

import java.util.ResourceBundle;

public interface LoggerApi {
    void finer(String sourceClass, String sourceMethod, String msg);

    void init(ResourceBundle bundle, String loggerName, String tag);

    /**
     * levelCode follows BundleLogger's scale, where 1 is SEVERE and 7 is FINEST.
     */
    boolean isLoggable(int levelCode);

    void setTag(String tag);

    void severe(String sourceClass, String sourceMethod, String msg, Object[] inserts);

    void warning(String sourceClass, String sourceMethod, String msg, Object[] inserts);

    void fine(String sourceClass, String sourceMethod, String msg);

    void fineWithArgs(String sourceClass, String sourceMethod, String msg, Object[] inserts);

    void fineWithThrowable(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable th);

    void warningWithThrowable(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable th);
}
