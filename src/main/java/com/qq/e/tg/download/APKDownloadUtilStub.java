/*
 * Schedules a plugin-side APK download task after a configurable delay when a settings switch is
 * on, and holds a static download-complete callback. proceedToDownload reads the switch and delay
 * from SM, then hands a one-shot task to the shared scheduled executor. That task resolves the
 * "base" plugin factory when it runs, not when it is scheduled.
 */
package com.qq.e.tg.download;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PluginException;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTExecutors;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.interfaces.ITGDownloadComplete;

import java.util.concurrent.TimeUnit;

public class APKDownloadUtilStub {
    /**
     * 开关打开时，按配置的延迟调度插件执行APK下载任务。
     */
    public static void proceedToDownload() {
        SM sm = GDTADManager.getInstance().getSM();
        if (sm == null) {
            return;
        }

        // A missing setting defaults to 0, so the feature stays off unless configured.
        int proceedDownloadSwitch = sm.getInteger("proceedDownloadAppSwitch", 0);
        if (proceedDownloadSwitch == 0) {
            GDTLogger.e("APKProceedToDownloadTrigger: switch is closed");
            return;
        }

        // Delay is in milliseconds, 30000 (30 s) when unset.
        long proceedTime = sm.getLong("proceedDownloadAppTriggerDelay", 30000L);

        GDTExecutors.getScheduledExecutorService().schedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Failures here are only logged; the task is never retried.
                    POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory("base");

                    if (poFactory == null) {
                        GDTLogger.e("插件还未初始化完成");
                        return;
                    }

                    poFactory.proceedToDownloadAPKTask();
                } catch (PluginException e) {
                    GDTLogger.e("Fail to init plugin", e);
                }
            }
        }, proceedTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 设置下载完成通知的callback接口。
     *
     * @param callback 下载完成callback接口
     */
    public static void setTGDownloadCompleteCallback(ITGDownloadComplete callback) {
        APKDownloadUtilStub.tgDownloadCompleteCallback = callback;
    }

    public static ITGDownloadComplete getTGDownloadCompleteCallback() {
        return tgDownloadCompleteCallback;
    }

    /**
     * A later set replaces the earlier callback.
     */
    private static ITGDownloadComplete tgDownloadCompleteCallback;
}
