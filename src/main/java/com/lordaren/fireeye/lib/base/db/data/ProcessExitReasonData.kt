/*
 * Models one process-exit record taken from the platform's ApplicationExitInfo and moves it
 * between three forms: the framework object, a database row and a report JSON object. Data enters
 * through convertApplicationExitInfoToProcessExitReasonData, which resolves readable labels, saves
 * any trace stream to a file under the library directory and gathers memory figures into extra.
 * toContentValues and convertCursorToProcessExitReasonData write and read the same column names,
 * and toReportJson flattens the record for upload. Records exist only on Android R and later,
 * because the converter returns null below it and both classification checks return false there.
 */
package com.lordaren.fireeye.lib.base.db.data

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.ContentValues
import android.database.Cursor
import android.os.Build
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.util.ReflectUtil
import com.lordaren.fireeye.lib.base.util.download.saveToFile
import java.io.File
import org.json.JSONObject

/**
 * Each constructor field maps to one column written by toContentValues. isForeground and playState
 * come from the caller, not from the exit info, and attachFile holds either an absolute path or an
 * empty string.
 */
data class ProcessExitReasonData(
    val processName: String,
    /**
     * 进程的结束时间戳,毫秒
     */
    val timestamp: Long,
    val reason: Int,
    val reasonStr: String,
    val subReason: Int,
    val subReasonStr: String,
    val isForeground: Int,
    val playState: Int,
    val status: Int,
    val importance: Int,
    val importanceStr: String,
    val attachFile: String,
    val extra: JSONObject
) {
    /**
     * These are declared outside the constructor, so data class equals, hashCode, copy and
     * toString ignore them, and they are not written to the database. A record read back from a
     * cursor has both null until they are set again.
     */
    var relatedId: String? = null
    var relatedType: String? = null

    /**
     * Below Android R this always answers false, so no record is treated as a crash or ANR there.
     */
    fun isCrashOrAnr(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return reason == ApplicationExitInfo.REASON_ANR ||
                    reason == ApplicationExitInfo.REASON_CRASH ||
                    reason == ApplicationExitInfo.REASON_CRASH_NATIVE
        }
        return false
    }

    /**
     * 是否是需要立即上报的类型
     */
    fun isNeedReportRightNowType(): Boolean {
        // Answers true for the same reasons as isCrashOrAnr plus low-memory and excessive-resource
        // kills; any other reason, or any device below R, answers false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return reason == ApplicationExitInfo.REASON_ANR ||
                    reason == ApplicationExitInfo.REASON_CRASH ||
                    reason == ApplicationExitInfo.REASON_CRASH_NATIVE ||
                    reason == ApplicationExitInfo.REASON_LOW_MEMORY ||
                    reason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE
        }
        return false
    }

    /**
     * Column names here must match those read in convertCursorToProcessExitReasonData. extra is
     * stored as its JSON text, and insert_ts is the time the row was built, which differs from ts,
     * the time the process exited.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("proc", processName)
        values.put("ts", timestamp)
        values.put("reason", reason)
        values.put("reason_str", reasonStr)
        values.put("sub_reason", subReason)
        values.put("sub_reason_str", subReasonStr)
        values.put("is_foreground", isForeground)
        values.put("play_state", playState)
        values.put("status", status)
        values.put("importance", importance)
        values.put("importance_str", importanceStr)
        values.put("att_file", attachFile)
        values.put("extra", extra.toString())
        values.put("insert_ts", System.currentTimeMillis())
        return values
    }

    fun toReportJson(): JSONObject {
        val json = JSONObject()
        json.put("proc", processName)
        json.put("ts", timestamp)
        json.put("reason", reason)
        json.put("reasonStr", reasonStr)
        json.put("subReason", subReason)
        json.put("subReasonStr", subReasonStr)
        json.put("isForeground", isForeground)
        json.put("status", status)
        json.put("importance", importance)
        json.put("importanceStr", importanceStr)
        // Extra keys are copied flat into the top level rather than nested, so a record whose
        // extra holds pss 2048 reports "pss":2048 beside "proc". An extra key equal to a field
        // name would replace that field. playState and attachFile are not part of the report.
        for (key in extra.keys()) {
            json.put(key, extra.opt(key))
        }
        // Added only when set, so a missing key means no related record was attached.
        relatedId?.let { json.put("relatedId", it) }
        relatedType?.let { json.put("relatedType", it) }
        return json
    }

    companion object {
        private const val TAG = "ProcessExitReasonData"

        /**
         * Keys used inside extra; through toReportJson they also become top-level report keys.
         */
        private const val KEY_PSS = "pss"
        private const val KEY_RSS = "rss"
        private const val KEY_DESC = "desc"

        @JvmStatic
        fun convertApplicationExitInfoToProcessExitReasonData(
            exitInfo: ApplicationExitInfo,
            isForeground: Int = 0,
            playState: Int = 0
        ): ProcessExitReasonData? {
            // Returns null below R, since every exit-info field read below needs the R API.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val reason = exitInfo.reason;
                // Prefer the framework's hidden helpers, fall back to the local mapping
                val reasonStr = ReflectUtil.invoke(exitInfo, "reasonCodeToString", arrayOf(reason)) as? String
                    ?: reasonCodeToString(reason);
                // mSubReason is read from a private field by reflection. When it cannot be read as
                // an Int, -1 is stored, and the sub-reason label falls back to the literal "NULL"
                // when no String comes back.
                val subReason = ReflectUtil.getObjectFieldValue(exitInfo, "mSubReason") as? Int
                    ?: -1
                val subReasonStr = ReflectUtil.invoke(exitInfo, "subreasonToString", arrayOf(subReason)) as? String
                    ?: "NULL"
                val importance = exitInfo.importance
                val importanceStr = importanceCodeToString(importance)
                FireEyeLog.i(
                    TAG, "reason=$reason, reasonStr=$reasonStr, subReason=$subReason, " +
                            "subReasonStr=$subReasonStr, importance=$importance, " +
                            "importanceStr=$importanceStr, $exitInfo"
                )
                // The trace is copied to a file named from the process name and the current time,
                // so process "main" at 12345 ms gives proc_exit_main_12345. attachFile is empty
                // when the library directory is unset, when the exit info has no trace stream, or
                // when saving reports failure.
                val attachFile = Global.fireEyeDir?.let { fireEyeDir ->
                    exitInfo.traceInputStream?.let {
                        val file = File(
                            fireEyeDir,
                            "proc_exit_${exitInfo.processName}_${System.currentTimeMillis()}"
                        )
                        if (it.saveToFile(file, 0L, null)) {
                            file.absolutePath
                        } else {
                            ""
                        }
                    }
                } ?: ""
                return ProcessExitReasonData(
                    exitInfo.processName,
                    exitInfo.timestamp,
                    reason,
                    reasonStr,
                    subReason,
                    subReasonStr,
                    isForeground,
                    playState,
                    exitInfo.status,
                    importance,
                    importanceStr,
                    attachFile,
                    generateExtra(exitInfo)
                )
            }
            return null
        }

        /**
         * SuppressLint covers lint's warning that getColumnIndex may return -1. A null cursor
         * gives null; otherwise the current row is read as is, so the caller must already have
         * moved the cursor onto a row. insert_ts is not read back.
         */
        @SuppressLint("Range")
        fun convertCursorToProcessExitReasonData(cursor: Cursor?): ProcessExitReasonData? {
            return cursor?.let {
                return ProcessExitReasonData(
                    it.getString(it.getColumnIndex("proc")),
                    it.getLong(it.getColumnIndex("ts")),
                    it.getInt(it.getColumnIndex("reason")),
                    it.getString(it.getColumnIndex("reason_str")),
                    it.getInt(it.getColumnIndex("sub_reason")),
                    it.getString(it.getColumnIndex("sub_reason_str")),
                    it.getInt(it.getColumnIndex("is_foreground")),
                    it.getInt(it.getColumnIndex("play_state")),
                    it.getInt(it.getColumnIndex("status")),
                    it.getInt(it.getColumnIndex("importance")),
                    it.getString(it.getColumnIndex("importance_str")),
                    it.getString(it.getColumnIndex("att_file")),
                    JSONObject(it.getString(it.getColumnIndex("extra")))
                )
            }
        }

        /**
         * Local fallback for reason labels. Any code not listed, such as 99, becomes its decimal
         * text "99". The result is stored in reason_str and reported as reasonStr, so changing a
         * label changes stored and reported text.
         */
        private fun reasonCodeToString(reason: Int): String {
            return when (reason) {
                ApplicationExitInfo.REASON_ANR -> "ANR"
                ApplicationExitInfo.REASON_CRASH -> "APP CRASH(EXCEPTION)"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "APP CRASH(NATIVE)"
                ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY DIED"
                ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE RESOURCE USAGE"
                ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
                ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION FAILURE"
                ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
                ApplicationExitInfo.REASON_OTHER -> "OTHER KILLS BY SYSTEM"
                ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION CHANGE"
                ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
                ApplicationExitInfo.REASON_UNKNOWN -> "UNKNOWN"
                ApplicationExitInfo.REASON_USER_REQUESTED -> "USER REQUESTED"
                ApplicationExitInfo.REASON_USER_STOPPED -> "USER STOPPED"
                ApplicationExitInfo.REASON_FREEZER -> "FREEZER"
                ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE -> "STATE CHANGE"
                ApplicationExitInfo.REASON_PACKAGE_UPDATED -> "PACKAGE UPDATED"
                else -> reason.toString()
            }
        }

        /**
         * Uses the same fallback as reasonCodeToString: an unlisted importance such as 123 becomes
         * "123".
         */
        private fun importanceCodeToString(importance: Int): String {
            return when (importance) {
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED -> "IMPORTANCE_CACHED"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY -> "IMPORTANCE_EMPTY"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND -> "IMPORTANCE_FOREGROUND"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE -> "IMPORTANCE_FOREGROUND_SERVICE"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE -> "IMPORTANCE_GONE"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE -> "IMPORTANCE_PERCEPTIBLE"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26 -> "IMPORTANCE_PERCEPTIBLE_PRE_26"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE -> "IMPORTANCE_SERVICE"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING -> "IMPORTANCE_TOP_SLEEPING"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING_PRE_28 -> "IMPORTANCE_TOP_SLEEPING_PRE_28"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> "IMPORTANCE_VISIBLE"
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE -> "IMPORTANCE_CANT_SAVE_STATE"
                else -> importance.toString()
            }
        }

        /**
         * pss and rss are always present, while desc is added only when the exit info carries a
         * description. Below R the result is an empty object.
         */
        private fun generateExtra(exitInfo: ApplicationExitInfo): JSONObject {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val json = JSONObject()
                json.put(KEY_PSS, exitInfo.pss)
                json.put(KEY_RSS, exitInfo.rss)
                exitInfo.description?.let {
                    json.put(KEY_DESC, it)
                }
                json
            } else {
                JSONObject()
            }
        }
    }
}
