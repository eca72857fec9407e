/*
 * Abstract base for plugins that registers them for foreground changes and turns each Issue into a
 * ReportData sent through ReportMachine. A report carries plugin base info, attached files, user
 * and device ids, common device and app values read from the shared Global state, and the issue
 * content. Files listed as cosFiles are not attached directly. Each one appears in the report as
 * an empty placeholder file named "bigfile_" plus its name. The real file is uploaded afterwards
 * through CosUpload, tagged with the report's uuid. Global.app must be set before reportIssue is
 * called.
 */
package com.lordaren.fireeye.lib.base.plugin

import android.app.Application
import android.content.Context
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.cosupload.Constants
import com.lordaren.fireeye.lib.base.cosupload.CosUpload
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.lib.base.lifecycle.listeners.IAppForeground
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant
import com.lordaren.fireeye.lib.base.report.CosFile
import com.lordaren.fireeye.lib.base.report.Extra
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportMachine
import com.lordaren.fireeye.lib.base.util.DeviceInfo
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder

abstract class Plugin : IPlugin, IAppForeground {

    // 大文件在上报中以占位文件代替
    private fun getPlaceHolderFile(cosFile: CosFile): File? {
        // Without an application context there is no private directory, so the caller skips this
        // file. The name gets the current time in ms appended, so "trace.log" at 1234 becomes
        // "trace.log-1234" and repeated reports rarely collide.
        if (Global.app == null) return null
        val tmpDir = Global.app!!.getDir(Constants.BASE_DIR, Context.MODE_PRIVATE)
        val tmpCosPlaceHolderDir = File(tmpDir, Constants.TMP_PLACEHOLDER_DIR)
        val time = System.currentTimeMillis()
        val originalFileName = File(cosFile.filePath).name
        val fileName = "${originalFileName}-${time}"
        return File(tmpCosPlaceHolderDir, fileName)
    }

    override fun init(app: Application) {
        // The registration makes onForeground fire on process foreground changes, so subclasses
        // overriding init should call super.
        ProcessUILifecycleOwner.addListener(this)
    }

    // 将设备与应用的基础信息写入上报参数
    fun insertValueMapCommonParams(extra: Extra?, reportData: ReportData, customData: Map<String, String>? = null) {
        // A fresh map is built on every call and stored at the end, replacing any value map
        // already in reportData.
        val valueMap = JSONObject()
        valueMap.put("A9", "${DeviceInfo.getRamAvailSize()}")
        valueMap.put("A11", "${DeviceInfo.getRomAvailSize()}")
        valueMap.put("A10", "${DeviceInfo.getFreeSdCard()}")

        valueMap.put("A23", "${Global.comInfo.appVersion}")
        valueMap.put("A7", "${Global.comInfo.brand}")
        valueMap.put("A6", "${Global.comInfo.cpuName}")
        valueMap.put("A5", "${Global.comInfo.cpuType}")
        valueMap.put("A22", "${Global.comInfo.deviceId}")
        valueMap.put("A2", "${Global.comInfo.totalRom}")
        valueMap.put("A1", "${Global.comInfo.totalRam}")
        valueMap.put("A24", "${Global.comInfo.osVersion}")
        valueMap.put("A17", "${Global.comInfo.totalSdcard}")
        valueMap.put("A25", "${Global.comInfo.deviceId}")
        valueMap.put("A15", "${Global.comInfo.countryName}")
        valueMap.put("A13", "${Global.comInfo.isRoot}")
        valueMap.put("A34", "${Global.comInfo.processName}")
        if (Global.comInfo.rdmUuid != null) {
            valueMap.put(Constant.RQD_PROPERTY_RDM_CIUUID, "${Global.comInfo.rdmUuid}")
        }
        valueMap.put("F08", "${Global.comInfo.manifestVersionName}")
        valueMap.put("F09", "${Global.comInfo.manifestVersionCode}")
        // A null is64Bit is treated like false and yields "0".
        valueMap.put(Constant.IS_64_BIT, "${if (Global.comInfo.is64Bit == true) "1" else "0"}")

        // Any throwable from encoding is logged and only this key is left out, so the remaining
        // values are still stored.
        try {
            valueMap.put("A26", "${URLEncoder.encode(Global.comInfo.romId, "utf-8")}")
        }catch (err: Throwable){
            FireEyeLog.e(TAG, "[insertValueMapCommonParams] err=", err)
        }

        if (extra != null) {
            // Related ids are added only when non-null, so missing ids leave no key rather than a
            // null entry.
            extra.crashId?.apply {
                valueMap.put(Constant.RELATED_CRASH_ID, extra.crashId)
            }

            extra.perfId?.apply {
                valueMap.put(Constant.RELATED_PERF_ID, extra.perfId)
            }
        }

        if (customData != null) {
            for (key in customData.keys) {
                // Every custom key gets the user prefix, so a custom key cannot overwrite a common
                // key such as "A9".
                valueMap.put("${Constant.USER_KEY_VALUE_PREFIX}${key}", customData[key])
            }
        }

        reportData.params[ReportData.KEY_PERF_VALUE_MAP] = valueMap
    }

    open fun isForeground(): Boolean {
        return ProcessUILifecycleOwner.isProcessForeground()
    }

    override fun reportIssue(issue: Issue) {
        // The check fails loudly here, because placeholder files and device info need the
        // application.
        if (Global.app == null) {
            throw RuntimeException("Global.app must be not null")
        }

        // The issue is tied to the plugin that reported it before anything is built.
        issue.plugin = this
        val perfType = issue.perfType
        val sourceVia = issue.sourceVia
        val sourceViaVer = issue.sourceViaVer
        val perfName = issue.perfName
        val reportData = ReportData().apply {
            params[ReportData.KEY_PERF_PLUGIN_BASE_INFO] = ReportData.generatePerfPluginBaseInfo(
                perfType, sourceVia, sourceViaVer, perfName
            )
        }

        val placeHolderFiles = issue.files ?: emptyList()
        // The list is copied, so adding placeholders never changes issue.files.
        val allFiles = ArrayList<IssueFile>(placeHolderFiles)

        issue.cosFiles?.forEach { cosFile ->
            val placeHolderFile = getPlaceHolderFile(cosFile)
            if (placeHolderFile == null) {
                // If no placeholder path can be made, this cosFile gets no attachment entry, but
                // it is still uploaded below.
                return@forEach
            }
            if (!placeHolderFile.exists()) {
                // Creation failures are ignored, and the entry is added anyway with a path that
                // may not exist.
                try {
                    // 创建文件
                    placeHolderFile.parentFile?.mkdirs()
                    placeHolderFile.createNewFile()
                } catch (err: Throwable) {
                    // ignore
                }
            }
            val fileName = "bigfile_" + File(cosFile.filePath).name
            val cosPlaceHolderFile = IssueFile(fileName, placeHolderFile.absolutePath)
            allFiles.add(cosPlaceHolderFile)
            FireEyeLog.i(TAG, "[cosUpload] fileName=$fileName, placeHolderFile=$placeHolderFile")
        }

        // The attachment key is set only when there is at least one regular or placeholder file.
        if (!allFiles.isEmpty()) {
            reportData.params[ReportData.KEY_PERF_ATTACH_FILE] = ReportData.generatePerfAttachData(allFiles)
        }

        reportData.params[ReportData.KEY_PERF_USER_ID] = Global.comInfo.userId
        reportData.params[ReportData.KEY_PERF_DEVICE_ID] = Global.comInfo.deviceId
        reportData.params[ReportData.KEY_PERF_DEVICE_LEVEL] = Global.comInfo.deviceLevel
        var customData = issue.customData ?: emptyMap()
        Global.comInfo.userData.takeIf { it.isNotEmpty() }?.apply {
            // With Map plus, entries from the global user data win over issue customData on
            // duplicate keys.
            customData = customData + Global.comInfo.userDataCopy
        }
        insertValueMapCommonParams(issue.extra, reportData, customData)
        reportData.params[ReportData.KEY_PERF_CUSTOM_DATA] = issue.content

        // The report is sent before uploads start, so reportData.uuid, which the uploads use as
        // expuid, links each big file to this report.
        ReportMachine.reportNow(reportData, issue.reportCallback)

        // 大文件上传
        issue.cosFiles?.forEach { cosFile ->
            val path = cosFile.filePath

            CosUpload.upload(
                file = File(path),
                bizDomain = cosFile.bizDomain,
                expuid = reportData.uuid,
                object : CosUpload.UploadListener {
                    // Upload results are only logged, and a failure does not change the report
                    // already sent.
                    override fun onResponse(response: CosUpload.UploadResponse) {
                        FireEyeLog.i(TAG, "[cosUpload] cosFile=$cosFile, isSuccess=${response.isSuccess()}, response=$response")
                    }
                }
            )
        }
    }

    override fun isSupport(): Boolean {
        // Plugins count as supported unless a subclass overrides this.
        return true
    }

    override fun onForeground(isForeground: Boolean) {

    }

    companion object {
        private const val TAG = "Plugin"
    }

}
