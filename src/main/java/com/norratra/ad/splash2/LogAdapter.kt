package com.norratra.ad.splash2

import com.norratra.ad.gif.Logger
import com.norratra.ad.log2.CoreLog

/**
 * 将滑动卡片组件的日志转到 SDK 日志
 */
class LogAdapter : Logger {
    override fun getLevel(): Int = 3

    override fun d(tag: String, msg: String) {
        CoreLog.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        CoreLog.i(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        CoreLog.w(tag, msg)
    }

    override fun e(tag: String, msg: String, th: Throwable?) {
        CoreLog.e(tag, msg, th)
    }
}
