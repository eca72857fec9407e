package com.qq.e.comm.plugin.apkdownloader;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;
import com.qq.e.tg.download.interfaces.ITangramAPKDownloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the APK status listeners about task changes: global listeners hear every package, the
 * others only the package they were added for.
 */
public class TaskNotifier {
    private static final List<ApkStatusListener> GLOBAL = new CopyOnWriteArrayList<ApkStatusListener>();
    private static final Map<String, List<ApkStatusListener>> BY_PKG = new ConcurrentHashMap<String, List<ApkStatusListener>>();

    public static void addGlobalListener(ApkStatusListener l) {
        if (l != null && !GLOBAL.contains(l)) {
            GLOBAL.add(l);
        }
    }

    public static void removeGlobalListener(ApkStatusListener l) {
        GLOBAL.remove(l);
    }

    public static synchronized void addListener(String pkgName, ApkStatusListener l) {
        if (TextUtils.isEmpty(pkgName) || l == null) {
            return;
        }
        List<ApkStatusListener> list = BY_PKG.get(pkgName);
        if (list == null) {
            list = new CopyOnWriteArrayList<ApkStatusListener>();
            BY_PKG.put(pkgName, list);
        }
        if (!list.contains(l)) {
            list.add(l);
        }
    }

    public static void removeListener(String pkgName, ApkStatusListener l) {
        List<ApkStatusListener> list = pkgName == null ? null : BY_PKG.get(pkgName);
        if (list != null) {
            list.remove(l);
        }
    }

    public static void notifyStatus(String pkgName, int status, int progress, long totalSize) {
        List<ApkStatusListener> all = new ArrayList<ApkStatusListener>(GLOBAL);
        List<ApkStatusListener> own = pkgName == null ? null : BY_PKG.get(pkgName);
        if (own != null) {
            all.addAll(own);
        }
        for (ApkStatusListener l : all) {
            try {
                l.onAPKStatusUpdate(pkgName, status, progress, totalSize);
            } catch (Throwable t) {
                GDTLogger.e("TaskNotifier listener error", t);
            }
        }
        // the host's listener (GlobalSetting.registerTangramAPKDownloadListener) hears every package too
        ITangramAPKDownloadListener host = GlobalSetting.getTangramAPKDownloadListener();
        if (host != null) {
            MediaCustomDownloaderCallBackInfo info = new MediaCustomDownloaderCallBackInfo();
            info.pkgName = pkgName;
            info.status = status;
            info.progress = progress;
            info.totalSize = totalSize;
            host.onAPKStatusUpdate(info);
        }
    }

    private static void notifyTask(DownloadTask task) {
        if (task != null) {
            notifyStatus(task.getPackageName(), task.getState(), task.getInt("progress"), task.getLong("totalSize"));
        }
    }

    public static void onTaskResumed(DownloadTask task) {
        notifyTask(task);
    }

    public static void onTaskPaused(DownloadTask task) {
        notifyTask(task);
    }

    /** The install screen was opened for the task. */
    public static void onInstallFinished(DownloadTask task) {
        notifyTask(task);
    }
}
