package com.qq.e.comm.plugin.apkdownloader.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.ApkInstaller;
import com.qq.e.comm.plugin.apkdownloader.TaskNotifier;
import com.qq.e.comm.plugin.apkdownloader.core.download.listener.TaskListener;
import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkdownloader.inject.ApkFilePreparer;
import com.qq.e.comm.plugin.apkdownloader.inject.AppInstallChecker;
import com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo;
import com.qq.e.comm.plugin.apkdownloader.report.DownloadStatTracer;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.base.ad.service.ServiceLauncher;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.download.DownloadManager;
import com.qq.e.comm.plugin.download.DownloadRequest;
import com.qq.e.comm.plugin.util.ADActivityNames;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The SDK's own APK downloader behind ApkDownloadManager: it fetches a task's url into the APK
 * folder (resuming from what the file already holds), keeps a TaskCallbackInfo per package for the
 * tasks it runs, writes state and progress into the TaskStore and tells the listeners.
 * Task states are TaskStore's (4 downloading, 8 done, 16 failed, 32 paused, 64 cancelled, 128 started).
 */
public class TaskHelper {
    private final Map<String, TaskCallbackInfo> infos = new ConcurrentHashMap<String, TaskCallbackInfo>();
    private final Map<String, List<TaskListener>> taskListeners = new ConcurrentHashMap<String, List<TaskListener>>();
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    /**
     * Without a download service declared by the host, the task intents of
     * ApkDownloadManager.buildTaskIntent are run here, in this process.
     */
    public TaskHelper() {
        ServiceLauncher.registerHandler(ADActivityNames.getDownloadServiceName(), new ServiceLauncher.IntentHandler() {
            @Override
            public void handle(Context context, Intent intent) {
                Serializable extra = intent.getSerializableExtra("gdt_apkdownload_task");
                if (extra instanceof DownloadTask) {
                    DownloadTask task = (DownloadTask) extra;
                    DownloadTask stored = TaskStore.getInstance().getTaskById(task.getTaskId());
                    download(stored != null ? stored : task);
                }
            }
        });
    }

    private static Context context() {
        return GDTADManager.getInstance().getAppContext();
    }

    /** Reads the stored tasks; a task that was running when the process went away counts as paused. */
    public void loadTasks() {
        for (DownloadTask task : TaskStore.getInstance().getAllTasks()) {
            if (TextUtils.isEmpty(task.getPackageName())) {
                continue;
            }
            int state = task.getState();
            if ((state == TaskStore.STATE_DOWNLOADING || state == TaskStore.STATE_STARTED)
                    && !running.contains(task.getPackageName())) {
                task.setState(TaskStore.STATE_PAUSED);
                TaskStore.getInstance().updateTask(task);
            }
            if (!infos.containsKey(task.getPackageName())) {
                registerTask(infoOf(task));
            }
        }
    }

    private static TaskCallbackInfo infoOf(DownloadTask task) {
        TaskCallbackInfo info = new TaskCallbackInfo();
        info.taskId = String.valueOf(task.getTaskId());
        info.pkgName = task.getPackageName();
        info.status = task.getState();
        info.progress = task.getInt("progress");
        info.totalSize = task.getLong("totalSize");
        return info;
    }

    public long getTaskProgress(String taskId) {
        TaskCallbackInfo info = getTask(taskId);
        return info == null ? 0 : info.progress;
    }

    private DownloadTask findTask(String pkgOrId) {
        if (TextUtils.isEmpty(pkgOrId)) {
            return null;
        }
        DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkgOrId);
        if (task == null && TextUtils.isDigitsOnly(pkgOrId)) {
            try {
                task = TaskStore.getInstance().getTaskById(Integer.parseInt(pkgOrId));
            } catch (NumberFormatException e) {
                task = null;
            }
        }
        return task;
    }

    /** Deletes the APK file of the task (by package name or task id). */
    public void removeTaskFile(String pkgOrId) {
        File file = ApkFilePreparer.prepareApkFile(findTask(pkgOrId));
        if (file != null && file.exists() && !file.delete()) {
            GDTLogger.w("removeTaskFile: cannot delete " + file);
        }
    }

    /** Stops the task (by package name or task id) and removes it from the store. */
    public void deleteTask(String pkgOrId) {
        DownloadTask task = findTask(pkgOrId);
        if (task == null) {
            return;
        }
        DownloadManager.getInstance(context()).cancel(task.getPackageName());
        infos.remove(task.getPackageName());
        TaskStore.getInstance().removeTask(task);
        DownloadStatTracer.reportTaskRemoved(task);
    }

    /** The versionCode of the installed package, or -1 when it is not installed. */
    public int getInstalledVersion(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            return info == null ? -1 : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        } catch (Throwable t) {
            return -1;
        }
    }

    /** The versionCode inside the downloaded APK of the package, or -1 when there is none. */
    public int getDownloadVersion(Context context, String pkgName) {
        DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkgName);
        File file = ApkFilePreparer.prepareApkFile(task);
        if (context == null || file == null || !file.exists()) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            return info == null ? -1 : info.versionCode;
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * AppInstallChecker.INSTALLED (plus NEWER_DOWNLOADED when the downloaded APK is newer) when the
     * package is on the device; otherwise the state of its task, 0 when there is none.
     */
    public int getTaskStatus(Context context, String pkgName) {
        int installed = getInstalledVersion(context, pkgName);
        if (installed >= 0) {
            int downloaded = getDownloadVersion(context, pkgName);
            return AppInstallChecker.INSTALLED | (downloaded > installed ? AppInstallChecker.NEWER_DOWNLOADED : 0);
        }
        TaskCallbackInfo info = pkgName == null ? null : infos.get(pkgName);
        if (info != null) {
            return info.status;
        }
        DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkgName);
        return task == null ? 0 : task.getState();
    }

    public TaskCallbackInfo getTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (TaskCallbackInfo info : infos.values()) {
            if (id.equals(info.taskId)) {
                return info;
            }
        }
        return null;
    }

    public String getTaskPath(String id) {
        File file = ApkFilePreparer.prepareApkFile(findTask(id));
        return file == null ? null : file.getAbsolutePath();
    }

    public boolean hasTask(String id) {
        return getTask(id) != null;
    }

    /** Drops the record of the task with this id, so its package is no longer run here. */
    public void resetTask(String id) {
        TaskCallbackInfo info = getTask(id);
        if (info != null && info.pkgName != null) {
            infos.remove(info.pkgName);
        }
    }

    /** Drops the record of the package (its task and file stay). */
    public void clearTask(String pkgName) {
        if (pkgName != null && !running.contains(pkgName)) {
            infos.remove(pkgName);
        }
    }

    public void pauseTaskById(String id) {
        TaskCallbackInfo info = getTask(id);
        if (info != null) {
            pauseDownload(info.pkgName);
        }
    }

    public void pauseDownload(String pkgName) {
        updateTaskState(pkgName, TaskStore.STATE_PAUSED);
    }

    public void resumeDownload(String pkgName) {
        DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkgName);
        if (task != null) {
            download(task);
        }
    }

    public boolean isDownloading(String pkgName) {
        return pkgName != null && running.contains(pkgName);
    }

    public void cancelDownload(String pkgName) {
        updateTaskState(pkgName, TaskStore.STATE_CANCELLED);
        removeTaskFile(pkgName);
    }

    /**
     * Writes the status of the package's task; paused (32) and cancelled (64) also stop a
     * transfer that is running.
     */
    public void updateTaskState(String pkgName, int status) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        TaskCallbackInfo info = infos.get(pkgName);
        DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkgName);
        if (info == null && task != null) {
            info = infoOf(task);
            registerTask(info);
        }
        if (info != null) {
            info.status = status;
        }
        if ((status == TaskStore.STATE_PAUSED || status == TaskStore.STATE_CANCELLED) && running.contains(pkgName)) {
            DownloadManager.getInstance(context()).cancel(pkgName);
        }
        if (task != null && task.getState() != status) {
            task.setState(status);
            TaskStore.getInstance().updateTask(task);
        }
        dispatch(info);
    }

    /**
     * With a notification tag: stores tag, id (the int) and flag (the long) of the task's
     * notification. Without one: stores progress (the int) and total size (the long).
     */
    public void updateTask(String notifyTag, String pkgName, int value, long longValue) {
        DownloadTask task = TaskStore.getInstance().getTaskByPkg(pkgName);
        if (notifyTag != null) {
            if (task != null) {
                task.put("notifyTag", notifyTag);
                task.put("notifyId", value);
                task.put("notifyFlag", longValue);
                TaskStore.getInstance().updateTask(task);
            }
            return;
        }
        TaskCallbackInfo info = pkgName == null ? null : infos.get(pkgName);
        if (info != null) {
            info.progress = value;
            info.totalSize = longValue;
        }
        if (task != null) {
            task.put("progress", value);
            task.put("totalSize", longValue);
            TaskStore.getInstance().updateTask(task);
        }
        dispatch(info);
    }

    public void registerTask(TaskCallbackInfo taskCallbackInfo) {
        if (taskCallbackInfo != null && !TextUtils.isEmpty(taskCallbackInfo.pkgName)) {
            infos.put(taskCallbackInfo.pkgName, taskCallbackInfo);
        }
    }

    public void addDownloadListener(String pkgName, ApkStatusListener apkStatusListener) {
        TaskNotifier.addListener(pkgName, apkStatusListener);
    }

    public void addGlobalListener(ApkStatusListener apkStatusListener) {
        TaskNotifier.addGlobalListener(apkStatusListener);
    }

    public void addTaskListener(String pkgName, TaskListener taskListener) {
        if (TextUtils.isEmpty(pkgName) || taskListener == null) {
            return;
        }
        List<TaskListener> list = taskListeners.get(pkgName);
        if (list == null) {
            list = new CopyOnWriteArrayList<TaskListener>();
            taskListeners.put(pkgName, list);
        }
        list.add(taskListener);
    }

    private void dispatch(TaskCallbackInfo info) {
        if (info == null) {
            return;
        }
        List<TaskListener> list = taskListeners.get(info.pkgName);
        if (list != null) {
            for (TaskListener l : list) {
                l.onTaskChanged(info);
            }
        }
        TaskNotifier.notifyStatus(info.pkgName, info.status, info.progress, info.totalSize);
    }

    /**
     * Fetches the task's url into its APK file, going on from the bytes the file already holds.
     * When the download ends and the task's launchParam asks for autoInstall, the installer opens.
     */
    public void download(final DownloadTask task) {
        final String pkgName = task == null ? null : task.getPackageName();
        final File file = ApkFilePreparer.prepareApkFile(task);
        if (TextUtils.isEmpty(pkgName) || file == null || TextUtils.isEmpty(task.getTargetUrl())) {
            GDTLogger.e("TaskHelper download: task has no package, url or file");
            return;
        }
        if (!running.add(pkgName)) {
            GDTLogger.i("TaskHelper download: already running " + pkgName);
            return;
        }
        final TaskCallbackInfo info = infos.containsKey(pkgName) ? infos.get(pkgName) : infoOf(task);
        info.taskId = String.valueOf(task.getTaskId());
        registerTask(info);
        info.status = TaskStore.STATE_STARTED;
        task.setState(TaskStore.STATE_STARTED);
        TaskStore.getInstance().updateTask(task);
        DownloadRequest request = new DownloadRequest.Builder().setUrl(task.getTargetUrl())
                .setDir(file.getParentFile()).setFileName(file.getName()).build();
        DownloadManager.getInstance(context()).download(request, pkgName, new DownloadListenerBase() {
            private int lastProgress = -1;

            @Override
            public void onStarted() {
                setState(TaskStore.STATE_DOWNLOADING);
            }

            @Override
            public void onProgress(long done, long total, int percent) {
                info.progress = percent;
                info.totalSize = total;
                if (percent != lastProgress) {
                    lastProgress = percent;
                    task.put("progress", percent);
                    task.put("totalSize", total);
                    dispatch(info);
                }
            }

            @Override
            public void onCompleted(boolean hasRespBody) {
                running.remove(pkgName);
                info.progress = 100;
                if (info.totalSize <= 0) {
                    info.totalSize = file.length();
                }
                task.put("progress", 100);
                task.put("totalSize", info.totalSize);
                task.put("filePath", file.getAbsolutePath());
                setState(TaskStore.STATE_DONE);
                DownloadStatTracer.reportTaskCompleted(task);
                if (isAutoInstall(task)) {
                    ApkInstaller.getInstance().install(file, task);
                }
            }

            @Override
            public void onCanceled(boolean hasRespBody) {
                running.remove(pkgName);
                // the pauser or canceller already wrote the state
                TaskStore.getInstance().updateTask(task);
                dispatch(info);
            }

            @Override
            public void onFailed(DownloadError error, boolean isFirstByte) {
                running.remove(pkgName);
                task.put("failReason", error == null ? "" : error.toString());
                setState(TaskStore.STATE_FAILED);
                DownloadStatTracer.reportTaskFailed(task);
            }

            private void setState(int state) {
                info.status = state;
                task.setState(state);
                TaskStore.getInstance().updateTask(task);
                dispatch(info);
            }
        });
    }

    private static boolean isAutoInstall(DownloadTask task) {
        String launchParam = task.getString("launchParam");
        if (TextUtils.isEmpty(launchParam)) {
            return false;
        }
        try {
            return new JSONObject(launchParam).optBoolean("autoInstall", false);
        } catch (Exception e) {
            return false;
        }
    }
}
