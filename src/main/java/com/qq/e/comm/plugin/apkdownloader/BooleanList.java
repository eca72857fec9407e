package com.qq.e.comm.plugin.apkdownloader;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkdownloader.report.DownloadStatTracer;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installs being watched: per package, the task and its install listeners. A package stays in
 * the map until it is installed or its install fails.
 */
public class BooleanList {
    private Map<String, List<InstallListener>> listenerMap;
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();

    public BooleanList init() {
        listenerMap = new ConcurrentHashMap<String, List<InstallListener>>();
        return this;
    }

    public Map<String, List<InstallListener>> getListenerMap() {
        return listenerMap;
    }

    /** Starts watching the task's package. */
    public synchronized void register(DownloadTask task) {
        if (listenerMap == null || task == null || TextUtils.isEmpty(task.getPkgName())) {
            return;
        }
        tasks.put(task.getPkgName(), task);
        if (!listenerMap.containsKey(task.getPkgName())) {
            listenerMap.put(task.getPkgName(), new CopyOnWriteArrayList<InstallListener>());
        }
    }

    public synchronized void addListener(DownloadTask task, InstallListener listener) {
        register(task);
        List<InstallListener> list = listenerMap == null ? null : listenerMap.get(task.getPkgName());
        if (list != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    /** The package is installed: the task is done (8), its listeners hear it and watching stops. */
    public void onPackageInstalled(String pkgName) {
        List<InstallListener> list = listenerMap == null || pkgName == null ? null : listenerMap.remove(pkgName);
        DownloadTask task = pkgName == null ? null : tasks.remove(pkgName);
        if (task != null) {
            task.setState(TaskStore.STATE_DONE);
            TaskStore.getInstance().updateTask(task);
            DownloadStatTracer.reportTaskInstalled(task);
        }
        if (list != null) {
            for (InstallListener l : list) {
                try {
                    l.onInstallSuccess(pkgName);
                } catch (Throwable t) {
                    GDTLogger.e("install listener error", t);
                }
            }
        }
    }

    /** The install could not start: the listeners hear the error and watching stops. */
    public void notifyFailed(String pkgName, int errorCode, String errorMsg) {
        List<InstallListener> list = listenerMap == null || pkgName == null ? null : listenerMap.remove(pkgName);
        if (pkgName != null) {
            tasks.remove(pkgName);
        }
        if (list != null) {
            for (InstallListener l : list) {
                try {
                    l.onInstallFailed(pkgName, errorCode, errorMsg);
                } catch (Throwable t) {
                    GDTLogger.e("install listener error", t);
                }
            }
        }
    }
}
