/*
 * Counts remainingMs down on the main looper, calling onTick about every intervalMs and onFinish
 * once time runs out. start() fixes endTime on the elapsed-realtime clock and posts the first
 * message. TimerHandler then reads endTime and cancelled, and writes remainingMs back on each
 * tick.
 */
package com.norratra.ad.media

import android.os.Looper
import android.os.SystemClock

/**
 * ================================================
 * 类的用途: 定时器
 * ================================================
 */
// 倒计时定时器
abstract class IntervalTimer(
    // 剩余时间
    var remainingMs: Long
) {
    val intervalMs: Long = 1000   // 倒计时间隔时间
    val handler: TimerHandler    // 核心计时器
    var endTime: Long = 0         // 结束时间

    var cancelled =
        false                                               // 是否取消标识

    /**
     * 开始计时
     */
    @Synchronized
    fun start() {
        cancelled = false
        // Zero or negative time calls onFinish at once on the caller's thread and posts nothing.
        if (remainingMs <= 0) {
            onFinish()
            return
        }
        // 获取SystemClock.elapsedRealtime()返回开机到现在运行的时间（包括休眠时间），单位毫秒
        endTime = SystemClock.elapsedRealtime() + remainingMs
        // 用sendMessage方法发消息
        handler.sendMessage(handler.obtainMessage(1))
    }

    init {
        handler = TimerHandler(
            this,
            Looper.getMainLooper()
        )
    }

    /**
     * 抽象计时结束时的回调函数
     */
    abstract fun onFinish()

    /**
     * 抽象写给使用者的回调函数每秒回掉一次，具体使用在这个方法里做
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    abstract fun onTick(millisUntilFinished: Long)
}
