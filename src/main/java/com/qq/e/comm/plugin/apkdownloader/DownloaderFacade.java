package com.qq.e.comm.plugin.apkdownloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo;
import com.qq.e.comm.plugin.apkdownloader.report.DownloadStatTracer;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.base.ad.service.ServiceLauncher;
import com.qq.e.comm.plugin.util.ADActivityNames;
import com.qq.e.comm.util.GDTLogger;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * What the router's DownloadManagerApi does: starts tasks (stored first, then handed to the
 * download service as ApkDownloadManager.buildTaskIntent builds it; without a declared service the
 * SDK downloader runs the intent in this process), and pauses, resumes, removes and reads them
 * through ApkDownloadManager.
 */
public class DownloaderFacade {
    private static final DownloaderFacade INSTANCE = new DownloaderFacade();

    private DownloaderFacade() {
    }

    public static DownloaderFacade getInstance() {
        INSTANCE.registerServiceHandler();
        return INSTANCE;
    }

    private void registerServiceHandler() {
        ServiceLauncher.registerHandler(ADActivityNames.getDownloadServiceName(), new ServiceLauncher.IntentHandler() {
            @Override
            public void handle(Context context, Intent intent) {
                runTaskIntent(intent);
            }
        });
    }

    /** Runs the task an intent of buildTaskIntent carries on the SDK downloader. */
    void runTaskIntent(Intent intent) {
        Serializable extra = intent == null ? null : intent.getSerializableExtra("gdt_apkdownload_task");
        if (!(extra instanceof DownloadTask)) {
            GDTLogger.e("DownloaderFacade: intent carries no task");
            return;
        }
        DownloadTask task = (DownloadTask) extra;
        DownloadTask stored = TaskStore.getInstance().getTaskById(task.getTaskId());
        ApkDownloadManager.getInstance().download(stored != null ? stored : task);
    }

    private static Context context() {
        return GDTADManager.getInstance().getAppContext();
    }

    /**
     * Starts the task. A task of the same package that is paused or failed is resumed instead; one
     * that is already running is left alone.
     */
    public void start(DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.getPackageName()) || TextUtils.isEmpty(task.getTargetUrl())) {
            GDTLogger.e("DownloaderFacade start: task has no package or url");
            return;
        }
        DownloadTask existing = TaskStore.getInstance().getTaskByPkg(task.getPackageName());
        if (existing != null && existing != task) {
            if (TaskStore.getInstance().getDownloadingTask(existing.getTaskId()) != null) {
                GDTLogger.i("DownloaderFacade start: already downloading " + task.getPackageName());
                return;
            }
            if (TaskStore.getInstance().getPausedTask(existing.getTaskId()) != null) {
                DownloadOptions options = new DownloadOptions();
                options.setActor(task.getInt("actor"));
                ApkDownloadManager.getInstance().resumeTask(existing.getTaskId(), options);
                return;
            }
            // an older finished or cancelled task of the package gives way to the new one
            TaskStore.getInstance().removeTask(existing);
        }
        task.setState(TaskStore.STATE_PENDING);
        task.put("startTimeMills", System.currentTimeMillis());
        TaskStore.getInstance().addTask(task);
        TaskCallbackInfo info = new TaskCallbackInfo();
        info.taskId = String.valueOf(task.getTaskId());
        info.pkgName = task.getPackageName();
        info.status = TaskStore.STATE_PENDING;
        ApkDownloadManager.getInstance().registerTask(info);
        DownloadStatTracer.reportTaskAdded(task);
        Context context = context();
        if (!ServiceLauncher.start(context, ApkDownloadManager.buildTaskIntent(context, task))) {
            ApkDownloadManager.getInstance().download(task);
        }
    }

    public void addStatusListener(ApkStatusListener l) {
        ApkDownloadManager.getInstance().addGlobalListener(l);
    }

    public void addStatusListener(String packageName, ApkStatusListener l) {
        ApkDownloadManager.getInstance().addDownloadListener(packageName, l);
    }

    public void removeStatusListener(ApkStatusListener l) {
        TaskNotifier.removeGlobalListener(l);
    }

    public void removeStatusListener(String packageName, ApkStatusListener l) {
        TaskNotifier.removeListener(packageName, l);
    }

    /** The Content-Length the server gives for the url, -1 when unknown. Blocks: not on the main thread. */
    public long getAPKTotalSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            return conn.getResponseCode() / 100 == 2 ? conn.getContentLengthLong() : -1;
        } catch (Exception e) {
            GDTLogger.e("getAPKTotalSize error", e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public int getStatus(String packageName) {
        return ApkDownloadManager.getInstance().getTaskStatus(context(), packageName);
    }

    public DownloadTask getTask(String packageName) {
        return TaskStore.getInstance().getTaskByPkg(packageName);
    }

    /** Tasks waiting, running, paused or failed. */
    public List<DownloadTask> getDownloadingOrPausedTasks() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DownloadTask t : TaskStore.getInstance().getAllTasks()) {
            int s = t.getState();
            if (s == TaskStore.STATE_PENDING || s == TaskStore.STATE_DOWNLOADING || s == TaskStore.STATE_STARTED
                    || s == TaskStore.STATE_PAUSED || s == TaskStore.STATE_FAILED) {
                list.add(t);
            }
        }
        return list;
    }

    public int getProgress(Context context, String packageName) {
        return getProgress(packageName);
    }

    /** Percent downloaded of the package's task, 0 when there is none. */
    public int getProgress(String packageName) {
        DownloadTask task = getTask(packageName);
        if (task == null) {
            return 0;
        }
        TaskCallbackInfo info = ApkDownloadManager.getInstance().getTask(String.valueOf(task.getTaskId()));
        return info != null ? info.progress : task.getInt("progress");
    }

    public boolean pauseTask(String packageName, DownloadOptions options) {
        DownloadTask task = getTask(packageName);
        return task != null && pauseTask(task.getTaskId(), options);
    }

    public boolean pauseTask(int taskId, DownloadOptions options) {
        return ApkDownloadManager.getInstance().pauseTask(taskId, options != null ? options : new DownloadOptions());
    }

    public boolean resumeTask(String packageName, DownloadOptions options) {
        DownloadTask task = getTask(packageName);
        return task != null && resumeTask(task.getTaskId(), options);
    }

    public boolean resumeTask(int taskId, DownloadOptions options) {
        return ApkDownloadManager.getInstance().resumeTask(taskId, options != null ? options : new DownloadOptions());
    }

    /** Tasks left running by an ended process count as paused; waiting tasks are started again. */
    public void repairDownloadingTasks() {
        ApkDownloadManager.getInstance().loadTasks();
        ApkDownloadManager.getInstance().installPendingTasks();
    }

    public boolean rmTask(int taskId, String notifyTag, int notifyId) {
        return ApkDownloadManager.getInstance().cancelTask(taskId, notifyTag, notifyId);
    }

    public boolean updateProgress(int taskId, int progress, long totalSize) {
        return ApkDownloadManager.getInstance().updateProgress(taskId, progress, totalSize);
    }
}
