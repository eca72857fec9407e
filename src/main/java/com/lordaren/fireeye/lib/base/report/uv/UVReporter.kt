/*
 * Builds encoded user-activity (UV/DAU) request packages and posts them to the given Handler as
 * upload runnables, with this object as their result callback. After startUVReport, one launch
 * report is sent at once. A hot report repeats every six hours, and a next-day report fires just
 * after the end of each day as given by Utils. Both timed tasks reschedule themselves after each
 * run. The plugin lists saved at start and the looperTimes counter are shared by every report, and
 * a successful upload result can update the cached configuration.
 */
package com.lordaren.fireeye.lib.base.report.uv

import android.os.Handler
import com.lordaren.fireeye.lib.base.CommonCfgManager
import com.lordaren.fireeye.lib.base.ConfigManager
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant
import com.lordaren.fireeye.lib.base.report.upload.PerfUVReportUpload
import com.lordaren.fireeye.lib.base.util.Utils
import kotlin.random.Random

class UVReporter(private val handler: Handler) : IUVReportCallback {
    companion object {
        const val TAG = "UVReporter"
        /**
         * Six hours in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000.
         */
        const val REPORT_DAU_TIMER_INTERVAL = 6 * 60 * 60 * 1000L

        const val UPLOAD_TYPE_LAUNCHED = 1
        const val UPLOAD_TYPE_LOOP = 2
    }

    private var userInfoBean: UserInfoBean? = null
    /**
     * Counts the cold-start and next-day beans built so far; createDauReportData reads it to
     * choose the upload type.
     */
    private var looperTimes = 0
    /**
     * Set only after a successful start; it blocks a second start and any user-id report made
     * before the start.
     */
    private var isStarted = false
    private var enablePluginTypeList: List<String>? = null
    private var inSafeModeList: List<String>? = null

    // 定时循环上报任务
    private val dauReportTimedTask = Runnable {
        FireEyeLog.i(TAG, "[dauReportTimedTask]")
        // A null result means encoding failed: nothing is posted, but the task is still
        // rescheduled below.
        createDauReportData(UserInfoBean.TYPE_LAUNCHED_HOT)?.let {
            handler.post(PerfUVReportUpload(it, this))
        }
        // 执行完成之后添加下次执行任务
        addDauReportTimedTask()
    }

    // 定时次日活跃上报任务
    private val nextDayDauReportTask = Runnable {
        FireEyeLog.i(TAG, "[nextDayDauReportTask]")
        createDauReportData(UserInfoBean.TYPE_NEXT_DAY)?.let {
            handler.post(PerfUVReportUpload(it, this))
        }
        // 执行完成之后添加次日活跃上报任务
        addNextDayDauReportTask()
    }

    /**
     * 添加定时循环上报DAU的定时器
     */
    private fun addDauReportTimedTask() {
        FireEyeLog.i(TAG, "[addDauReportTimedTask] interval=$REPORT_DAU_TIMER_INTERVAL")
        // Reuses the same Runnable instance, so each run schedules exactly one following run.
        handler.postDelayed(dauReportTimedTask, REPORT_DAU_TIMER_INTERVAL)
    }

    private fun addNextDayDauReportTask() {
        val remainTs = Utils.getTodayRemainMillis()
        // When no time remains today, nothing is scheduled and the next-day chain stops.
        if (remainTs > 0) {
            // 默认延迟5秒，另加随机秒数
            var delaySecond = 5
            // 获取次日活跃上报的随机范围
            val nextDayReportRange = CommonCfgManager.nextDayReportRange
            if (nextDayReportRange > 0) {
                // nextInt(range) yields 0 to range-1, so with a range of 60 the delay is 5 to 64
                // seconds.
                delaySecond += Random(System.currentTimeMillis())
                    .nextInt(nextDayReportRange)
            }

            FireEyeLog.i(
                TAG,
                "[addNextDayDauReportTask] remainTs=$remainTs, nextDayReportRange=$nextDayReportRange, delaySecond=$delaySecond"
            )
            // Example: remainTs 3,600,000 and delaySecond 12 fire the task 3,612,000 ms from now.
            handler.postDelayed(nextDayDauReportTask, remainTs + delaySecond * 1000)
        }
    }

    /**
     * app启动时上报一次活跃数据
     */
    private fun coldStartDauReport() {
        FireEyeLog.i(TAG, "[coldStartDauReport]")
        createDauReportData(UserInfoBean.TYPE_LAUNCHED)?.let {
            handler.post(PerfUVReportUpload(it, this))
        }
    }

    /**
     * Returns the encoded request bytes, or null if any encoding stage fails; the user-info
     * package is wrapped in a request package for the startup strategy command.
     */
    private fun createDauReportData(type: Int): ByteArray? {
        // Must run before uploadType is computed, because it may increment looperTimes.
        val bean = createUserInfoBean(type)
        val beans = mutableListOf<UserInfoBean>()
        // Example: the first cold start raises looperTimes from 0 to 1 and gives
        // UPLOAD_TYPE_LAUNCHED; any other type, or a launch after a next-day report has raised the
        // count, gives UPLOAD_TYPE_LOOP.
        val uploadType = if (looperTimes != 1 || type != UserInfoBean.TYPE_LAUNCHED) UPLOAD_TYPE_LOOP else UPLOAD_TYPE_LAUNCHED

        beans.add(bean)
        val pkg = ProtocolHelper.encodeUserInfoPackage(
            beans, enablePluginTypeList, inSafeModeList, uploadType
        )
        if (pkg == null) {
            return null
        }
        val encodeJceStruct = ProtocolHelper.encodeJceStruct(pkg)
        val reqPkg = ProtocolHelper.encode2RequestPkg(
            Global.app,
            Constant.CMD_REQUEST_SECURITY_RQD_STRATEGY_STARTUP,
            encodeJceStruct
        )
        if (reqPkg == null) {
            return null
        }

        // Sends the local config's last update time inside the request package.
        reqPkg.strategylastUpdateTime = ConfigManager.getLocalCfgUpdateTime()
        FireEyeLog.i(
            "ConfigManager",
            "[createDauReportData] reqPkg.strategylastUpdateTime = " + reqPkg.strategylastUpdateTime
        )
        var data = ProtocolHelper.encodeJceStruct(reqPkg)
        // userInfoBean is replaced only when the final encoding succeeds.
        if (null != data) {
            userInfoBean = bean
        }
        return data
    }

    private fun createUserInfoBean(type: Int): UserInfoBean {
        // Only cold-start and next-day beans advance the counter; hot and user-id reports leave it
        // unchanged.
        if (type == UserInfoBean.TYPE_LAUNCHED || type == UserInfoBean.TYPE_NEXT_DAY) {
            looperTimes++
        }

        val bean = UserInfoBean()
        bean.apply {
            this.type = type
            processName = Global.comInfo.processName
            userName = Global.comInfo.userId
            recordTime = System.currentTimeMillis()
            uploadTime = -1
            verName = Global.comInfo.appVersion
            // Only TYPE_LAUNCHED is flagged as a cold start; the remaining fields get fixed
            // defaults.
            coldStart = if (type == UserInfoBean.TYPE_LAUNCHED) 1 else 0
            isFrontProcess = false
            currentActivityName = "unknown"
            resumeTime = 0
            pauseTime = 0
            lastSessionTime = 0
            intervalOfColdLaunch = 0
            userKeyValue = null
            serverKeyValue = null
            userSceneTag = -1
            serverSceneTag = -1
        }
        return bean
    }

    override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
        if (t != null) {
            FireEyeLog.e(TAG, "[onFailure] errorCode=$errorCode, errorMsg=$errorMsg", t)
        } else {
            FireEyeLog.e(TAG, "[onFailure] errorCode=$errorCode, errorMsg=$errorMsg")
        }
    }

    override fun onSuccess(strategy: RqdStrategy?) {
        FireEyeLog.i(TAG, "[onSuccess] strategy=$strategy")
        // The config is updated only when ConfigManager.OPEN is set and the server returned a
        // strategy; failures are only logged.
        if (ConfigManager.OPEN && strategy != null) {
            // 如果有配置更新，则更新缓存
            ConfigManager.updateConfig(strategy)
        }
    }

    /**
     * 用户手动设置 user id 时需要立刻上报
     */
    fun onUserIdChanged(userId: String?) {
        FireEyeLog.i(TAG, "[onUserIdChanged] userId=$userId, isStarted=$isStarted")
        // User-id changes made before startUVReport succeeds are dropped, not queued.
        if (isStarted) {
            createDauReportData(UserInfoBean.TYPE_USER_SET_USERID)?.let {
                handler.post(PerfUVReportUpload(it, this))
            }
        }
    }

    fun startUVReport(enablePluginTypeList: List<String>, inSafeModeList: List<String>) {
        if (isStarted) {
            FireEyeLog.i(TAG, "[startUVReport] already start")
            return
        }
        FireEyeLog.i(
            TAG,
            "[startUVReport] enablePluginTypeList=$enablePluginTypeList, inSafeModeList=$inSafeModeList"
        )
        // 没有已实际使能的插件，无需采集上报产生的UV信息
        if (enablePluginTypeList.isEmpty()) {
            // Returns without setting isStarted, so a later call with enabled plugins can still
            // start.
            FireEyeLog.i(TAG, "[startUVReport] enable plugin is empty, return")
            return
        }

        // Stored before the first report because createDauReportData reads both lists.
        this.enablePluginTypeList = enablePluginTypeList
        this.inSafeModeList = inSafeModeList
        // 启动时上报一次
        coldStartDauReport()
        // 添加定时上报任务
        addDauReportTimedTask()
        addNextDayDauReportTask()
        // Set last; none of the calls above read it.
        isStarted = true
    }
}
