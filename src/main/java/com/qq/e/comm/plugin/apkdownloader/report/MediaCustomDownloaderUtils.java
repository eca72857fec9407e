/*
 * Decides and switches which downloader handles an APK task. A custom downloader counts as
 * available only when the SDK version, the configured downloader and a switch all allow it. A task
 * is treated as managed by it unless its downloader type is 1024 or ApkDownloadManager already
 * holds it. Other helpers move tasks back to the SDK downloader, translate and apply callback
 * reports, and match cached APK files by package name. Two helpers query the custom downloader's
 * stored tasks on a background thread while the caller waits.
 */
package com.qq.e.comm.plugin.apkdownloader.report;

import android.text.TextUtils;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkdownloader.DownloaderFacade;
import com.qq.e.comm.plugin.apkdownloader.ApkDownloadManager;
import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;
import com.qq.e.comm.plugin.apkdownloader.DownloadTaskStore;
import com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MediaCustomDownloaderUtils {

    public static ITangramDownloader getDownloader() {
        // Returns null whenever the availability check fails, even if a downloader is configured.
        return isCustomDownloaderAvailable() ? ApkDownloaderConfigure.getInstance().getDownloader() : null;
    }

    public static boolean isCustomDownloaderAvailable() {
        // All three conditions must hold. The switch is read last, only after the version and
        // configured downloader checks pass.
        return SDKStatus.getSDKVersionCode() >= 110
                && (ApkDownloaderConfigure.getInstance().getDownloader() != null)
                && SwitchConfig.isSwitchOn("support_custom_downloader", 1, 1);
    }

    /**
     * 将DownloadTask设置为未分配，使其家在到外层的Downloader
     *
     * @param task
     */
    public static void resetTaskStatus(DownloadTask task) {
        if (task == null) {
            GDTLogger.e("FlowDownloader_Plugin   clear task is null");
            return;
        }
        // A task already typed 1024, or already known to ApkDownloadManager, is typed 1024 and
        // reset there. Any other task is left unchanged.
        if (task.getDownloaderType() == 1024 ||
                ApkDownloadManager.getInstance().hasTask(String.valueOf(task.getTaskId()))) {
            task.setDownloaderType(1024);
            ApkDownloadManager.getInstance().resetTask(String.valueOf(task.getTaskId()));
        }
    }

    /**
     * 判断任务是否由CUGL下载器管理
     *
     * @param downloadTask
     * @return
     */
    public static boolean isTaskManaged(DownloadTask downloadTask) {
        // When no custom downloader is available, this is false for every task, so reporting and
        // callback updates treat the task as not managed.
        return isCustomDownloaderAvailable()
                && downloadTask != null
                && downloadTask.getDownloaderType() != 1024
                && !ApkDownloadManager.getInstance().hasTask(String.valueOf(downloadTask.getTaskId()));
    }

    /**
     * 释放TMS下载任务记录
     *
     * @param task
     */
    public static void releasePkgTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // The record is cleared only when no cached file name contains the package name, so a task
        // with a file still on disk keeps its record.
        if (!hasLocalFile(task.getPackageName())) {
            ApkDownloadManager.getInstance().clearTask(task.getPackageName());
        }
    }

    /**
     * 下载失败文件
     * TMS下载失败文件
     *
     * @param errorCallBackInfo
     */

    public static void deleteFailFile(TaskCallbackInfo errorCallBackInfo) {
        if (errorCallBackInfo == null || TextUtils.isEmpty(errorCallBackInfo.pkgName)) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  deleteFailFile errorCallBackInfo is null or pkg is Empty!");
            return;
        }
        try {
            File targetDir = CacheFileUtil.getApkDir(); // 缓存路径
            if (targetDir == null) {
                return;
            }
            // Deletes every file in the APK cache directory whose name contains the package name
            // as a substring. For example, "com.a" matches both "com.a.apk" and "com.ab.apk".
            // Delete results are ignored.
            int index = 0;
            File[] files = targetDir.listFiles();
            while (files != null && index < files.length) {
                String filePath = files[index].getName();
                if (!TextUtils.isEmpty(filePath) && errorCallBackInfo != null && filePath.contains(errorCallBackInfo.pkgName)) {
                    files[index].delete();
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  deleteFailFile error!");
        }
    }

    //转换 MediaCustomDownloaderCallBackInfo 为 TaskCallbackInfo
    public static TaskCallbackInfo convertCallBackInfo(MediaCustomDownloaderCallBackInfo callBackInfo) {
        // Returns null when the custom downloader is unavailable. Otherwise it copies field by
        // field, with eCode and eMsg mapped to errorCode and errorMsg.
        if (isCustomDownloaderAvailable() && callBackInfo != null) {
            TaskCallbackInfo taskCallbackInfo = new TaskCallbackInfo();
            taskCallbackInfo.taskId = callBackInfo.taskId;
            taskCallbackInfo.pkgName = callBackInfo.pkgName;
            taskCallbackInfo.progress = callBackInfo.progress;
            taskCallbackInfo.totalSize = callBackInfo.totalSize;
            taskCallbackInfo.status = callBackInfo.status;
            taskCallbackInfo.errorCode = callBackInfo.eCode;
            taskCallbackInfo.errorMsg = callBackInfo.eMsg;
            taskCallbackInfo.extInfo = callBackInfo.extInfo;
            return taskCallbackInfo;
        }
        return null;
    }


    public static DownloadTask updateTaskFromCallback(TaskCallbackInfo callBackInfo, DownloadTask taskInfo) {
        // The update applies only to a managed task whose id, as a decimal string, equals the
        // callback's task id. In every other case, including a null task, the task is returned
        // unchanged.
        if (!isTaskManaged(taskInfo) || callBackInfo == null || !Integer.toString(taskInfo.getTaskId()).equals(callBackInfo.taskId)) {
            return taskInfo;
        }
        taskInfo.setStatus(callBackInfo.status);
        taskInfo.putIntParam("progress", callBackInfo.progress);
        // The fail reason is the code in brackets followed by the message. Code 5 with message
        // "timeout" gives "[5]timeout", and a null message gives "[5]null".
        taskInfo.putStringParam("failReason", String.format("[%d]%s", callBackInfo.errorCode, callBackInfo.errorMsg));
        return taskInfo;
    }


    public static DownloadTask getTaskById(String taskId) {
        DownloadTaskStore taskManager = com.qq.e.comm.plugin.apkdownloader.custom.media.manager.CustomDownloaderManager.getInstance().getTaskStore();
        // Returns null when there is no task store or the id is empty.
        return (taskManager == null || TextUtils.isEmpty(taskId) ? null : taskManager.queryTask(taskId));
    }

    public static boolean hasLocalFile(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        File targetDir = CacheFileUtil.getApkDir();
        if (targetDir == null) {
            return false;
        }
        int index = 0;
        // Uses the same substring match as deleteFailFile. A directory that cannot be listed
        // counts as having no file.
        File[] files = targetDir.listFiles();
        while (files != null && index < files.length) {
            String fileName = files[index].getName();
            if (!TextUtils.isEmpty(fileName) && fileName.contains(pkgName)) {
                return true;
            }
            index++;
        }
        return false;
    }

    /**
     * 内存中 DB信息
     *
     * @param downloader
     * @return
     */
    public static List<MediaCustomDownloaderCallBackInfo> getTasksInDB(final ITangramDownloader downloader) {
        if (downloader == null) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils   getTasksInDBInAsync downloader is null");
            return null;
        }
        try {
            // The query runs on the background executor, but future.get blocks the calling thread
            // until it finishes. Any failure, including interruption, returns null.
            Future<List<MediaCustomDownloaderCallBackInfo>> future = ExecutorHolder.getBackgroundExecutor()
                    .submit(new Callable<List<MediaCustomDownloaderCallBackInfo>>() {
                        public List<MediaCustomDownloaderCallBackInfo> callTasksInDb() throws Exception {
                            return downloader.getTasksInDB();
                        }

                        @Override
                        public List<MediaCustomDownloaderCallBackInfo> call() throws Exception {
                            return callTasksInDb();
                        }
                    });
            return future != null ? future.get() : null;
        } catch (Exception e) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  getTasksInDB happen exception:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 内存中 DB信息通过taskId
     *
     * @param downloader
     * @param taskId
     * @return
     */
    public static MediaCustomDownloaderCallBackInfo getTaskInDbByTaskId(final ITangramDownloader downloader, final String taskId) {
        if (downloader == null || TextUtils.isEmpty(taskId)) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  getTasksInDBInAsync downloader is null or taskid is empty!");
            return null;
        }
        try {
            // Uses the same blocking pattern as getTasksInDB, but for one task id.
            Future<MediaCustomDownloaderCallBackInfo> future = ExecutorHolder.getBackgroundExecutor()
                    .submit(new Callable<MediaCustomDownloaderCallBackInfo>() {
                        public MediaCustomDownloaderCallBackInfo callTaskInDb() throws Exception {
                            return downloader.getTaskInDbByTaskId(taskId);
                        }

                        @Override
                        public MediaCustomDownloaderCallBackInfo call() throws Exception {
                            return callTaskInDb();
                        }
                    });
            return future != null ? future.get() : null;
        } catch (Exception e) {
            GDTLogger.d("FlowDownloader_Plugin  MediaCustomDownloaderUtils  getTaskInDbByTaskId happen exception:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 开始进行内部下载
     *
     * @param errorCallBackInfo
     */

    public static void startInnerDownloader(TaskCallbackInfo errorCallBackInfo) {
        if (errorCallBackInfo == null || TextUtils.isEmpty(errorCallBackInfo.taskId)) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  StartInnerDownloader errorCallBackInfo is null or taskId is Empty!");
            return;
        }
        try {
            // The callback's task id must parse as an int. A non-numeric id, or a missing task
            // store, throws and is only logged.
            DownloadTask downloadTask = com.qq.e.comm.plugin.apkdownloader.custom.media.manager.CustomDownloaderManager
                    .getInstance().getTaskStore().queryTaskById(Integer.parseInt(errorCallBackInfo.taskId));
            if (downloadTask != null) {
                // 重置下载器，开始使用新下载器
                downloadTask.setDownloaderFlag(1024);
                downloadTask.setDownloaderType(1024);
                ApkDownloadManager.getInstance().pauseTaskById(errorCallBackInfo.taskId);
                DownloaderFacade.getInstance().start(downloadTask);
                GDTLogger.d("FlowDownloader_Plugin  MediaCustomDownloaderUtils  StartInnerDownloader start sdk downloader!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  StartInnerDownloader happen exception!");
        }

    }
}
