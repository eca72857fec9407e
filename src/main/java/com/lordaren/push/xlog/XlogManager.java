/*
 * Sets up Xlog file logging and exposes flush, close and directory reset as XRouter plugin routes.
 * init() must run first. It keeps the Context that resetXlog needs, opens Xlog with a cache
 * directory and a log directory, installs Xlog as the Log implementation, and then registers the
 * routes. The static block loads the native library before any of this runs, and log() writes
 * through the installed implementation.
 */
package com.lordaren.push.xlog;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.xrouter.XRouter;
import com.tencent.xrouter.callback.PluginFunction;
import com.tencent.xrouter.future.XFuture;

import java.io.File;

/** Xlog日志加载*/
public class XlogManager {

  static {
    System.loadLibrary("bdXlog");
  }

  /**关闭日志*/
  public static void closeAppender() {
    Log.appenderClose();
  }

  /**刷新日志缓冲区*/
  public static void flushAppender(boolean sync) {
    Log.appenderFlush(sync);
  }

  /**
   * Set by init(); while it is null, resetXlog only returns a new XFuture.
   */
  public static Context appContext;

  /**
   * The route arguments are ignored; each handler performs its action and returns a new XFuture.
   */
  public static XFuture flushAsync(final String method, final String key, final String dynamicKey) {
    flushAppender(false);
    return new XFuture();
  }

  public static XFuture flushSync(final String method, final String key, final String dynamicKey) {
    flushAppender(true);
    return new XFuture();
  }

  public static XFuture closeXlog(final String method, final String key, final String dynamicKey) {
    closeAppender();

    return new XFuture();
  }

  /**
   * Recreates the two directories that init() opened Xlog with, using the same paths, when they
   * are missing; it does not reopen Xlog.
   */
  public static XFuture resetXlog(final String method, final String key, final String dynamicKey) {
    try {
      if (appContext != null) {
        final String parent = appContext.getCacheDir().getParent();
        // Log files go under the cache directory's parent, in BdLogs/Logs/Xlog.
        String pathToLogDir = new File(parent, "BdLogs").getAbsolutePath() + "/Logs/Xlog";
        String pathToMmapDir = new File(appContext.getCacheDir(), "Xlog").getAbsolutePath();

        File file = new File(pathToLogDir);
        if (!file.exists()) {
          file.mkdirs();
        }

        File file2 = new File(pathToMmapDir);
        if (!file2.exists()) {
          file2.mkdirs();
        }
      }
    } catch (Exception e) {
    }
    return new XFuture();
  }

  /**
   * 注册插件
   */
  public static void registerPlugins() {
    XRouter.registerPlugin("xlog/flush/async", 1, new PluginFunction((m, k, d) -> flushAsync(m, k, d)));
    XRouter.registerPlugin("xlog/flush/sync", 2, new PluginFunction((m, k, d) -> flushSync(m, k, d)));
    XRouter.registerPlugin("xlog/close", 1, new PluginFunction((m, k, d) -> closeXlog(m, k, d)));
    XRouter.registerPlugin("xlog/reset", 1, new PluginFunction((m, k, d) -> resetXlog(m, k, d)));
  }

  /**
   * xlog初始化
   */
  public static void init(final Context context) {
    appContext = context;

    // These paths must match the ones in resetXlog, so that a reset recreates the directories Xlog
    // writes to.
    final String parent = context.getCacheDir().getParent();

      String pathToLogDir = new File(parent, "BdLogs").getAbsolutePath() + "/Logs/Xlog";
      String pathToMmapDir = new File(context.getCacheDir(), "Xlog").getAbsolutePath();

    Xlog.setMaxAliveTime(3L);
    Xlog.open(true, 0, 0,
                  pathToMmapDir, pathToLogDir,
                  "BdLogs",
                  "0411ef694537ccab4d447cad02ca180a53b12bd521e2e0d5175e958014b6fd5cbf8cbe93a37b6ce449b94666fd4cdf9381a91669c995acf343e1792336c8ec2b41");
    Xlog.setLogLevel(2);
    Xlog.setConsoleLogOpen(false);

    // Installed after open so that Log calls, including the one at the end of init, reach the
    // opened Xlog.
    Log.setLogImp(new Xlog());

    registerPlugins();

    log("DebugUtils/xlog", "xlog init finished");
  }

  public static void log(String tag, String msg) {
    Log.v(tag, msg);
  }
}
