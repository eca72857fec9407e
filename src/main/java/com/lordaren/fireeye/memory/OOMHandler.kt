/*
 * Records out-of-memory crashes to disk and uploads them on a later call. onCrashHappen sorts the
 * crash message by substring. Depending on the match, it writes an oom_info.json into a per-type
 * directory from FileUtil, holding either thread or fd data with a summary, or a crash UUID and
 * analysis flag next to a forked heap dump. checkAndroidUploadOOMFile waits 10 seconds, then scans
 * ReportModule.baseDir for "_oom" directories. For each one it reads the UUID and flag back, zips
 * the directory, reports it through MemoryManager.memoryPlugin and deletes it. Directories that
 * hold a non-empty hprof are only handled on Wi-Fi and are otherwise left in place.
 */
package com.lordaren.fireeye.memory

import android.text.TextUtils
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.cosupload.BizDomain
import com.lordaren.fireeye.lib.base.report.CosFile
import com.lordaren.fireeye.lib.base.report.Extra
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.util.NetworkUtil
import com.lordaren.fireeye.memory.analysis.AnalysisResult
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.report.ReportModule
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postDelay
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import org.json.JSONObject

internal object OOMHandler {
    private val TAG = "OOMHandler"
    /**
     * Only children of ReportModule.baseDir whose names end with this suffix are scanned by
     * uploadOOMFileWhenNeed.
     */
    internal val OOM_DIR_SUFFIX = "_oom"

    /**
     * Written as "key:value" lines into oom_info.json and found again by readCrashUUID through a
     * plain substring match, with the crash UUID key tested first.
     */
    private val KEY_ANALYSIS_HPROF = "analysisHprof"
    private val KEY_CRASH_UUID = "crashUUID"

    private val OOM_INFO_FILE_NAME = "oom_info.json"

    // java oom 信息格式: "Failed to allocate a" ... OOM
    private val OOM_DALVIK1 = "Failed to allocate a"
    /**
     * A message counts as a Java heap OOM only when both substrings appear anywhere in it.
     */
    private val OOM_DALVIK2 = "OOM"

    // oom type
    // 0: dalvik limit
    // 1: create thread, vm thread limit
    // 2: create thread, max threads limit
    // 3: create JNI Env fail
    private val OOM_TYPE_DALVIK_LIMIT = 0
    private val OOM_TYPE_CREATE_THREAD_VM_LIMIT = 1
    private val OOM_TYPE_CREATE_THREAD_MAX_LIMIT = 2
    private val OOM_TYPE_CREATE_JNI_FAIL = 3

    // native oom 信息格式: pthread_create ... "failed: Try again" / "failed: Out of memory"
    private val OOM_PTHREAD_CREATE = "pthread_create"
    /**
     * Each is matched together with OOM_PTHREAD_CREATE; "Try again" is tested first, so a message
     * containing both ends in the branch that dumps nothing.
     */
    private val OOM_THREAD_VM_LIMIT = "failed: Try again"
    private val OOM_THREAD_LIMIT = "failed: Out of memory"

    private val OOM_CREATE_JNI = "Could not allocate JNI Env"

    /**
     * Copies every entry of the map from MemoryEvent.attachBusinessInfo into a JSONObject; when
     * that returns null, mBusinessInfo becomes "{}".
     */
    private fun appendBusinessInfo(oomInfo: AnalysisResult) {
        val bInfo = JSONObject()
        MemoryEvent.attachBusinessInfo()?.apply {
            for (entry in this) {
                bInfo.put(entry.key, entry.value)
            }
        }
        oomInfo.mBusinessInfo = bInfo.toString()
    }

    /**
     * Asks FileUtil for the directory of this type, creates it with any missing parents, and
     * returns the path string; a failed mkdirs is not checked.
     */
    private fun getOOMDir(type: Int): String {
        val oomDir = FileUtil.getDir(
            type = type, memoryType = MemoryType.OOM
        )
        val oomFolder = File(oomDir)
        if (!oomFolder.exists()) {
            oomFolder.mkdirs()
        }
        return oomDir
    }

    /**
     * Only a file named oom_info.json is parsed. A line containing the UUID key yields everything
     * after its first colon, and the flag is true only when that remainder is exactly "true".
     * Later matching lines overwrite earlier ones. If the file is absent or unreadable the result
     * is (null, true).
     */
    private fun readCrashUUID(oomDir: File): Pair<String?, Boolean> {
        var crashUUID: String? = null
        var analysisHprof = true
        oomDir.listFiles()?.forEach { file ->
            if (OOM_INFO_FILE_NAME == file.name) {
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(FileReader(file))
                    reader.lineSequence().forEach {
                        if (it.contains(KEY_CRASH_UUID)) {
                            crashUUID = it.substring(it.indexOf(":") + 1)
                        } else if (it.contains(KEY_ANALYSIS_HPROF)) {
                            analysisHprof = it.substring(it.indexOf(":") + 1) == "true"
                        }
                    }
                } catch (t: Throwable) {
                    MLog.i(TAG, "readCrashUUID error, ${t.message}")
                } finally {
                    // Closed in finally so the reader is released even when parsing throws; the
                    // error is only logged and the defaults gathered so far are returned.
                    reader?.close()
                }
            }
        }
        return Pair(crashUUID, analysisHprof)
    }

    /**
     * A null or empty path reports nothing. A present non-empty hprof with auto-analysis off is
     * reported as TYPE_HPROF_BACK_ANALYSIS through cos at any size; every other zip is reported as
     * TYPE_OOM.
     */
    private fun uploadOOMFile(
        zipPath: String?, crashUUID: String?, hasHprof: Boolean, analysisHprof: Boolean
    ) {
        MLog.i(TAG, "[uploadOOMFile] zipPath:$zipPath")
        zipPath?.let {
            if (it.isEmpty()) {
                return
            }
            val zipFile = File(it)
            if (zipFile.exists() && zipFile.length() > 0) {
                if (hasHprof && !analysisHprof) {
                    //存在hprof，但未开启自动分析，也需要上报文件
                    MemoryManager.memoryPlugin?.reportIssue(
                        Issue(
                            MemoryPlugin.TYPE_HPROF_BACK_ANALYSIS,
                            MemoryPlugin.PERF_NAME_OOM,
                            JSONObject(),
                            null,
                            extra = Extra(crashUUID),
                            cosFiles = mutableListOf(
                                CosFile(
                                    BizDomain.MEMORY_DUMP, zipFile.absolutePath
                                )
                            )
                        )
                    )
                } else {
                    // files below 1MB are attached directly, larger ones go through cos
                    val uploadCos = zipFile.length() >= 1024 * 1024
                    // Exactly one of files and cosFiles gets the zip: for example, a 512 KB zip
                    // goes into files, while a 2 MB zip (or exactly 1,048,576 bytes) goes into
                    // cosFiles under BizDomain.OOM.
                    val issue = Issue(
                        MemoryPlugin.TYPE_OOM, MemoryPlugin.PERF_NAME_OOM, JSONObject(),
                        files = mutableListOf<IssueFile>().apply {
                            if (!uploadCos) {
                                add(
                                    IssueFile(
                                        zipFile.name, zipFile.absolutePath
                                    )
                                )
                            }
                        },
                        extra = Extra(crashUUID),
                        cosFiles = mutableListOf<CosFile>().apply {
                            if (uploadCos) {
                                add(
                                    CosFile(
                                        BizDomain.OOM, zipFile.absolutePath
                                    )
                                )
                            }
                        })

                    //oom 上报
                    MemoryManager.memoryPlugin?.reportIssue(issue)
                }
                MLog.i(TAG, "[uploadOOMFile] reportIssue end.")
            } else {
                // A zero-length zip is discarded without a report; the caller still removes the
                // source directory afterwards.
                if (zipFile.exists()) {
                    zipFile.delete()
                }
            }
        }
    }

    /**
     * Runs uploadOOMFileWhenNeed 10,000 ms later through postDelay and logs any throwable instead
     * of letting it escape the posted task.
     */
    fun checkAndroidUploadOOMFile() {
        postDelay({
            try {
                uploadOOMFileWhenNeed()
            } catch (t: Throwable) {
                MLog.e(TAG, "[checkAndroidUploadOOMFile] fail", t)
            }
        }, 10 * 1000)
    }

    private fun uploadOOMFileWhenNeed() {
        MLog.i(TAG, "[uploadOOMFileWhenNeed] begin.")
        val baseFile = File(ReportModule.baseDir)
        if (!baseFile.exists() || !baseFile.isDirectory) {
            MLog.i(TAG, "[uploadOOMFileWhenNeed] dir($baseFile) NOT exists.")
            return
        }
        baseFile.listFiles { _, name ->
            name.endsWith(OOM_DIR_SUFFIX)
        }.forEach {
            MLog.i(TAG, "[uploadOOMFileWhenNeed] begin handle dir:$it")
            if (!it.isDirectory) {
                // Skips only this entry; the loop goes on with the next matching directory.
                return@forEach
            }
            val files = it.listFiles()
            // A null listing is treated the same as an empty one and goes to the branch that
            // deletes the directory.
            if (files?.isNotEmpty() == true) {
                MLog.i(TAG, "[uploadOOMFileWhenNeed] dir:$it size:${files.size}")
                //read uuid
                val uuidAndAnalysis = readCrashUUID(it)
                val crashUUID: String? = uuidAndAnalysis.first
                val analysisHprof = uuidAndAnalysis.second
                var hasHprof = false
                // Only files whose extension is exactly "hprof" and whose length is above zero
                // count, so a zero-length dump left by a failed dump does not block upload on
                // mobile data.
                it.listFiles()?.forEach { file ->
                    if ("hprof" == file.extension && file.length() > 0) {
                        MLog.i(TAG, "[uploadOOMFileWhenNeed] find hprof file:${file.absolutePath}")
                        hasHprof = true
                    }
                }
                MLog.i(
                    TAG,
                    "[uploadOOMFileWhenNeed] crashUUID:$crashUUID, hasHprof:$hasHprof, analysisHprof:$analysisHprof"
                )
                // The directory is kept untouched here so a later call on Wi-Fi can upload it;
                // directories without a heap dump upload on any network.
                if (hasHprof && !NetworkUtil.isWifiNetwork(Global.app)) {
                    MLog.i(TAG, "[uploadOOMFileWhenNeed] hasHprof and not wifi network, break.")
                    return@forEach
                }
                //zip
                val zipPath = try {
                    // The zip name carries the current time in milliseconds. If zipping fails, the
                    // path is null, uploadOOMFile ignores it, and the directory below is still
                    // removed.
                    FileUtil.zip(it.absolutePath, "java_dump_${System.currentTimeMillis()}.zip")
                } catch (t: Throwable) {
                    MLog.e(TAG, "[uploadOOMFileWhenNeed] zip fail", t)
                    null
                }
                //上报
                uploadOOMFile(zipPath, crashUUID, hasHprof, analysisHprof)
                //删除文件
                if (it.exists()) {
                    // Removed after the upload attempt whatever reportIssue did, so each directory
                    // is reported at most once.
                    FileUtil.removeFolder(it)
                }
            } else {
                MLog.i(TAG, "[uploadOOMFileWhenNeed] dir:$it is empty, delete it.")
                it.delete()
            }
        }
        MLog.i(TAG, "[uploadOOMFileWhenNeed] end.")
    }

    /**
     * Branches are tested in order and only the first match writes anything. The pthread_create
     * cases win over the JNI case, and the JNI case wins over the Dalvik case. The method returns
     * early when the message is null or when Constants.App.application is null.
     */
    fun onCrashHappen(exceptionUuid: String?, exceptionMsg: String?) {
        MLog.e(
            TAG, "[onCrashHappen] exceptionUuid:$exceptionUuid, exceptionMsg:$exceptionMsg"
        )
        if (exceptionMsg == null) {
            return
        }
        Constants.App.application ?: return
        if (exceptionMsg.contains(OOM_PTHREAD_CREATE) && exceptionMsg.contains(OOM_THREAD_VM_LIMIT)) {
            // vm thread limit: nothing is dumped
        } else if (exceptionMsg.contains(OOM_PTHREAD_CREATE) && exceptionMsg.contains(OOM_THREAD_LIMIT)) {
            //dump thread
            MLog.i(TAG, "[onCrashHappen] begin dump thread")
            val oomDir = getOOMDir(OOM_TYPE_CREATE_THREAD_MAX_LIMIT)
            val oomInfo = AnalysisResult()
            oomInfo.mThreadInfo = MemoryUtil.readThreadList()
            oomInfo.mSummaryInfo = MemoryUtil.summary()
            appendBusinessInfo(oomInfo)
            // The first line is "time_type: " plus the last path segment of oomDir; for example a
            // dir ending in "/abc" gives "time_type: abc". No analysis flag is written here, so
            // readCrashUUID falls back to true.
            var content = "time_type: ${oomDir.substringAfterLast(File.separator)}\n$oomInfo"
            // The UUID line goes in only when the UUID is non-empty; otherwise readCrashUUID
            // returns a null UUID for this directory.
            if (!TextUtils.isEmpty(exceptionUuid)) {
                content = "${KEY_CRASH_UUID}:$exceptionUuid\n$content"
            }
            FileUtil.save(content, "$oomDir/${OOM_INFO_FILE_NAME}")
            MLog.i(TAG, "[onCrashHappen] dump thread success")
        } else if (exceptionMsg.contains(OOM_CREATE_JNI)) {
            //create jni fail
            //dump smaps and fd status
            MLog.i(TAG, "[onCrashHappen] begin dump smaps and fd")
            val oomDir = getOOMDir(OOM_TYPE_CREATE_JNI_FAIL)
            val oomInfo = AnalysisResult()
            oomInfo.mFdInfo = MemoryUtil.readFdList()
            oomInfo.mSummaryInfo = MemoryUtil.summary()
            appendBusinessInfo(oomInfo)
            // Same layout as the thread branch, but with the fd list in place of the thread list.
            var content = "time_type: ${oomDir.substringAfterLast(File.separator)}\n$oomInfo"
            if (!TextUtils.isEmpty(exceptionUuid)) {
                content = "${KEY_CRASH_UUID}:$exceptionUuid\n$content"
            }
            FileUtil.save(content, "$oomDir/${OOM_INFO_FILE_NAME}")
            MLog.i(TAG, "[onCrashHappen] dump smaps and fd success")
        } else if (exceptionMsg.contains(OOM_DALVIK1) && exceptionMsg.contains(OOM_DALVIK2)) {
            //dump java hprof
            MLog.i(TAG, "[onCrashHappen] begin dump hprof")
            var result = false
            val oomDir = getOOMDir(OOM_TYPE_DALVIK_LIMIT)
            val hprofFile = "$oomDir/java_dump.hprof"
            // The heap dump is tried only when the native library flag is set. A failed or skipped
            // dump leaves result false, but oom_info.json is still written, so the directory is
            // later uploaded without an hprof.
            if (MemoryUtil.sIsSoLoaded) {
                try {
                    // The target file ends in ".hprof", which is the extension
                    // uploadOOMFileWhenNeed checks when it decides on Wi-Fi and back-analysis
                    // handling.
                    result = ForkStripHeapDumper.getInstance().dump(hprofFile)
                } catch (t: Throwable) {
                    MLog.e(TAG, "dump exception!", t)
                }
            }
            // A null exceptionUuid is written as the text "null", which readCrashUUID returns as
            // the string "null". The flag comes from MemoryManager.config.
            val content = "$KEY_CRASH_UUID:$exceptionUuid\n$KEY_ANALYSIS_HPROF:${MemoryManager.config.analysisHprof}"
            FileUtil.save(content, "$oomDir/${OOM_INFO_FILE_NAME}")
            MLog.i(TAG, "[onCrashHappen] dump hprof result:$result")
        }
    }
}
