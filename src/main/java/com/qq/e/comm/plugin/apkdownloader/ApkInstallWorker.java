/*
 * Launches installation of a downloaded APK and then watches for the package to appear, telling
 * registered listeners when it does. installApk first records the task in a shared BooleanList and
 * schedules a polling check on a single daemon thread. It then tries an installer from
 * GlobalSetting or a system install Intent, optionally after injecting a click id on a background
 * executor. Installation is detected either by InstallCheckRunner, which polls the task status
 * with doubling delays, or by InstallResultReceiver, a package-added receiver registered once when
 * a switch allows. onInstallSuccess is a separate static step that updates the notification and
 * cleans up task files.
 */
package com.qq.e.comm.plugin.apkdownloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ITangramApkInstaller;
import com.qq.e.comm.plugin.apkdownloader.notification.NotificationBuilder;
import com.qq.e.comm.plugin.apkdownloader.inject.ApkFilePreparer;
import com.qq.e.comm.plugin.apkdownloader.inject.AppInstallChecker;
import com.qq.e.comm.plugin.apkdownloader.inject.ClickIdInjector;
import com.qq.e.comm.plugin.apkdownloader.report.MediaCustomDownloaderUtils;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.base.webview.CustomWebViewManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.ApkFileUtils;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.NotificationUtils;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ApkInstallWorker implements ApkInstaller {

    /**
     * Captured once when the singleton is built; if no context is available yet, this stays null
     * and installApk gets false from startInstallApkWithTask.
     */
    private Context appContext = GDTADManager.getInstance().getAppContext();

    /**
     * Shared listener store: installApk and startInstall register into it, while
     * InstallCheckRunner and InstallResultReceiver read its map and call onPackageInstalled.
     */
    private BooleanList listeners = new BooleanList().init();

    private static volatile ApkInstallWorker instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static ApkInstallWorker getInstance() {
        if (instance == null) {
            synchronized (ApkInstallWorker.class) {
                if (instance == null) {
                    instance = new ApkInstallWorker();
                }
            }
        }
        return instance;
    }

    /**
     * Apk安装
     */
    public boolean installApk(File apkFile, DownloadTask task) {
        // startInstall runs before the launch attempt, so the task is registered and the first
        // status check is scheduled even when launching fails; failure then calls notifyFailed
        // with code 1 and an empty message.
        startInstall(task);
        boolean result = startInstallApkWithTask(appContext, apkFile, task);
        if (result) {
            // 注册广播接收器
            if (SwitchConfig.getSwitch("enableRegisterInstallBroadcast", 0, 1)) {
                // Created only on the first successful launch with the switch on; later calls
                // return the existing receiver, which keeps the listener store it was first given.
                InstallResultReceiver.getInstance(listeners);
            }
            // Signals that the installer was launched; completion is detected later by the polling
            // runner or the receiver.
            TaskNotifier.onInstallFinished(task);
        } else {
            listeners.notifyFailed(task.getPkgName(), 1, "");
        }

        return result;

    }

    public void startInstall(DownloadTask task) {
        // Overwrites any earlier startTimeMills with the install start time.
        task.put("startTimeMills", System.currentTimeMillis());
        GDTLogger.d("GDTApkInstallWorker startInstall");
        // The first status check runs 2 seconds after the launch attempt.
        scheduleInstallCheck(task.getPkgName(), 2000);
        listeners.register(task);
    }

    /**
     * Non-static, so each run can reach the worker's listener store, context and scheduler.
     */
    public class InstallCheckRunner implements Runnable {
        private final String pkgName;
        private final long delayMs;

        public InstallCheckRunner(String pkgName, long delayMs) {
            this.pkgName = pkgName;
            this.delayMs = delayMs;
        }

        /**
         * Stops the chain once the current delay exceeds 64000 ms. From the initial 2000 ms, runs
         * are scheduled after 2000, 4000, 8000, 16000, 32000, 64000 and 128000 ms. The 64000 run
         * still reschedules because 64000 is not above the limit, and the 128000 run returns -1,
         * so at most seven checks span about 254 seconds.
         */
        private long getRetryDelay() {
            long nextDelay = delayMs;
            return nextDelay > 64000 ? -1 : nextDelay;
        }

        @Override
        public void run() {
            try {
                GDTLogger.d("GdtApkInstaller  InstallCheckRunner");
                // When the package has no entry in the listener map, the check does nothing and
                // schedules no further run, ending the chain.
                if (listeners.getListenerMap() != null && listeners.getListenerMap().containsKey(pkgName)) {
                    int taskStatus = ApkDownloadManager.getInstance().getTaskStatus(appContext, pkgName);
                    // A matching status hands the package to onPackageInstalled; otherwise the
                    // next check is scheduled at double the current delay.
                    if (AppInstallChecker.isInstallMatched(taskStatus)) {
                        GDTLogger.d("GdtApkInstaller  InstallCheckRunner isInstalled");
                        listeners.onPackageInstalled(pkgName);
                    } else {
                        long retryDelay = getRetryDelay();
                        if (retryDelay > 0) {
                            ApkInstallWorker.this.scheduleInstallCheck(pkgName, retryDelay * 2);
                        }
                    }
                } else {
                    GDTLogger.d("GdtApkInstaller  installPkgList is null");
                }
            } catch (Exception e) {
                GDTLogger.w("installCheckRunner error", e);
            }
        }
    }

    /**
     * Created lazily by scheduleInstallCheck; checks for all packages share its one thread, so a
     * slow check delays the others.
     */
    private volatile ScheduledExecutorService scheduler;

    private synchronized void scheduleInstallCheck(String pkgName, long delayMs) {
        if (scheduler == null) {
            scheduler = Executors
                    .newSingleThreadScheduledExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            // Daemon thread, so pending checks do not keep the JVM alive on exit.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
        }
        scheduler.schedule(new InstallCheckRunner(pkgName, delayMs), delayMs,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void setOnInstallListener(DownloadTask task, InstallListener listener) {
        // Invalid input is only logged; no listener is added and nothing is thrown.
        if (task == null || listener == null || TextUtils.isEmpty(task.getPkgName())) {
            GDTLogger.d("setOnInstallListener params is error !");
        } else {
            listeners.addListener(task, listener);
        }
    }

    /**
     * Task-less variant: the inject path then receives a null task.
     */
    public static boolean startInstallApk(Context context, File apkInstallPath) {
        return startInstallApkWithTask(context, apkInstallPath, null);
    }

    public static boolean startInstallApkWithTask(Context context, final File apkInstallPath, final DownloadTask task) {
        GDTLogger.d("startInstallApk auto install is  enable");
        // A null context or file returns false before any installer or switch is consulted.
        if (context == null || apkInstallPath == null) {
            return false;
        }

        // 如果 APk 安装是 400 以后的通路，需要使用新的方法进行安装
        if (SDKStatus.getSDKVersionCode() >= 400) {
            ITangramApkInstaller apkInstaller = GlobalSetting.getTangramApkInstaller();
            // Falls through to the Intent path when no installer is set, when it returns false, or
            // when it throws; only a true return ends the call here.
            if (apkInstaller != null) {
                try {
                    if (apkInstaller.installApk(apkInstallPath.getAbsolutePath())) {
                        GDTLogger.i("ITangramApkInstaller to install apk, path = " + apkInstallPath.getAbsolutePath());
                        return true;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        Intent installIntent = ApkFileUtils.getInstallIntent(context, apkInstallPath);
        if (installIntent != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return false;
                }
                // With the switch on, the install Intent asks the installer to return a result to
                // the caller.
                if (SwitchConfig.getSwitch("deferred_deepLink_test", 1, 1)) {
                    installIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                }
                // Launch proceeds only if some activity resolves the Intent; otherwise, or on any
                // Throwable, the method returns false.
                if (packageManager.resolveActivity(installIntent, 0) != null) {
                    if (SwitchConfig.getSwitch("allowInjectBeforeInstall", 0, 1)) {
                        // With injection enabled the method returns true right away; the injection
                        // and the actual startActivity happen later on the executor thread, so
                        // true means the launch was queued.
                        ExecutorHolder.getExecutor().execute(new InjectRunnable(installIntent, new WeakReference<Context>(context)) {
                            @Override
                            public void inject() {
                                // Without a custom downloader, the click id is injected with code
                                // 325 and the task as given, which may be null when called from
                                // startInstallApk. With one, a cached click id keyed by the task's
                                // target URL is injected only when a task exists.
                                if (!MediaCustomDownloaderUtils.isCustomDownloaderAvailable()) {
                                    ClickIdInjector.injectClickId(task, apkInstallPath, 325);
                                } else if (task != null) {
                                    ClickIdInjector.injectCachedClickId(task.getTargetUrl(), apkInstallPath);
                                }
                            }
                        });
                    } else {
                        context.startActivity(installIntent);
                    }
                    return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            GDTLogger.d("GdtApkInstaller getInstallIntent is null");
        }
        return false;
    }

    //广播接收 单例
    public static final class InstallResultReceiver extends BroadcastReceiver {
        private static volatile InstallResultReceiver instance;
        private BooleanList listeners;

        /**
         * Registers itself for ACTION_PACKAGE_ADDED on the application context, so the first
         * getInstance call both creates and registers the receiver.
         */
        private InstallResultReceiver(BooleanList listeners) {
            GDTLogger.d("apk install ListenerHolder");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            Context context = GDTADManager.getInstance().getAppContext();
            context.registerReceiver(this, filter);
            this.listeners = listeners;
        }

        /**
         * Double-checked singleton; a listener store passed on later calls is ignored.
         */
        public static InstallResultReceiver getInstance(BooleanList listeners) {
            if (instance == null) {
                synchronized (InstallResultReceiver.class) {
                    if (instance == null) {
                        instance = new InstallResultReceiver(listeners);
                    }
                }
            }
            return instance;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GDTLogger.d("GdtApkInstallerWorker onReceive");

            // The data string has the form package:<name>; for example package:com.example.app
            // becomes com.example.app, the key looked up in the listener map.
            String packageName = intent.getDataString();
            if (packageName != null && packageName.startsWith("package:")) {
                packageName = packageName.substring("package:".length()); //去掉package:
            }
            if (listeners == null) {
                return;
            }
            // Packages without an entry in the listener map are ignored.
            if (listeners.getListenerMap() != null && listeners.getListenerMap().containsKey(packageName)) {

                GDTLogger.d("GdtApkInstallerWorker  listener.onReceive");

                listeners.onPackageInstalled(packageName);
            }
        }
    }

    // 先执行注入，再用弱引用的上下文启动安装页面
    public static class InjectRunnable implements Runnable {
        private final Intent intent;
        private final WeakReference<Context> contextRef;

        public InjectRunnable(Intent intent, WeakReference<Context> contextRef) {
            this.intent = intent;
            this.contextRef = contextRef;
        }

        /**
         * No-op hook; the anonymous subclass in startInstallApkWithTask overrides it with the
         * click id injection.
         */
        public void inject() {

        }

        @Override
        public void run() {
            // Injection completes before the install activity is started.
            inject();
            Context context = null;
            // The context is held weakly; if it has been collected by the time injection ends, the
            // install screen is never shown and only a log line records it.
            if (contextRef != null) {
                context = contextRef.get();
            }
            if (context != null) {
                GDTLogger.i("InjectRunnable inject finish startActivity");
                context.startActivity(intent);
            } else {
                GDTLogger.i("InjectRunnable startActivity fail");
            }
        }
    }

    /**
     * Null tasks are skipped; any later Throwable is logged and stops the remaining steps.
     */
    public static void onInstallSuccess(DownloadTask task, boolean needDelete) {
        if (task == null) {
            return;
        }
        try {
            GDTLogger.d("GdtApkInstallerWorker onInstallSuccess");
            Context context = GDTADManager.getInstance().getAppContext();
            //更新通知栏状态
            NotificationBuilder builder = NotificationBuilder.create(context);
            // A null Intent from TaskIntentFactory returns before the notification, task deletion
            // and file cleanup.
            Intent intent = TaskIntentFactory.buildTaskIntent(context, task);
            if (intent == null) {
                return;
            }
            // The task's notification id doubles as the PendingIntent request code; FLAG_IMMUTABLE
            // keeps the wrapped Intent from being changed by whoever fires it.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, task.getNotificationId(), intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            // AutoCancel is off, so tapping the notification leaves it in place.
            builder.setContentTitle("点击启动").setContentText(task.getTitle()).setAutoCancel(false);
            Notification notification = builder.build();

            NotificationManager nm = NotificationUtils.getNotificationManager(context);
            if (nm != null) {
                // Posting with the task's stored notifyTag and notifyId replaces any notification
                // already shown under the same tag and id.
                nm.notify(task.getString("notifyTag"), task.getInt("notifyId"), notification);
            }
            // The task is removed only when the caller asks for it, after the notification update.
            if (needDelete) {
                ApkDownloadManager.getInstance().deleteTask(task.getPkgName());
            }
            CustomWebViewManager.getInstance().onInstalled(task);
            //更新缓存
            if(SwitchConfig.getSwitch("apkCacheInstalledDelete",0,1)){
                // With the switch on, the APK file resolved for the task is deleted if present;
                // the log line appears only when the delete succeeds.
                File apkFile = ApkFilePreparer.prepareApkFile(task);
                if(apkFile != null && apkFile.exists()){
                    String path = apkFile.toString();
                    if(apkFile.delete()){
                        GDTLogger.i("缓存清除: 删除apk文件:"+path);
                    }
                }
            }
            // 安装clickId 数据清理
            ClickIdInjector.deleteClickIdInfoFile(task.getTargetUrl());
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }


}
