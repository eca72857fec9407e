/*
 * A contract for work that can be stopped and asked whether it was stopped.
 */
package com.lordaren.push.http2

interface Cancelable {
    fun cancel()
    fun isCanceled(): Boolean
}
