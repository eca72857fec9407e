/*
 * Packages memory diagnostics from a dump directory and an optional hprof heap dump into zip
 * files, and hands them to the memory plugin as issues for upload. start zips the hprof and the
 * directory, then picks one of two issue types depending on whether hprof analysis is enabled in
 * the config, and deletes the directory and its zip afterwards. checkHprofUpload later re-reports
 * strip-prefixed hprof zips found in baseDir while the device is on Wi-Fi. The zip name prefixes
 * defined in the companion link these two paths.
 */
package com.lordaren.fireeye.memory.report

import android.text.TextUtils
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.cosupload.BizDomain
import com.lordaren.fireeye.lib.base.report.CosFile
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.util.NetworkUtil
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.MemoryPlugin
import com.lordaren.fireeye.memory.analysis.AnalysisResult
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.postDelay
import org.json.JSONObject
import java.io.File

internal class ReportModule {

    /**
     * The upload attempt is bracketed by MemoryEvent.onStartUpload and onUploadResult, and
     * onUploadResult is reached both on success and after an exception.
     */
    fun start(dir: String, analysisResult: AnalysisResult?) {
        MLog.i(TAG, "start upload $dir, hprof:${analysisResult?.hprofFilePath}, analysisHprof:${MemoryManager.getConfig().analysisHprof}")
        var hasHprofFile = false
        var hprofZip: String? = null
        val hprofPath = analysisResult?.hprofFilePath
        // The hprof counts only if its path is non-empty and the file exists with non-zero length;
        // an empty file is neither zipped nor deleted.
        if (!TextUtils.isEmpty(hprofPath)) {
            val hprofFile = File(hprofPath)
            if (hprofFile.exists() && hprofFile.length() > 0) {
                hasHprofFile = true
                try {
                    // The prefix records which mode produced the zip. With analysisHprof false the
                    // name looks like java_dump_strip_<millis>.zip, which is the only shape
                    // checkHprofUpload later matches.
                    val zipName = (if (MemoryManager.getConfig().analysisHprof) {
                        DUMP_ZIP_PREFIX
                    } else {
                        STRIP_DUMP_ZIP_PREFIX
                    }) + System.currentTimeMillis() + ".zip"
                    hprofZip = hprofPath?.let{ FileUtil.zipFile(it, zipName) }
                } catch (e: Throwable) {
                    MLog.e(TAG, "zip hprof fail", e)
                } finally {
                    // The raw hprof is deleted whether or not zipping succeeded, so after a failed
                    // zip hasHprofFile stays true while hprofZip stays null.
                    hprofFile.delete()
                }
            }
        }

        MLog.i(TAG, "hasHprofFile:$hasHprofFile, hprofZip:$hprofZip")

        var fileZip: String? = null
        try {
            fileZip = FileUtil.zip(dir)
        } catch (e: Exception) {
            MLog.e(TAG, "zip fail", e)
        }
        // Without a directory zip nothing is reported, even when an hprof zip was produced, and
        // that hprof zip stays on disk.
        if (fileZip.isNullOrEmpty()) {
            MLog.e(TAG, "path fail")
            return
        }
        val upFile = File(fileZip)
        // fileZip is non-empty at this point, so an hprof zip alone lets the upload proceed when
        // the directory zip is missing or empty.
        if ((upFile.exists() && upFile.length() > 0) || (!hprofZip.isNullOrEmpty())) {
            MLog.i(TAG, "upload file size " + upFile.length())
            MemoryEvent.onStartUpload()
            try {

                val certainHprofZip:ArrayList<CosFile> = ArrayList()

                // Strip mode reports only the hprof zip, under the MEMORY_DUMP domain, as a
                // back-analysis issue. The directory zip is not attached here, although it is
                // still deleted in the finally block.
                if (hasHprofFile && !MemoryManager.getConfig().analysisHprof) {
                    if (!TextUtils.isEmpty(hprofZip) && File(hprofZip!!).exists()) {
                        MLog.i(TAG, "add strip cos file, hprof zip:$hprofZip")
                        certainHprofZip.add(CosFile(BizDomain.MEMORY_DUMP, hprofZip))
                        MemoryManager.memoryPlugin?.reportIssue(Issue(
                            MemoryPlugin.TYPE_HPROF_BACK_ANALYSIS,
                            "leak",
                            JSONObject(),
                            null,
                            null,
                            MemoryPlugin.SOURCE_DUMP,
                            "",
                            certainHprofZip,
                            MemoryEvent.attachBusinessInfo()
                        ))
                    }

                } else {

                    // In this branch the directory zip is always attached, and the hprof zip is
                    // added under the Leak domain only if it exists on disk.
                    if (hasHprofFile) {
                        MLog.i(TAG, "add cos file, hprof zip:$hprofZip")
                        if (!TextUtils.isEmpty(hprofZip) && File(hprofZip!!).exists()) {
                            certainHprofZip.add(CosFile(BizDomain.Leak, hprofZip))
                        }
                    }

                    MemoryManager.memoryPlugin?.reportIssue(Issue(
                        MemoryPlugin.TYPE_MEMORY_LEAK,
                        MemoryPlugin.PERF_NAME_MEMORY_LEAK,
                        JSONObject(),
                        listOf(IssueFile(upFile.name, upFile.absolutePath)),
                        null,
                        MemoryPlugin.SOURCE_DUMP,
                        "",
                        certainHprofZip,
                        MemoryEvent.attachBusinessInfo()
                    ))
                }
                MLog.i(TAG, "reportIssue end")
                MemoryEvent.onUploadResult()
            } catch (throwable: Throwable) {
                MLog.e(TAG, "onResponse onFailure -> ", throwable)
                MemoryEvent.onUploadResult()
            } finally {
                // Cleanup runs on every path after the upload attempt: the dump directory and its
                // zip are removed, while hprofZip is not deleted here.
                FileUtil.removeFolder(File(dir))
                if (upFile.exists()) {
                    upFile.delete()
                }
            }
        } else {
            MLog.e(TAG, "upload fail! file error")
        }
    }

    /**
     * 检查是否有未及时上传的Hprof文件
     */
    fun checkHprofUpload() {
        // The check runs after a delay of 5000 through postDelay, and scans only when Global.app
        // reports a Wi-Fi network; otherwise nothing is retried until the next call.
        postDelay({

            if (NetworkUtil.isWifiNetwork(Global.app)) {

                MLog.i(TAG, "[checkHprofUpload] isWifiNetwork, check hprof upload")

                val dir = File(baseDir)
                val files = dir.listFiles()
                if (files != null) {
                    for (file in files) {
                        // Matches only non-empty zips with the strip prefix:
                        // java_dump_strip_<millis>.zip passes, while java_dump_<millis>.zip does
                        // not. Matched files are not deleted by this loop, so every call reports
                        // them again.
                        if (file.length() > 0 && file.name.startsWith(STRIP_DUMP_ZIP_PREFIX) && "zip" == file.extension) {
                            MLog.i(TAG, "[checkHprofUpload] upload file:${file.absolutePath}")
                            val hprofZip:ArrayList<CosFile> = ArrayList()
                            hprofZip.add(CosFile(BizDomain.MEMORY_DUMP, file.absolutePath))
                            MemoryManager.memoryPlugin?.reportIssue(Issue(
                                MemoryPlugin.TYPE_HPROF_BACK_ANALYSIS,
                                "leak",
                                JSONObject(),
                                null,
                                null,
                                MemoryPlugin.SOURCE_DUMP,
                                "",
                                hprofZip,
                                MemoryEvent.attachBusinessInfo()
                            ))
                        }
                    }
                }

            } else {

                MLog.i(TAG, "[checkHprofUpload] not Wifi network.")

            }
        }, 5000)
    }

    companion object {

        private const val TAG = "ReportModule"
        private const val STRIP_DUMP_ZIP_PREFIX = "java_dump_strip_"
        private const val DUMP_ZIP_PREFIX = "java_dump_"

        /**
         * Recomputed on each access from Constants.Disk.cacheDir, so any change to that value is
         * picked up.
         */
        val baseDir: String
            get() = Constants.Disk.cacheDir + File.separator + "memory"

    }
}
