/*
 * Turns a throwable's printed stack trace into a string by writing it through a PrintWriter into a
 * StringWriter and returning the collected text.
 */
package com.norratra.ad.diagnostics

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 异常栈转string
 */
object StackTraces {
    @JvmStatic
    fun getStackTrace(throwable: Throwable?): String {
        // A null throwable gives an empty string, and no writers are created.
        if (null == throwable) {
            return ""
        }
        val sw = StringWriter()
        var pw: PrintWriter? = null
        try {
            pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            pw.flush()
            sw.flush()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                pw!!.close()
                sw.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return sw.toString()
    }
}
