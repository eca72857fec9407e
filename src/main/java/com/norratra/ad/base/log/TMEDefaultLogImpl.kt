package com.norratra.ad.base.log

/**
 * Default implementation that drops every message; a different TMELog is substituted through the
 * proxy mechanism when output is wanted.
 */
class TMEDefaultLogImpl : TMELog {

    override fun v(tag: String, msg: String) {
        // do nothing
    }

    override fun d(tag: String, msg: String) {
        // do nothing
    }

    override fun i(tag: String, msg: String) {
        // do nothing
    }

    override fun w(tag: String, msg: String) {
        // do nothing
    }

    override fun e(tag: String, msg: String) {
        // do nothing
    }

    override fun e(tag: String, msg: String, t: Throwable) {
        // do nothing
    }
}
