/*
 * Sends log calls through a replaceable LogHandler. The default handler passes every level to
 * println, which writes to a file logger created on first use at <parent of the cache
 * dir>/BdLogs/Logs/native/kw_p2p_logcat.log. The static d, e, i, v and w methods only forward to
 * the current handler. @Keep stops code shrinking from removing or renaming the class.
 */
package cn.zenrevik.p2p;

import android.util.Log;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.log.FileLogger;
import com.lordaren.push.logging.LogHandler;

import java.io.File;

@Keep
public class Logger {
    private static final String DEBUG_LOG_FILE = "kw_p2p_logcat.log";

    private static FileLogger mKwP2pLogger;

    /**
     * Read only when the file logger is created, so changing it afterwards has no effect on the
     * existing logger.
     */
    private static volatile int mDebugLevel = Log.DEBUG;
    /**
     * The default handler adds TAG, and println adds it again, so tag "net" is written as
     * "kp2p_kp2p_net".
     */
    private static LogHandler mLogger = new LogHandler() {

        @Override
        public void d(String tag, String msg) {
            Logger.println(Log.DEBUG, TAG + tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Logger.println(Log.ERROR, TAG + tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Logger.println(Log.INFO, TAG + tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            Logger.println(Log.VERBOSE, TAG + tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Logger.println(Log.WARN, TAG + tag, msg);
        }
    };

    /**
     * A compile-time constant, so the handler above, initialized before this line, still sees its
     * value.
     */
    private static final String TAG = "kp2p_";

    public static void d(String tag, String msg) {
        // Reading into a local first means a concurrent setLog(null) cannot cause a
        // NullPointerException between the check and the call.
        LogHandler logger = mLogger;
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogHandler logger = mLogger;
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        LogHandler logger = mLogger;
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    private static synchronized void initLogger() {
        // getParent of the cache directory gives the app's data directory; the log folder is
        // created there if absent.
        String logPath = new File(Utils.getApp().getCacheDir().getParent(), "BdLogs").getAbsolutePath();
        logPath += "/Logs/native";
        if (!FileUtils.isPathExists(logPath)) {
            FileUtils.ensureDir(logPath);
        }
        mKwP2pLogger = FileLogger.getInstance(logPath + File.separator + DEBUG_LOG_FILE, mDebugLevel);
    }

    /**
     * Synchronized so the lazy creation happens only once and writes from different threads do not
     * interleave.
     */
    public static synchronized void println(int priority, String tag, String msg) {
        if (mKwP2pLogger == null) {
            initLogger();
        }
        mKwP2pLogger.write(priority, TAG + tag, msg);
    }

    /**
     * Passing null silences d, e, i, v and w, but direct println calls still write to the file.
     */
    public static void setLog(LogHandler l) {
        mLogger = l;
    }

    public static void v(String tag, String msg) {
        LogHandler logger = mLogger;
        if (logger != null) {
            logger.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        LogHandler logger = mLogger;
        if (logger != null) {
            logger.w(tag, msg);
        }
    }

}
