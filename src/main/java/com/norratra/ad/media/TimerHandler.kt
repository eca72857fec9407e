/*
 * Drives IntervalTimer's ticks on the given looper. Each message recomputes the time left from
 * endTime, then either finishes or ticks. It then schedules the next message so that ticks stay on
 * intervalMs boundaries despite onTick's own running time.
 */
package com.norratra.ad.media

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * ================================================
 * 类的用途: 定时器Handler
 * ================================================
 */
class TimerHandler(private val timer: IntervalTimer, looper: Looper?) : Handler(looper!!) {

    override fun handleMessage(msg: Message) {
        synchronized(this@TimerHandler) {
            if (timer.cancelled) {
                return
            }
            val millisLeft = timer.endTime - SystemClock.elapsedRealtime()

            // 结束
            if (millisLeft <= 0) {
                timer.onFinish()
                // 未结束
            } else {
                timer.remainingMs = millisLeft

                val lastTickStart = SystemClock.elapsedRealtime()
                // 回调剩余时间
                timer.onTick(millisLeft)

                // 计算回调剩余时间花费的时间
                val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
                var delay: Long
                // With 560 ms left, the last message goes out after 560 minus onTick's time, and
                // that run sees millisLeft <= 0 and finishes.
                if (millisLeft < timer.intervalMs) {
                    // 剩余时间不足一个时间间隔, 则延迟 millisLeft - lastTickDuration执行最后一次回调
                    delay = millisLeft - lastTickDuration
                    // 特殊情况：onTick()方法执行耗时超过了剩余时间，
                    // 则立即执行最后一次回调。
                    if (delay < 0) {
                        delay = 0
                    }
                } else {
                    // Example: if onTick takes 30 ms, delay is 970; if it takes 2300 ms, delay
                    // goes -1300, then -300, then 700, skipping two ticks.
                    delay = timer.intervalMs - lastTickDuration
                    // 特殊情况：用户调用的onTick()方法花费了比intervalMs更多的时间来执行。
                    // 在这种情况下，累加intervalMs直到延迟不再为负，即跳到下一个间隔。
                    while (delay < 0) delay += timer.intervalMs
                }
                sendMessageDelayed(obtainMessage(1), delay)
            }
        }
    }

}
