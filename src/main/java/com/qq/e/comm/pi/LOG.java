package com.qq.e.comm.pi;

/**
 * Log sink the plugin hands to the SDK shell.
 */
public interface LOG {
    void d(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
