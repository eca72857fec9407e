/*
 * Logging callback contract with error, warn, info and debug levels, each tagged with a module
 * name. Error and warn also have overloads that carry a Throwable.
 */
package com.lordaren.push.provider;

public interface EventListener {

    /**
     * ERROR
     */
    void error(String module, String message);

    /**
     * ERROR
     */
    void error(String module, String message, Throwable error);

    /**
     * WARN
     */
    void warn(String module, String message);

    /**
     * WARN
     */
    void warn(String module, String message, Throwable error);

    /**
     * INFO
     */
    void info(String module, String message);

    /**
     * DEBUG
     */
    void debug(String module, String message);
}
