package com.norratra.ad.base.log

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.proxy.ProxyImplementation

/**
 * Description: 用于输出日志的接口. 通过代理机制, 可以移花接木, 或是做额外的通知处理
 */
@ProxyImplementation(impl = "com.norratra.ad.base.log.TMEDefaultLogImpl")
interface TMELog : Proxiable {
    /**
     * 日志等级: verbose
     */
    fun v(tag: String, msg: String)

    /**
     * 日志等级: debug
     */
    fun d(tag: String, msg: String)
    /**
     * 日志等级: info
     */
    fun i(tag: String, msg: String)
    /**
     * 日志等级: warn
     */
    fun w(tag: String, msg: String)
    /**
     * 日志等级: error
     */
    fun e(tag: String, msg: String)
    /**
     * 日志等级: error
     */
    fun e(tag: String, msg: String, t: Throwable)
}
