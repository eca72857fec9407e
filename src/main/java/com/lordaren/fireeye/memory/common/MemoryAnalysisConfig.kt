/*
 * Gson-mapped analysis options that FireEyeMemoryConfig.updateConfig reads from the analysisConfig
 * object. Keys absent from the JSON keep the defaults declared here, because the class has a
 * no-argument constructor.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

class MemoryAnalysisConfig {

    @SerializedName("enable_dalvik")
    var enableDalvik = true

    @SerializedName("enable_fd")
    var enableFd = true

    @SerializedName("enable_thread")
    var enableThread = true

    @SerializedName("enable_vss")
    var enableVss = true

    @SerializedName("enable_native")
    var enableNative = false

    @SerializedName("enable_pss")
    var enablePss = false

    /**
     * A sampling ratio, not a flag; it is drawn without the debug override, so the default 1.0 is
     * resolved by Utils.sampleRatio.
     */
    @SerializedName("hprof_analysis_ratio")
    var hprofAnalysisRatio = 1.0

    @SerializedName("remove_hprof")
    var removeHprof = false
}
