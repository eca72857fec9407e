/*
 * Polls whether a view still meets its exposure check, on the main looper, and reports the result
 * to a soft-referenced callback. checkVisibility reports true and stops once the check fails;
 * while it passes, it re-queues itself one second later. Each queued tick lowers the shared
 * countdown and reports false when it hits zero. Callers set viewRef and callbackRef before
 * calling checkVisibility. If either reference has been cleared, false goes to the callback if it
 * still exists.
 */
package com.norratra.ad.exposure2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.exposure.ExposeRatioUtil
import java.lang.ref.SoftReference

/**
 * 每秒检查一次View是否达到曝光：未达到时回调true，View或回调失效、倒计时结束时回调false
 */
class ViewNoVisibleChecker {

    private val NOTIFY_MESSAGE = 1001

    /**
     * Ticks left before timeout: starting at 60 with one tick per second, the timeout comes after
     * about 60 seconds of passing checks.
     */
    @Volatile
    private var countdown = 60

    var viewRef: SoftReference<View>? = null
    var callbackRef: SoftReference<ValueCallback<Boolean?>>? = null

    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    NOTIFY_MESSAGE -> {
                        countdown--
                        if (countdown <= 0) {
                            callbackRef?.get()?.onReceiveValue(false)
                            countdown = 60
                            return
                        }
                        checkVisibility()
                    }
                }
            }
        }

    fun checkVisibility() {
        // Drops any queued tick first, so repeated calls never run parallel one-second loops.
        handler.removeMessages(NOTIFY_MESSAGE)
        if (viewRef?.get() == null || callbackRef?.get() == null) {
            callbackRef?.get()?.onReceiveValue(false)
            return
        }

        if (!ExposeRatioUtil.isViewVisible(
                viewRef?.get(),
                50, true, false, false)) {
            CoreLog.d("ViewNoVisibleCheck", "checkNoVisible \u672a\u8fbe\u5230\u66dd\u5149 \u505c\u6b62")
            callbackRef?.get()?.onReceiveValue(true)
            // Resetting here lets a later checkVisibility start a fresh 60-tick window.
            countdown = 60
            return
        } else {
            CoreLog.d("ViewNoVisibleCheck", "checkNoVisible \u8fbe\u5230\u66dd\u5149 \u7ee7\u7eed\u68c0\u6d4b")
            handler.sendEmptyMessageDelayed(NOTIFY_MESSAGE, 1000)
        }
    }
}
