/*
 * Receives the result of a UV report upload: a strategy on success, or error details on failure.
 */
package com.lordaren.fireeye.lib.base.report.uv

import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy

interface IUVReportCallback {

    fun onSuccess(strategy: RqdStrategy?)

    fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?)
}
