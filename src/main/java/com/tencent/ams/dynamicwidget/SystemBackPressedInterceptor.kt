/*
 * Single-method callback, usable as a lambda, taking a needClose flag.
 */
package com.tencent.ams.dynamicwidget

fun interface SystemBackPressedInterceptor {
    fun onIntercept(needClose: Boolean)
}
