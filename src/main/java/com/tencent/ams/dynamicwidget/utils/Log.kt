/*
 * Forwards every log call to the widget Logger and puts a fixed marker before the tag, so this
 * module's lines can be filtered together.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.fusion.widget.utils.Logger

/**
 * 日志类
 */
object Log {

    /**
     * Joined before the tag by string concatenation, so a null tag shows up as the text null after
     * the marker.
     */
    private const val MARK = " [DynamicWidget] "

    fun d(tag: String?, message: String?) {
        Logger.d(MARK + tag, message)
    }

    fun e(tag: String?, message: String?) {
        Logger.e(MARK + tag, message)
    }

    fun i(tag: String?, message: String?) {
        Logger.i(MARK + tag, message)
    }

    fun v(tag: String?, message: String?) {
        Logger.v(MARK + tag, message)
    }

    fun w(tag: String?, message: String?) {
        Logger.w(MARK + tag, message)
    }

    fun e(tag: String?, message: String?, throwable: Throwable?) {
        Logger.e(MARK + tag, message, throwable)
    }
}
