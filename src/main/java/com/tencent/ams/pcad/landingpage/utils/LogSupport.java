package com.tencent.ams.pcad.landingpage.utils;

/**
 * Where the host wants the landing page's log lines to go.
 */
public interface LogSupport {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
