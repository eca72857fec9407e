/*
 * Turns download task lifecycle points into stat events. Each reportTask method passes a fixed
 * event code to reportStatus. reportStatus attaches a small JSON describing the task and the
 * downloader in use, records the event through StatTracer, then asks for an immediate report keyed
 * by the task's posId. reportEventDetail follows the same record-then-report path for timing and
 * code events, and adds an ext info object built from the task's int params. getDownloadExtra is
 * the shared builder for the downloader extra.
 */
package com.qq.e.comm.plugin.apkdownloader.report;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.StoredDownloadTask;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apk下载&存储&安装,成功否
 */

public class DownloadStatTracer {
    // 4001001:点击下载显示添加任务弹窗

    public static void reportTaskAdded(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001001);
    }

    //4001009: 下载任务已删除

    public static void reportTaskRemoved(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001009);
    }

    // 4001006: 已在下载任务列表中，开始下载

    public static void reportTaskStarted(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001006);
    }

    //4001004: 下载完成

    public static void reportTaskCompleted(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001004);
    }

    // 4001005: 下载失败

    public static void reportTaskFailed(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001005);
    }

    // 1320009: 下载暂停

    public static void reportTaskPaused(DownloadTask downloadTask) {
        reportStatus(downloadTask, 1320009);
    }

    // 4001010: 下载取消

    public static void reportTaskCancelled(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001010);
    }

    /**
     * The event code depends on start type and download scene. With start type 0, scene 1 gives
     * 4001017 and scene 3 gives 4001043. Every other case, including any non-zero start type,
     * gives 4001011.
     */
    public static void reportTaskByScene(DownloadTask downloadTask) {
        int downloaderStatus = 0;
        if (downloadTask.getStartType() == 0) {
            int downloadScene = downloadTask.getIntParam("downloadScene");
            if (downloadScene == 1) {
                downloaderStatus = 4001017;
            } else if (downloadScene == 3) {
                downloaderStatus = 4001043;
            } else {
                downloaderStatus = 4001011;
            }
        } else {
            downloaderStatus = 4001011;
        }
        reportStatus(downloadTask, downloaderStatus);
    }

    // 4001012: 下载结束

    public static void reportTaskInstalled(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001012);
    }

    // 4001013：任务从断点继续下载

    public static void reportTaskResumed(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001013);
    }

    // 4001023： 任务完成之后，重新下载

    public static void reportTaskRetried(DownloadTask downloadTask) {
        reportStatus(downloadTask, 4001023);
    }


    /**
     * @param downloadTask
     * @param code         cgi 错误码上报 4001076
     */
    public static void reportEventWithCode(DownloadTask downloadTask, int code) {
        // Reuses the detail path with zero cost and act code. The error code goes in the
        // downloader type slot, so it is written as enum_code.
        reportEventDetail(downloadTask, 4001076, 0, 0, code);
    }

    public static void reportStatus(DownloadTask downloadTask, int downloaderStatus) {
        // Zero or negative codes are dropped before anything is recorded or reported.
        if (downloaderStatus <= 0) {
            GDTLogger.e("FlowDownloader_Plugin   DownloadTaskStatTracer doStatTraceReport downloader_status < 0 downloader_status:" + downloaderStatus);
            return;
        }
        JSONObject extra = null;
        // Downloader type 2 is recorded when the custom downloader manages the task. Otherwise the
        // type is 3 if a custom downloader is available, else 1.
        if (MediaCustomDownloaderUtils.isTaskManaged(downloadTask)) {
            // 使用 cugl 下载器
            extra = getDownloadExtra(downloadTask, 2);
            StatTracer.trackEvent(downloaderStatus, 0, StatEventFactory.create(downloadTask, null), new StatParams(extra));
        } else {
            // 使用 sdk 下载器
            extra = getDownloadExtra(downloadTask, MediaCustomDownloaderUtils.isCustomDownloaderAvailable() ? 3 : 1);
            StatTracer.trackEvent(downloaderStatus, 0, StatEventFactory.create(downloadTask, null), new StatParams(extra));
        }
        // A null task still triggers the instant report, with a null posId.
        String posId = (downloadTask == null ? null : downloadTask.getStringParam("posId"));
        StatTracer.instantReport(posId);
    }

    public static JSONObject getDownloadExtra(DownloadTask taskInfo, int downloadType) {
        if (taskInfo == null || downloadType <= 0) {
            GDTLogger.e("FlowDownloader_Plugin   DownloadTaskStatTracer getDownloadExtra taskInfo is null or  downloadType:" + downloadType);
            return null;
        }

        // StoredDownloadTask instances are tagged as info source 1 and any other task as 2.
        int infoFrom = (taskInfo instanceof StoredDownloadTask) ? 1 : 2;
        try {
            JSONObject extra = new JSONObject();
            // The ad id key is left out when the id is empty. The package name is put as is, and
            // putOpt skips it when it is null.
            if (!TextUtils.isEmpty(taskInfo.getAdId())) {
                extra.putOpt("download_adid", taskInfo.getAdId());
            }
            extra.putOpt("downloader_info_from", infoFrom);
            extra.putOpt("downloader_pkg_name", taskInfo.getPackageName());
            extra.putOpt("downloader_type", downloadType);
            return extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param downloadTask
     * @param costTime
     * @param downloaderType 阶段耗时上报 4001078
     */
    public static void reportEventWithTime(DownloadTask downloadTask, long costTime, int downloaderType) {
        // The downloader type argument ends up as enum_code, and act code is fixed at 0.
        reportEventDetail(downloadTask, 4001078, costTime, 0, downloaderType);
    }

    public static void reportEventWithCostAndCode(DownloadTask downloadTask, long costTime, int actCode, int downloaderType) {
        reportEventDetail(downloadTask, 4001077, costTime, actCode, downloaderType);
    }

    public static void reportEventDetail(DownloadTask downloadTask, int downloaderStatus, long costTime, int actCode, int downloaderType) {
        StatEvent ev = new StatEvent();
        if (downloadTask != null) {
            ev.setPosId(downloadTask.getStringParam("posId"));
            ev.setAdId(downloadTask.getAdId());
            ev.setTraceId(downloadTask.getTraceId());
        }
        // Ext info stays null when there is no task. Each optional param is written only when
        // non-zero, so a stored zero looks the same as an unset value. cost_time and act_code are
        // always written, even when 0.
        JSONObject extInfo = null;
        if (downloadTask != null) {
            try {
                extInfo = JsonUtil.newObject();
                if (downloadTask.getIntParam("autoDownload") != 0) {
                    extInfo.putOpt("autodownload", downloadTask.getIntParam("autoDownload"));
                }
                if (downloadTask.getIntParam("downloadScene") != 0) {
                    extInfo.putOpt("download_scene", downloadTask.getIntParam("downloadScene"));
                }
                if (downloadTask.getIntParam("actor") != 0) {
                    extInfo.putOpt("actor", downloadTask.getIntParam("actor"));
                }
                if (downloaderType != 0) {
                    extInfo.putOpt("enum_code", downloaderType);
                }
                extInfo.putOpt("cost_time", costTime);
                extInfo.putOpt("act_code", actCode);
            } catch (JSONException e) {
                GDTLogger.e(e.getMessage());
            }
        }
        ev.setExtInfo(extInfo);
        // This path does not check whether the task is managed, so the downloader type here is
        // only 3 or 1. For a null task, getDownloadExtra returns null.
        StatParams statParams = new StatParams(getDownloadExtra(downloadTask,
                MediaCustomDownloaderUtils.isCustomDownloaderAvailable() ? 3 : 1));
        StatTracer.trackEvent(downloaderStatus, 0, ev, statParams);
        String posId = (downloadTask == null ? null : downloadTask.getStringParam("posId"));
        StatTracer.instantReport(posId);
    }


}
