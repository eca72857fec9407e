/*
 * Callback that receives whether an operation succeeded as a single Boolean.
 */
package com.lordaren.fireeye.memory.report

interface IReportResult {

    fun onResult(succ: Boolean)
}
