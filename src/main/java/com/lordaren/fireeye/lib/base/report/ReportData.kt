/*
 * Holds one performance report as a JSON params bag, together with a random uuid, its creation
 * time and a database id. The id is -1 unless the report was read back from the cache. The
 * companion helpers build the nested JSON values that callers store in params under the KEY_
 * constants. fillPerformanceUpload later reads those same keys back to fill a PerformanceUpload.
 * Every key is optional: if one is absent, the matching upload fields are left as they were.
 */
package com.lordaren.fireeye.lib.base.report

import android.content.Context
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload
import com.lordaren.fireeye.lib.base.util.Utils
import java.util.UUID
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

data class ReportData(var params: JSONObject = JSONObject()) {

    var uuid: String = UUID.randomUUID().toString()
    var occurTime = System.currentTimeMillis()
    /**
     * -1 means the report did not come from the cache; ReportMachine uses this value to decide
     * whether a failed report may be cached or a succeeded one marks a cache row.
     */
    var dbId = -1

    companion object {
        const val KEY_PERF_USER_ID = "key_fire_eye_ui"
        const val KEY_PERF_DEVICE_ID = "key_fire_eye_di"
        const val KEY_PERF_VALUE_MAP = "key_fire_eye_vm"
        const val KEY_PERF_CUSTOM_DATA = "key_fire_eye_perf_cd"
        const val KEY_PERF_USER_MAP = "key_fire_eye_um"
        const val KEY_PERF_ATTACH_FILE = "key_fire_eye_af"

        const val KEY_PERF_PLUGIN_BASE_INFO = "key_fire_eye_perf_pbi"
        const val KEY_PERF_DEVICE_LEVEL = "key_fire_eye_dl"

        @JvmStatic
        fun generatePerfPluginBaseInfo(type: String, sourceVia: String, sourceViaVer: String, perfName: String): JSONObject {
            val pluginBaseInfo = JSONObject()
            pluginBaseInfo.put("type", type)
            pluginBaseInfo.put("sourceVia", sourceVia)
            pluginBaseInfo.put("sourceViaVer", sourceViaVer)
            pluginBaseInfo.put("perfName", perfName)
            return pluginBaseInfo
        }

        @JvmStatic
        fun generatePerfAttachData(files: List<IssueFile>): JSONArray {
            val attachData = JSONArray()
            files.forEach {
                attachData.put(JSONObject().apply {
                    put("fileName", it.fileName)
                    put("filePath", it.filePath)
                })
            }
            return attachData
        }

        @JvmStatic
        fun fillPerformanceUpload(context: Context, performanceUpload: PerformanceUpload, reportData: ReportData) {

            reportData.params.also { rd ->
                if (rd.has(KEY_PERF_PLUGIN_BASE_INFO)) {
                    val perfPluginBaseInfo = rd.getJSONObject(KEY_PERF_PLUGIN_BASE_INFO)

                    performanceUpload.type = perfPluginBaseInfo.getString("type")
                    performanceUpload.sourceVia = perfPluginBaseInfo.getString("sourceVia")
                    performanceUpload.sourceViaVer = perfPluginBaseInfo.getString("sourceViaVer")
                    performanceUpload.perfName = perfPluginBaseInfo.getString("perfName")
                }
                // uuid
                performanceUpload.perfuid = reportData.uuid
                FireEyeLog.d("ReportData", "perfuid:" + performanceUpload.perfuid)

                // 合并次数
                performanceUpload.mergeCount = 1

                // 附加数据
                // 用户id
                if (rd.has(KEY_PERF_USER_ID)) {
                    performanceUpload.userid = rd.getString(KEY_PERF_USER_ID)
                }

                // 设备id
                if (rd.has(KEY_PERF_DEVICE_ID)) {
                    performanceUpload.deviceId = rd.getString(KEY_PERF_DEVICE_ID)
                }

                // 额外数据文件信息
                if (rd.has(KEY_PERF_ATTACH_FILE)) {
                    // The list is replaced whenever the key is present, so a present but empty
                    // array clears earlier attaches instead of keeping them.
                    performanceUpload.attaches = arrayListOf()
                    val attaches: JSONArray = rd.getJSONArray(KEY_PERF_ATTACH_FILE)
                    if (attaches.length() > 0) {
                        for (index in 0 until attaches.length()) {
                            val attach = attaches.getJSONObject(index)
                            // Attachments for which encodeZipAttachment returns null are skipped;
                            // the others keep their array order.
                            val at = Utils.encodeZipAttachment(attach.getString("fileName"), context, attach.getString("filePath"))
                            at?.let {
                                performanceUpload.attaches.add(at)
                            }
                        }
                    }
                }

                // 自定义数据
                if (rd.has(KEY_PERF_VALUE_MAP)) {
                    performanceUpload.valueMap = hashMapOf()
                    val valueMap: JSONObject = rd.getJSONObject(KEY_PERF_VALUE_MAP)
                    if (valueMap.length() > 0) {
                        valueMap.keys().forEach {
                            // optString stringifies non-string values, so a number 3 becomes "3"
                            // and a nested object becomes its JSON text.
                            performanceUpload.valueMap[it] = valueMap.optString(it)
                        }
                    }
                }

                // 自定义数据
                if (rd.has(KEY_PERF_USER_MAP)) {
                    performanceUpload.userMap = hashMapOf()
                    val userMap: JSONObject = rd.getJSONObject(KEY_PERF_USER_MAP)
                    if (userMap.length() > 0) {
                        userMap.keys().forEach {
                            performanceUpload.userMap[it] = userMap.optString(it)
                        }
                    }
                }

                if (rd.has(KEY_PERF_CUSTOM_DATA)) {
                    // The JSON text is stored as UTF-8 bytes, since toByteArray defaults to UTF-8.
                    performanceUpload.moreInfo = rd.getJSONObject(KEY_PERF_CUSTOM_DATA).toString().toByteArray()
                }
            }
        }
    }
}
