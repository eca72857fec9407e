/*
 * Starts crash monitoring and schedules crash uploads through the shared TaskExecutor. initMonitor
 * starts CrashMonitor at once when the executor is ready, and otherwise hands it a MonitorStarter
 * task. triggerUploadCrash uses the shared CrashUploader.uploading flag to gate uploads, and here
 * it clears that flag only when monitoring is disabled.
 */
package com.norratra.ad.crash

import android.content.Context
import com.norratra.ad.base.proxy.CrashMonitorService
import com.norratra.ad.common.executor.ThreadType
import com.norratra.ad.common.executor.TaskExecutor
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.crashreport.CrashMonitor
import com.norratra.ad.crashreport.CrashUploadTasks
import com.norratra.ad.crashreport.CrashUploader

class CrashMonitorServiceImpl : CrashMonitorService {

    override fun initMonitor(context: Context) {
        if (TaskExecutor.isReady()) {
            CrashMonitor.instance.start(context)
        } else {
            TaskExecutor.execute(MonitorStarter(context))
        }
    }

    /**
     * 触发上报crash
     */
    override fun triggerUploadCrash() {
        // 防并发
        if (CrashUploader.uploading.getAndSet(true)) {
            // getAndSet returns the old value, so any caller that finds it already true leaves
            // without queuing a second upload.
            return
        }
        // The flag was set above and is cleared on this path before returning here.
        if (!CrashMonitor.instance.isEnabled()) {
            Logger.log("CRASH:CrashUploader", "[uploadCrash] crash监控已关闭 不需要上传了")
            CrashUploader.uploading.set(false)
            return
        }
        try {
            TaskExecutor.execute(ThreadType.SERIAL, CrashUploadTasks.uploadTask)
        } catch (e: Exception) {
        }

    }
}
