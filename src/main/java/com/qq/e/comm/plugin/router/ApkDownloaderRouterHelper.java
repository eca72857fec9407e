/*
 * Offers the APK download subsystem as the PublicApi.DownloadManagerApi module through one static
 * presenter. Most methods delegate straight to the DownloaderFacade singleton for live task state,
 * progress and listeners, or to DownloadTaskDao for the stored task table. A few combine both with
 * file work: building the filtered downloaded-package list, deleting a task with its APK and cache
 * files, and binding an ApkInstaller callback to a task before installing or checking.
 * getModuleApi reports this instance under the DownloadManagerApi key.
 */
package com.qq.e.comm.plugin.router;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.ApkInstallCallback;
import com.qq.e.comm.plugin.apkdownloader.ApkInstaller;
import com.qq.e.comm.plugin.apkdownloader.CheckingPhaseTracer;
import com.qq.e.comm.plugin.apkdownloader.DownloaderFacade;
import com.qq.e.comm.plugin.apkdownloader.core.task.DownloaderConfigureProvider;
import com.qq.e.comm.plugin.apkdownloader.core.task.custom.MediaCustomDownloaderHelper;
import com.qq.e.comm.plugin.apkdownloader.core.task.db.DownloadTaskDao;
import com.qq.e.comm.plugin.apkdownloader.inject.ApkFilePreparer;
import com.qq.e.comm.plugin.apkdownloader.helper.UrlInfoUpdater;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DownloadStatusUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloaderRouterHelper {
    /**
     * The shared presenter instance. Its constructor is private, so instances can only be made
     * inside ApkDownloaderRouterHelper.
     */
    static ApkDownloaderPresenter presenter = new ApkDownloaderPresenter();

    public static class ApkDownloaderPresenter extends BasePresenter implements PublicApi.DownloadManagerApi {
        private static final String TAG = "ApkDownloaderPresenter";

        /**
         * Being private keeps the static presenter field above as the instance that callers reach.
         */
        private ApkDownloaderPresenter() {
        }

        @Override
        public void addStatusListener(ApkStatusListener l) {
            DownloaderFacade.getInstance().addStatusListener(l);
        }

        /**
         * Looks up the stored task by id. When it is found, the method deletes its prepared APK
         * file if one exists, then deletes the database row through rmTask(DownloadTask). An
         * unknown id does nothing. Unlike removeTaskAndDeleteFile, this does not call the facade's
         * rmTask and leaves cache files in place.
         */
        @Override
        public void deleteApk(int taskId) {
            DownloadTask task = getTaskById(taskId);
            if (task != null) {
                File apkFile = ApkFilePreparer.prepareApkFile(task);
                if (apkFile != null && apkFile.exists()) {
                    apkFile.delete();
                }
                rmTask(task);
            }
        }

        @Override
        public long getAPKTotalSize(String url) {
            return DownloaderFacade.getInstance().getAPKTotalSize(url);
        }

        /**
         * Returns one JSON object per stored task, holding taskID, appName, packageName and the
         * facade's current status for that package. Tasks whose status
         * DownloadStatusUtil.shouldSkip rejects are left out, as are tasks older than the
         * retention window. A null result comes only from a null DAO list; an empty table gives an
         * empty list.
         */
        @Override
        public List<JSONObject> getDownloadedPackage() {
            //获取已经下载过的App包
            List<DownloadTask> taskList = DownloadTaskDao.getInstance().queryAll();

            if (taskList == null) {
                GDTLogger.d("getDownloadedPackage tasklist is  null");
                return null;
            }
            GDTLogger.d("getDownloadedPackage tasklist size ==" + taskList.size());
            ArrayList<JSONObject> ret = new ArrayList<JSONObject>();
            for (DownloadTask task : taskList) {
                try {
                    // Status is looked up by package name rather than task id, so two stored tasks
                    // with the same package both report that package's status.
                    int status = DownloaderFacade.getInstance().getStatus(task.getPackageName());
                    GDTLogger.d("getDownloadedPackage filterPackage  status ==" + status);
                    if (DownloadStatusUtil.shouldSkip(status)) {
                        continue;
                    }
                    //粗略的过滤一下，如果包下载超过xx天（默认天数是7）已经过期了，就忽略掉
                    long timeGap = (System.currentTimeMillis() - task.getCreateTime());
                    // The retention is the setting un_install_pkg_remain_time in days, default 7,
                    // multiplied by 86,400,000 ms per day. With 7 days that is 604,800,000 ms, so
                    // a task created 8 days ago, with a gap of about 691,200,000 ms, is skipped.
                    // The L suffix makes the product a long.
                    long removeMiliSconds = GDTADManager.getInstance().getSM().getInteger("un_install_pkg_remain_time", 7) * 86400000L;
                    GDTLogger.d("getDownloadedPackage filterPackage  timeGap ==" + timeGap + "==remainTime =" + removeMiliSconds);
                    // The comparison is strict, so a task exactly at the limit is still listed.
                    if ((timeGap) > (removeMiliSconds)) {
                        continue;
                    }
                    JSONObject taskJson = new JSONObject();
                    taskJson.put("taskID", task.getTaskId());
                    taskJson.put("appName", task.getAppName());
                    taskJson.put("packageName", task.getPackageName());
                    taskJson.put("status", status);
                    GDTLogger.d("getDownloadedPackage taskJson ==" + taskJson.toString());
                    ret.add(taskJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    GDTLogger.d("getDownloadedPackage tasklist size ==" + taskList.size());
                }
            }
            return ret;
        }

        @Override
        public List<DownloadTask> getDownloadedTasks() {
            // Returns every stored task, without the status or age filtering that
            // getDownloadedPackage applies.
            return DownloadTaskDao.getInstance().queryAll();
        }

        @Override
        public List<DownloadTask> getDownloadingOrPausedTasks() {
            return DownloaderFacade.getInstance().getDownloadingOrPausedTasks();
        }

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            // The map holds exactly one entry, pointing DownloadManagerApi at this presenter.
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<Class<? extends ModuleApi>, ModuleApi>();
            map.put(PublicApi.DownloadManagerApi.class, this);
            return map;
        }

        @Override
        public int getProgress(Context context, String packageName) {
            return DownloaderFacade.getInstance().getProgress(context, packageName);
        }

        @Override
        public int getStatus(String packageName) {
            return DownloaderFacade.getInstance().getStatus(packageName);
        }

        @Override
        public Object getTangramDownloaderConfigure() {
            return DownloaderConfigureProvider.get();
        }

        @Override
        public DownloadTask getTask(String packageName) {
            return DownloaderFacade.getInstance().getTask(packageName);
        }

        @Override
        public DownloadTask getTaskById(int taskID) {
            // Reads the database by id, whereas getTask by package name asks the facade.
            return DownloadTaskDao.getInstance().queryById(taskID);
        }

        /**
         * Scans all stored tasks for the matching id. For each match it binds a new
         * ApkInstallCallback to the shared ApkInstaller, prepares the APK file, sets the task
         * parameter actor to 1 and starts the install. A null task list or no match returns
         * without installing anything.
         */
        @Override
        public void installApp(Context context, int taskID) {
            context.getApplicationContext();
            GDTLogger.d("ginstallApp taskId==" + taskID);
            final List<DownloadTask> taskList = DownloadTaskDao.getInstance().queryAll();
            if (taskList == null) {
                return;
            }
            for (DownloadTask task : taskList) {
                if (task.getTaskId() != taskID) {
                    continue;
                }
                GDTLogger.d("ginstallApp has task==" + taskID);
                final ApkInstaller currentInstaller = ApkInstaller.getInstance();
                final ApkInstallCallback callback = new ApkInstallCallback(currentInstaller, task);
                // bind runs before install, so the callback is already attached to the task when
                // installation begins.
                currentInstaller.bind(task, callback);
                final File file = ApkFilePreparer.prepareApkFile(task);
                // actor is set only on this path. The installApp overload that takes a File does
                // not set it.
                task.setParam("actor", 1);
                currentInstaller.install(file, task);
            }

        }

        @Override
        public boolean isSetMediaCustomDownloader() {
            return MediaCustomDownloaderHelper.isSet();
        }

        @Override
        public boolean pauseTask(String packageName, DownloadOptions options) {
            return DownloaderFacade.getInstance().pauseTask(packageName, options);
        }

        @Override
        public void removeStatusListener(ApkStatusListener l) {
            DownloaderFacade.getInstance().removeStatusListener(l);
        }

        /**
         * Removes the task through the facade, passing its stored notifyTag and notifyId, then
         * deletes its prepared APK. After that it deletes every cache-directory file whose name
         * contains the package name. An unknown id does nothing. A missing cache directory skips
         * the sweep but still reaches the final log.
         */
        @Override
        public void removeTaskAndDeleteFile(int mTaskId) {
            DownloadTask task = getTaskById(mTaskId);
            if (task != null) {
                rmTask(mTaskId, task.getString("notifyTag"), task.getInt("notifyId"));
                File apkFile = ApkFilePreparer.prepareApkFile(task);
                if (apkFile != null && apkFile.exists()) {
                    apkFile.delete();
                    GDTLogger.d(String.format("%s remove apk file success", TAG));
                }
                String packageName = task.getPackageName();
                // An empty package name would match every file, because any string contains "", so
                // the method returns before the cache sweep.
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }

                File parent = CacheFileUtil.getCacheDir();
                if (parent != null && parent.exists() && parent.isDirectory()) {
                    File[] files = parent.listFiles();
                    if (ListUtil.isEmpty(files)) {
                        // With no files listed the method returns here, so the success message at
                        // the end is not logged.
                        return;
                    }
                    for (File file : files) {
                        // The match is a substring test: package a.b also matches files named
                        // a.b.apk or a.bc.tmp.
                        if (file != null && file.getName().contains(packageName)) {
                            GDTLogger.d("delete cache file name :" + file.getName());
                            file.delete();
                        }
                    }
                }
                GDTLogger.d(String.format("%s remove cache file success, package name:%s", TAG, packageName));
            }
        }

        @Override
        public void repairDownloadingTasks() {
            DownloaderFacade.getInstance().repairDownloadingTasks();
        }

        @Override
        public boolean resumeTask(int taskId, DownloadOptions options) {
            return DownloaderFacade.getInstance().resumeTask(taskId, options);
        }

        @Override
        public boolean rmTask(int taskId, String notifyTag, int notifyId) {
            return DownloaderFacade.getInstance().rmTask(taskId, notifyTag, notifyId);
        }

        @Override
        public void start(DownloadTask task) {
            DownloaderFacade.getInstance().start(task);
        }

        @Override
        public boolean startInstallApk(Context context, File apkFile) {
            return ApkInstaller.startInstall(context, apkFile);
        }

        /**
         * Binds a fresh callback exactly as installApp does, but then asks the installer to check
         * the task rather than install it.
         */
        @Override
        public void startInstallChecker(DownloadTask task) {
            final ApkInstaller currentInstaller = ApkInstaller.getInstance();
            final ApkInstallCallback callback = new ApkInstallCallback(currentInstaller, task);
            currentInstaller.bind(task, callback);
            currentInstaller.check(task);
        }

        @Override
        public void traceCheckingPhaseStatus(DownloadTask task, int status, String msg) {
            // A new tracer is built around the task for each call.
            new CheckingPhaseTracer(task).trace(status, msg);
        }

        @Override
        public boolean updateProgress(int taskId, int progress, long current) {
            return DownloaderFacade.getInstance().updateProgress(taskId, progress, current);
        }

        /**
         * A null task is ignored. Otherwise the database row is written first, then the stored URL
         * info for the task's target URL is updated with its click id.
         */
        @Override
        public void updateTaskInDb(DownloadTask task) {
            if (task != null) {
                DownloadTaskDao.getInstance().update(task);
                UrlInfoUpdater.updateOffsetAndClickId(task.getTargetUrl(), task.getClickId());
            }
        }

        @Override
        public void addStatusListener(String packageName, ApkStatusListener l) {
            DownloaderFacade.getInstance().addStatusListener(packageName, l);
        }

        @Override
        public int getProgress(String packageName) {
            return DownloaderFacade.getInstance().getProgress(packageName);
        }

        @Override
        public boolean pauseTask(int taskId, DownloadOptions options) {
            return DownloaderFacade.getInstance().pauseTask(taskId, options);
        }

        @Override
        public void removeStatusListener(String packageName, ApkStatusListener l) {
            DownloaderFacade.getInstance().removeStatusListener(packageName, l);
        }

        @Override
        public boolean resumeTask(String packageName, DownloadOptions options) {
            return DownloaderFacade.getInstance().resumeTask(packageName, options);
        }

        /**
         * Deletes only the database row and returns the DAO's delete result. The facade-side
         * rmTask(int, String, int) above is a separate operation.
         */
        @Override
        public int rmTask(DownloadTask task) {
            return DownloadTaskDao.getInstance().delete(task);
        }

        /**
         * Installs a given file for a given task with the same bind-then-install order as
         * installApp(Context, int), but without the database lookup or the actor parameter.
         */
        @Override
        public void installApp(Context context, File apkFile, DownloadTask task) {
            final ApkInstaller currentInstaller = ApkInstaller.getInstance();
            final ApkInstallCallback callback = new ApkInstallCallback(currentInstaller, task);
            currentInstaller.bind(task, callback);
            currentInstaller.install(apkFile, task);
        }
    }
}
