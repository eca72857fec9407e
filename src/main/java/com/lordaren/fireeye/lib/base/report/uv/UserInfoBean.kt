/*
 * Holds one UV report record, which UVReporter fills in and passes to the protocol encoder.
 */
package com.lordaren.fireeye.lib.base.report.uv

class UserInfoBean {

    companion object {
        // 冷启动
        const val TYPE_LAUNCHED = 1
        // 用户手动设置user id
        const val TYPE_USER_SET_USERID = 2
        // 次日活跃
        const val TYPE_NEXT_DAY = 3
        // 循环上报的周期性任务
        const val TYPE_LAUNCHED_HOT = 4
    }
    /**
     * Defaults to 0, which matches none of the TYPE constants.
     */
    var type: Int = 0
    var processName: String? = null
    var userName: String? = null
    var recordTime: Long = 0
    var uploadTime: Long = 0
    var verName: String? = null
    /**
     * 1 for a cold start, otherwise 0.
     */
    var coldStart: Int = 0
    var isFrontProcess: Boolean = false
    var currentActivityName: String = "unknown"
    var resumeTime: Long = 0
    var pauseTime: Long = 0
    var lastSessionTime: Long = 0
    var lastSessionId: String? = null
    var intervalOfColdLaunch: Long = 0
    var userKeyValue: Map<String, String>? = null
    var serverKeyValue: Map<String, String>? = null
    var userSceneTag: Int = -1
    var serverSceneTag: Int = -1
}
