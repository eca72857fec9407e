/*
 * Acts as a process-wide singleton front for APK download tasks. Most calls forward unchanged to
 * one TaskHelper. Pause, resume, cancel, progress and pending-install handling instead work
 * directly on DownloadTask objects held by TaskStore. They update state and extras, persist
 * through TaskStore, report stats and notify TaskNotifier. They then either drive the configured
 * ITangramDownloader, when MediaCustomDownloaderUtils says the task is managed, or start the
 * download service with an Intent from buildTaskIntent; the resume paths write startTimeMills,
 * which pauseTask later reads to add elapsed download time to the task.
 */
package com.qq.e.comm.plugin.apkdownloader;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;
import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.apkdownloader.core.download.listener.TaskListener;
import com.qq.e.comm.plugin.apkdownloader.helper.TaskHelper;
import com.qq.e.comm.plugin.apkdownloader.inject.AppInstallChecker;
import com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo;
import com.qq.e.comm.plugin.apkdownloader.report.DownloadStatTracer;
import com.qq.e.comm.plugin.apkdownloader.report.MediaCustomDownloaderUtils;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.base.ad.service.ServiceLauncher;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ADActivityNames;
import com.qq.e.comm.plugin.util.NotificationUtils;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloadManager {
    /**
     * Holder-class idiom: the instance is created when getInstance first touches SingletonHolder,
     * and JVM class initialisation makes that creation happen once even under concurrent first
     * calls.
     */
    private static final class SingletonHolder {
        static ApkDownloadManager instance = new ApkDownloadManager();
    }

    /**
     * One TaskHelper per manager; since the manager is a singleton, every forwarding method below
     * talks to the same helper instance.
     */
    private final TaskHelper helper = new TaskHelper();

    private ApkDownloadManager() {
    }

    public static ApkDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 加载所有的下载任务
     */
    public void loadTasks() {
        helper.loadTasks();
    }

    /**
     * 获取所有已经存在的下载任务
     */
    public List<DownloadTask> getAllTasks() {
        return TaskStore.getInstance().getAllTasks();
    }

    /**
     * 设置任务状态
     */
    public void setTaskState(DownloadTask task, int state) {
        // The state is set on the object and then written back through TaskStore.updateTask;
        // calling task.setState alone, as the resume paths do for state 128, changes only the
        // object.
        task.setState(state);
        TaskStore.getInstance().updateTask(task);
    }

    public long getTaskProgress(String taskId) {
        return helper.getTaskProgress(taskId);
    }

    /**
     * 清除文件
     */
    public void removeTaskFile(String taskId) {
        helper.removeTaskFile(taskId);
    }

    /**
     * 删除任务
     */
    public void deleteTask(String taskId) {
        helper.deleteTask(taskId);
    }

    /**
     * 获取已安装的应用包的版本号
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return 已安装应用包版本
     */
    public int getInstalledVersion(Context context, String pkgName) {
        return helper.getInstalledVersion(context, pkgName);

    }

    /**
     * 获取已下载的应用包的versionCode
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return Downloaded VersionCode
     */
    public int getDownloadVersion(Context context, String pkgName) {
        return helper.getDownloadVersion(context, pkgName);
    }

    /**
     * 获取Task的状态
     *
     * @param pkgName 应用包名
     * @return 状态码
     */
    public int getTaskStatus(Context context, String pkgName) {
        return helper.getTaskStatus(context, pkgName);
    }

    /**
     * 获取当前某个任务的任务状态
     *
     * @param id 任务id
     */
    public TaskCallbackInfo getTask(String id) {
        return helper.getTask(id);
    }

    /**
     * 获取任务路径
     *
     * @param id 任务id
     * @return 任务路径
     */
    public String getTaskPath(String id) {
        return helper.getTaskPath(id);
    }

    public void pauseDownload(String pkgName) {
        helper.pauseDownload(pkgName);
    }

    public void resumeDownload(String pkgName) {
        helper.resumeDownload(pkgName);
    }

    public boolean isDownloading(String pkgName) {
        return helper.isDownloading(pkgName);
    }

    public void cancelDownload(String pkgName) {
        helper.cancelDownload(pkgName);
    }

    public boolean hasTask(String taskId) {
        return helper.hasTask(taskId);
    }

    public void resetTask(String taskId) {
        helper.resetTask(taskId);
    }

    public void clearTask(String pkgName) {
        helper.clearTask(pkgName);
    }

    public void pauseTaskById(String taskId) {
        helper.pauseTaskById(taskId);
    }

    /**
     * Runs the task on the SDK's own downloader.
     */
    public void download(DownloadTask task) {
        helper.download(task);
    }

    /**
     * 更新当前某个任务的任务状态
     *
     * @param pkgName APK安装包包名
     * @param status  当前任务状态
     */
    public void updateTaskState(String pkgName, int status) {
        helper.updateTaskState(pkgName, status);
    }

    /**
     * 更新当前任务的进度信息
     */
    public void updateTaskProgress(String pkgName, int progress, long totalSize) {
        // Uses the same four-argument helper.updateTask as updateTaskNotice, passing null as the
        // tag, so progress and totalSize occupy the int and long positions that notifyId and
        // notifyFlag use there.
        helper.updateTask(null, pkgName, progress, totalSize);
    }

    /**
     * 更新notification参数信息
     *
     * @param notifyTag  notification tag
     * @param pkgName    应用包名
     * @param notifyId   notification id
     * @param notifyFlag flag
     */
    public void updateTaskNotice(String notifyTag, String pkgName, int notifyId, long notifyFlag) {
        helper.updateTask(notifyTag, pkgName, notifyId, notifyFlag);
    }

    /**
     * 注册任务信息
     *
     * @param taskCallbackInfo 任务信息
     */
    public void registerTask(TaskCallbackInfo taskCallbackInfo) {
        helper.registerTask(taskCallbackInfo);
    }

    /**
     * @param id 恢复任务id
     */
    @SuppressWarnings("WeakerAccess")
    public boolean resumeTask(int id, DownloadOptions downloadOptions) {
        // An action code of 207 diverts to resumeTaskAfterRestart, which fetches the task by id
        // whatever its stored state instead of only from the paused set; any other code, or null
        // options, takes the normal path below.
        if (downloadOptions != null) {
            if (downloadOptions.getActCode() == 207) {
                GDTLogger.i("APKProceedToDownloadTrigger: resumeTaskForAppRestart");
                return resumeTaskAfterRestart(id, downloadOptions);
            }
        }
        Context context = GDTADManager.getInstance().getAppContext();
        DownloadTask pausedTask = TaskStore.getInstance().getPausedTask(id);
        // Despite its name this holds the task from the downloading set; when the id is already
        // downloading, the call reports success without changing anything.
        DownloadTask pausedTask2dwn = TaskStore.getInstance().getDownloadingTask(id);
        if (pausedTask2dwn != null) {
            GDTLogger.i("resumeTask task is downloading");
            return true;
        }
        // Any Throwable inside the try is discarded and the method falls through to return false,
        // the same result as when no paused task exists or it is already in state 8.
        try {
            if (pausedTask != null && pausedTask.getState() != 8) {
                // If AppInstallChecker reports the package installed, the task is only moved to
                // state 8 and persisted, yet the method still returns true.
                if (AppInstallChecker.isInstalled(getTaskStatus(context, pausedTask.getPkgName()))) {
                    setTaskState(pausedTask, 8);
                } else {
                    // Resume order: release the task through MediaCustomDownloaderUtils, set state
                    // 128 in the helper, record actor and actCode when options exist, stamp the
                    // start time, set state 128 on the object, report and notify, and only then
                    // hand off to a downloader.
                    MediaCustomDownloaderUtils.releasePkgTask(pausedTask);
                    updateTaskState(pausedTask.getPkgName(), 128);
                    if (downloadOptions != null) {
                        pausedTask.put("actor", downloadOptions.getActor());
                        pausedTask.put("actCode", downloadOptions.getActCode());
                    }
                    // startTimeMills is what pauseTask subtracts from; for example a resume at
                    // 10000 ms followed by a pause at 25000 ms adds 15000 ms to the task's
                    // duration.
                    pausedTask.put("startTimeMills", System.currentTimeMillis());
                    pausedTask.setState(128);
                    DownloadStatTracer.reportTaskResumed(pausedTask);
                    TaskNotifier.onTaskResumed(pausedTask);
                    ITangramDownloader downloader = ApkDownloaderConfigure.getInstance().getDownloader();
                    // Tasks marked as managed are resumed on the configured downloader under the
                    // id as a string, so id 42 becomes "42"; if the task is not managed or no
                    // downloader is configured, the download service is started with the
                    // serialized task instead.
                    if (MediaCustomDownloaderUtils.isTaskManaged(pausedTask) && downloader != null) {
                        downloader.resume(String.valueOf(id));
                    } else {
                        ServiceLauncher.start(context, buildTaskIntent(context, pausedTask));
                    }
                }
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Same resume sequence as resumeTask, but the task comes from getTaskById, so it is not
     * limited to paused tasks, and no already-downloading check or state-8 skip is made. Returns
     * false when the task, context or options is missing, or when a step throws, in which case the
     * message is logged.
     */
    private boolean resumeTaskAfterRestart(int id, DownloadOptions downloadOptions) {
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            DownloadTask pausedTask = TaskStore.getInstance().getTaskById(id);
            if (pausedTask != null && context != null && downloadOptions != null) {
                if (AppInstallChecker.isInstalled(getTaskStatus(context, pausedTask.getPkgName()))) {
                    setTaskState(pausedTask, 8);
                } else {
                    GDTLogger.d("APKProceedToDownloadTrigger: startService!");
                    MediaCustomDownloaderUtils.releasePkgTask(pausedTask);
                    updateTaskState(pausedTask.getPkgName(), 128);
                    pausedTask.put("actor", downloadOptions.getActor());
                    pausedTask.put("actCode", downloadOptions.getActCode());
                    pausedTask.put("startTimeMills", System.currentTimeMillis());
                    pausedTask.setState(128);
                    DownloadStatTracer.reportTaskResumed(pausedTask);
                    TaskNotifier.onTaskResumed(pausedTask);
                    ITangramDownloader downloader = ApkDownloaderConfigure.getInstance().getDownloader();
                    if (MediaCustomDownloaderUtils.isTaskManaged(pausedTask) && downloader != null) {
                        downloader.resume(String.valueOf(id));
                    } else {
                        ServiceLauncher.start(context, buildTaskIntent(context, pausedTask));
                    }
                }
                return true;
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return false;
    }

    /**
     * Synchronised on the manager, so overlapping calls walk the pending list one at a time;
     * returns true only when every pending task is handled without an exception.
     */
    public synchronized boolean installPendingTasks() {
        boolean ret = false;
        Context context = GDTADManager.getInstance().getAppContext();
        List<DownloadTask> taskList = TaskStore.getInstance().getPendingTasks();
        try {
            Iterator i = taskList.iterator();
            while (i.hasNext()) {
                DownloadTask task = (DownloadTask) i.next();
                int state = task.getState();
                // Tasks already in state 8 are left alone; installed packages are moved to state
                // 8, and the rest get status 1 and are handed to the download service.
                if (state != 8) {
                    if (AppInstallChecker.isInstalled(getTaskStatus(context, task.getPkgName()))) {
                        setTaskState(task, 8);
                    } else {
                        task.setStatus(1);
                        ServiceLauncher.start(context, buildTaskIntent(context, task));
                    }
                }
            }
            ret = true;
        } catch (Throwable e) {
            // One failure aborts the loop, so later tasks in the list are not started; the error
            // is logged and reported as stat event 100262 together with the size of the pending
            // list.
            String msg = e.toString();
            GDTLogger.e(msg);
            StatParams params = new StatParams();
            params.put("msg", msg);
            StatTracer.trackEvent(100262, taskList.size(), null, params);
        }
        return ret;

    }

    /**
     * A task that is already paused short-circuits to true before anything else; a task that is
     * neither paused nor downloading gives false.
     */
    public boolean pauseTask(int id, DownloadOptions downloadOptions) {
        DownloadTask taskToPause = TaskStore.getInstance().getDownloadingTask(id);
        boolean isAlreadyPause = TaskStore.getInstance().getPausedTask(id) != null;
        if (isAlreadyPause) {
            GDTLogger.i("pauseTask task is already pause");
            return true;
        }
        if (taskToPause != null) {
            try {
                MediaCustomDownloaderUtils.releasePkgTask(taskToPause);
                updateTaskState(taskToPause.getPkgName(), 32);
                // Requires non-null downloadOptions; the action code is stored both as actCode and
                // as pauseReason.
                taskToPause.put("actor", downloadOptions.getActor());
                int actCode = downloadOptions.getActCode();
                taskToPause.put("actCode", actCode);
                taskToPause.put("pauseReason", actCode);
                // Adds the time since startTimeMills, written by the resume paths, to the running
                // total before the state change is persisted.
                long duration = System.currentTimeMillis() - taskToPause.getLong("startTimeMills");
                taskToPause.addDuration(duration);
                setTaskState(taskToPause, 32);
                ITangramDownloader downloader = ApkDownloaderConfigure.getInstance().getDownloader();
                // Only managed tasks with a configured downloader receive a pause call; for others
                // this method updates state, stats and notifications without talking to any
                // downloader.
                if (MediaCustomDownloaderUtils.isTaskManaged(taskToPause) && downloader != null) {
                    downloader.pause(String.valueOf(id));
                }
                DownloadStatTracer.reportTaskPaused(taskToPause);
                TaskNotifier.onTaskPaused(taskToPause);
                return true;
            } catch (Throwable e) {
                GDTLogger.w("pauseTask err");
            }
        }
        return false;
    }

    public List<DownloadTask> getDownloadingTasks() {
        return TaskStore.getInstance().getDownloadingTasks();
    }

    /**
     * Returns false when no task has this id or the write throws; otherwise progress and totalSize
     * are stored and persisted via updateTaskSize.
     */
    public boolean updateProgress(int id, int progress, long totalSize) {
        DownloadTask taskToUpdateProgress = TaskStore.getInstance().getTaskById(id);
        if (taskToUpdateProgress != null) {
            try {
                updateTaskSize(taskToUpdateProgress, progress, totalSize);
                return true;
            } catch (Throwable e) {
                GDTLogger.w("updateProgress err");
            }
        }
        return false;
    }

    /**
     * Returns true whenever no exception occurs, including when no task has this id; only a thrown
     * error yields false.
     */
    public boolean cancelTask(int id, final String notificationTag, int notificationId) {
        Context context = GDTADManager.getInstance().getAppContext();
        try {
            DownloadTask taskToCancel = TaskStore.getInstance().getTaskById(id);
            if (taskToCancel != null) {
                // Cancel order: delete the downloaded file, mark state 64 in the helper and on the
                // persisted task, reset progress to 0 while keeping totalSize, report the cancel,
                // remove the task from a managed downloader, and finally clear its notification.
                removeTaskFile(taskToCancel.getPkgName());
                updateTaskState(taskToCancel.getPkgName(), 64);
                setTaskState(taskToCancel, 64);
                // Example: a task with totalSize 5000000 at progress 60 is stored as totalSize
                // 5000000 and progress 0.
                updateTaskSize(taskToCancel, 0, taskToCancel.getLong("totalSize"));
                DownloadStatTracer.reportTaskCancelled(taskToCancel);
                ITangramDownloader downloader = ApkDownloaderConfigure.getInstance().getDownloader();
                if (MediaCustomDownloaderUtils.isTaskManaged(taskToCancel) && downloader != null) {
                    downloader.remove(String.valueOf(id));
                }
                // The notification is cancelled with the caller-supplied tag and id, not with
                // values read from the task.
                NotificationManager nm = NotificationUtils.getNotificationManager(context);
                if (nm != null) {
                    nm.cancel(notificationTag, notificationId);
                }
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Writes both extras and persists the task; with downloadCompleted 0 this is how cancelTask
     * clears progress.
     */
    private void updateTaskSize(DownloadTask task, int downloadCompleted, long downloadTotal) {
        task.put("totalSize", downloadTotal);
        task.put("progress", downloadCompleted);
        TaskStore.getInstance().updateTask(task);
    }


    /**
     * 添加某个APK下载状态变更的状态监听
     */
    public void addDownloadListener(String pkgName, ApkStatusListener apkStatusListener) {
        helper.addDownloadListener(pkgName, apkStatusListener);
    }

    /**
     * 添加APK下载的全局状态监听
     */
    public void addGlobalListener(ApkStatusListener apkStatusListener) {
        helper.addGlobalListener(apkStatusListener);
    }

    /**
     * 将DownloadTask 序列化为 Intent 对象以供下载服务使用
     *
     * @param context 上下文
     * @param task    当前任务
     * @return Intent 用于服务启动的信息
     */
    public static Intent buildTaskIntent(Context context, DownloadTask task) {
        // Targets the download service by class name and carries the serialized task plus the app
        // id taken from GDTADManager's app status.
        Intent intent = new Intent();
        intent.setClassName(context, ADActivityNames.getDownloadServiceName());
        intent.putExtra("gdt_apkdownload_task", task.getSerializable());
        String appid = GDTADManager.getInstance().getAppStatus().getAPPID();
        intent.putExtra("GDT_APPID", appid);
        // The inner_downloader extra is added only when launchParam is non-empty JSON whose
        // download_task_identity is true. For example {"download_task_identity":true} adds it,
        // while {} or a false value does not; malformed JSON is printed and the intent is returned
        // without it.
        String launchParam = task.getString("launchParam");
        if (!TextUtils.isEmpty(launchParam)) {
            try {
                JSONObject launchParamObj = new JSONObject(launchParam);
                boolean isDownloadTask = launchParamObj.optBoolean("download_task_identity", false);
                if (isDownloadTask) {
                    intent.putExtra("inner_downloader", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * 添加某个指定APK安包的下载状态监听
     */
    public void addTaskListener(String pkgName, TaskListener taskListener) {
        helper.addTaskListener(pkgName, taskListener);
    }

}
