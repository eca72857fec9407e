/*
 * Base for report events: a subclass supplies its atta ID and an ordered field map, and
 * reportString joins the map's values with "|" into the single line that the manager queues.
 * Device data is built lazily, once per model.
 */
package com.norratra.ad.report5

import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.DeviceUtils2

abstract class ReportModel {
    var actionTime: Long? = null

    abstract val attaId: String

    abstract fun createReportMap(): Map<String, Any?>

    class DeviceInfo2 {
        val os = "2"
        val appName = DeviceUtils2.getPackageName()
        val appVer = DeviceUtils2.getAppVersion()
        val sdkVer = "2.37.4"
        val device = DeviceUtils2.getModel()
        val qimei = TmeAdSdk.getQimei()
        val deviceId = DeviceUtils2.getDeviceIdentifier()
        val isTest = if (AppUtils2.isSdkInitialized()) "1" else "0"
    }

    /**
     * Built on first access, so each model reads the device utilities only once.
     */
    val device: DeviceInfo2 by lazy { DeviceInfo2() }

    /**
     * Any exception while building or joining the map yields null, and the manager then drops the
     * event.
     */
    val reportString: String?
        get() = try {
            serialize(createReportMap())
        } catch (e: Throwable) {
            null
        }

    companion object {
        // 以 "|" 拼接各字段值，值中的 "|" 替换为 "--"
        private fun serialize(map: Map<String, Any?>): String {
            var sb = StringBuilder()
            map.entries.forEach {
                // Example: the values "a|b", null and 3 give "a--b||3", since the trailing "|" is
                // dropped below.
                val v = try { it.value?.toString()?.replace("|", "--") } catch (e: Throwable) { it.value }
                sb.append(v ?: ""); sb.append("|")
            }
            return sb.toString().dropLast(1)
        }
    }
}
