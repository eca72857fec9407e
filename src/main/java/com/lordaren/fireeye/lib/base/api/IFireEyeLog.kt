/*
 * Declares five method names, each overloaded as a tag-and-message form and a form that also takes
 * a Throwable, so implementations choose where output goes.
 */
package com.lordaren.fireeye.lib.base.api

/**
 * 日志打印接口
 */

interface IFireEyeLog {

    fun v(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)

    fun v(tag: String, msg: String, tr: Throwable)

    fun w(tag: String, msg: String, tr: Throwable)

    fun i(tag: String, msg: String, tr: Throwable)

    fun d(tag: String, msg: String, tr: Throwable)

    fun e(tag: String, msg: String, tr: Throwable)

}
