/*
 * Gathers the common SDK, app and device fields sent with a report, and fills most of them lazily.
 * Each lazy getter tests a sentinel (null, -1 or an empty string), asks an AppInfo, DeviceInfo or
 * Utils helper for the value, and stores the answer in the backing field, so later reads skip the
 * lookup. A value set through the setter replaces the lookup. If a helper returns the sentinel
 * again, it is asked again on the next read.
 */
package com.lordaren.fireeye.lib.base.report

import android.os.Process
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.util.AppInfo
import com.lordaren.fireeye.lib.base.util.DeviceInfo
import com.lordaren.fireeye.lib.base.util.Utils

public class ComInfo {
    public var sdkVersion: String = "2.4.31"
    public var sdkId: String = "com.lordaren.fireeye"
    public var userId: String = "10000"
    public var packageName: String? = null
        get() {
            if (field == null) {
                field = AppInfo.getPackageName(Global.app)
            }

            return field
        }
    public var processName: String? = null
        get() {
            if (field == null) {
                field = AppInfo.getProcessName(Global.app, Process.myPid())
            }

            return field
        }
    public var romId: String? = null
        get() {
            if (field == null) {
                field = DeviceInfo.getRomFingerPrint(Global.app)
            }

            return field
        }
    public var is64Bit: Boolean? = null
        get() {
            if (field == null) {
                field = Utils.isForkFromZygote64()
            }
            return field
        }
    public var isVmDevice: Boolean? = null
        get() {
            if (field == null) {
                field = DeviceInfo.isVmDevice(Global.app)
            }

            return field
        }
    public var brand: String? = null
        get() {
            if (field == null) {
                field = DeviceInfo.getBrand()
            }

            return field
        }
    public var model: String = "unknown"
    public var countryName: String? = null
        get() {
            if (field == null) {
                field = DeviceInfo.getCountry()
            }
            return field
        }
    public var rdmUuid: String? = null
    public var appName: String? = null
    public var appId: String = ""
    public var appVersion: String = ""
        get() {
            if (field.isEmpty()) {
                // Returning early leaves the field empty, so the lookup is tried again on a later
                // read.
                val app = Global.app ?: return field
                val packageInfo = AppInfo.getPackageInfo(app)
                packageInfo ?: return field
                // A null versionName is stored as an empty string, which keeps the empty check
                // true. Every later read then repeats this lookup and rewrites both manifest
                // fields.
                field = packageInfo.versionName ?: ""
                manifestVersionName = field
                // The integer is turned into text by concatenation, so 42 becomes "42".
                manifestVersionCode = "" + packageInfo.versionCode
            }
            return field
        }
    /**
     * This field and manifestVersionCode stay empty until the appVersion getter has found package
     * info, so read appVersion before relying on them.
     */
    public var manifestVersionName = ""
    public var manifestVersionCode = ""
    public var osVersion: String? = null
        get() {
            if (field == null) {
                // For example, a version of 13 and an API level of 33 give "Android 13, level 33".
                field = "" + "Android " + DeviceInfo.getVersion() + ", level " +
                    DeviceInfo.getApiLevelInt()
            }
            return field
        }
    public var cpuType: String? = null
        get() {
            if (field == null) {
                field = DeviceInfo.getCpuAbi(Global.app, true)
            }
            return field
        }
    public var totalRam: Long = -1
        get() {
            // -1 marks a size that has not been read yet, and totalRom and totalSdcard use the
            // same check.
            if (field == -1L) {
                field = DeviceInfo.getRamTotalSize()
            }
            return field
        }
    public var totalRom: Long = -1
        get() {
            if (field == -1L) {
                field = DeviceInfo.getRomTotalSize()
            }
            return field
        }
    public var totalSdcard: Long = -1
        get() {
            if (field == -1L) {
                field = DeviceInfo.getTotalSdCard()
            }
            return field
        }
    public var isRoot: Boolean? = null
        get() {
            if (field == null) {
                field = DeviceInfo.isDeviceRooted()
            }
            return field
        }
    public var cpuName: String? = null
        get() {
            if (field == null) {
                field =
                    DeviceInfo.getCpuName(Global.app)
            }
            return field
        }
    public var deviceId: String? = null
        get() {
            if (field == null) {
                // With automatic lookup off, the getter answers "unknown" without storing it, so
                // turning autoGetAndroidId back on later still triggers the lookup.
                if (!autoGetAndroidId) {
                    return "unknown"
                }

                field =
                    DeviceInfo.getAndroidId(
                        Global.app
                    )
            }
            return field
        }
    public var platformId: Int = 1
    public var deviceLevel: String? = null
    public var hasHookFrame: Boolean? = null
        get() {
            if (field == null) {
                field = DeviceInfo.hasHookFrame(
                    Global.app
                )
            }
            return field
        }

    public val userData: MutableMap<String, String> = LinkedHashMap()
    public val userDataCopy: Map<String, String>
        get() = userData.toMap()

    /**
     * This flag is checked only while deviceId is still null, so a stored or directly set deviceId
     * is returned whatever the flag says.
     */
    public var autoGetAndroidId: Boolean = true
}
