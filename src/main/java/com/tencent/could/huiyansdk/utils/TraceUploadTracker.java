/*
 * Sets up one logger that writes face-tracking traces to both logcat and a file. The file goes
 * under the app's external files directory, or under internal storage when that directory is
 * unavailable. init does its setup only once, until release clears the flag. release also releases
 * the current logger.
 */
package com.tencent.could.huiyansdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.component.common.ai.log.AiLogConfig;
import com.tencent.could.component.common.ai.log.AiLogger;

import java.io.File;

public class TraceUploadTracker {
    public boolean enabled = true;
    public AiLogger xLogger;
    public boolean isInitialled = false;

    public String logFilePath = "";

    public static final class Holder{
        public static final TraceUploadTracker instance = new TraceUploadTracker();
    }

    public static TraceUploadTracker getInstance() {
        return Holder.instance;
    }

    public void release(){
        isInitialled = false;
        if (xLogger!= null)
            xLogger.release();
    }

    public void init(Context context, String logCatName){
        // A null context leaves the flag unset, so a later call can still initialise; any call
        // after a successful one does nothing.
        if (isInitialled || ((context == null)))
            return;
        isInitialled = true;
        String logDir = "";
        // getExternalFilesDir returns null when shared storage is unavailable, which leaves logDir
        // empty and sends control to the fallback below.
        File shadowStoragePath = context.getExternalFilesDir(null);
        if (shadowStoragePath != null)
            logDir = shadowStoragePath + File.separator + "cloud-huiyan" + File.separator + "face_track_log";
        if (TextUtils.isEmpty(logDir)) {
            logDir = context.getFilesDir() + File.separator + "cloud-huiyan" + File.separator + "face_track_log";
        }
        logFilePath = logDir + File.separator + logCatName;
        // log files expire after three days
        AiLogConfig logConfig = new AiLogConfig.AiLogConfigBuilder().
                setDirLog(logDir).
                setLogCat(true).
                setLogName(logCatName).
                setMinLevel(Log.DEBUG).
                setDefaultTag("d").
                setOpen(true).
                setFileOutTime(259200000L).
                setRecordLogContentOnly(true).
                setUseOriginFileName(true).
                create();
        // Each init after a release builds a new logger in place of the previous one.
        xLogger = new AiLogger(context, logConfig);
    }

}
