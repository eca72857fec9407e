/*
 * Static logging front end that prefixes each tag with T5M- and forwards it to a replaceable
 * LogProxy. Until setProxy installs one, getProxy falls back to DEFAULT_PROXY, whose methods
 * discard everything, so logging is silent by default; passing null restores that default. The
 * Throwable overloads append a newline and the stack trace to the message.
 */
package com.lordaren.push.base.log;

import android.util.Log;

public class LogUtil {

  public static final String LOG_PREFIX = "T5M-";

  public static volatile LogProxy sProxy;

  public static void setProxy(LogProxy proxy) {
    synchronized (LogUtil.class) {
      sProxy = proxy;
    }
  }

  public static LogProxy getProxy() {
    // Reading the volatile field once means the null check and the return see the same proxy.
    LogProxy proxy = sProxy;
    if (proxy == null) {
      proxy = DEFAULT_PROXY;
    }
    return proxy;
  }

  public static void v(String tag, String msg) {
    // For example, v("Net", "up") reaches the proxy with tag T5M-Net.
    getProxy().v(LOG_PREFIX + tag, msg);
  }

  public static void i(String tag, String msg) {
    getProxy().i(LOG_PREFIX + tag, msg);
  }

  public static void d(String tag, String msg) {
    getProxy().d(LOG_PREFIX + tag, msg);
  }

  public static void w(String tag, String msg) {
    getProxy().w(LOG_PREFIX + tag, msg);
  }

  public static void e(String tag, String msg) {
    getProxy().e(LOG_PREFIX + tag, msg);
  }

  public static void v(String tag, String msg, Throwable tr) {
    getProxy().v(LOG_PREFIX + tag, msg + '\n' + getStackTraceString(tr));
  }

  public static void i(String tag, String msg, Throwable tr) {
    getProxy().i(LOG_PREFIX + tag, msg + '\n' + getStackTraceString(tr));
  }

  public static void d(String tag, String msg, Throwable tr) {
    getProxy().d(LOG_PREFIX + tag, msg + '\n' + getStackTraceString(tr));
  }

  public static void w(String tag, String msg, Throwable tr) {
    getProxy().w(LOG_PREFIX + tag, msg + '\n' + getStackTraceString(tr));
  }

  public static void w(String tag, Throwable tr) {
    // This overload has no message, so the stack trace text is the whole log body.
    getProxy().w(LOG_PREFIX + tag, getStackTraceString(tr));
  }

  public static void e(String tag, String msg, Throwable tr) {
    getProxy().e(LOG_PREFIX + tag, msg + '\n' + getStackTraceString(tr));
  }

  public static String getStackTraceString(Throwable tr) {
    return Log.getStackTraceString(tr);
  }

  public static final LogProxy DEFAULT_PROXY = new LogProxy() {
    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
    }

    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void v(String tag, String msg) {
    }

    @Override
    public void w(String tag, String msg) {
    }
  };

  public static interface LogProxy {

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
  }

}
