/*
 * Records the device model, manufacturer and SDK level as a string map on the task result. There
 * is no config check and no listener.
 */
package com.lordaren.fireeye.memory.analysis

import android.os.Build
import com.lordaren.fireeye.lib.base.Global

class ModelInfoAnalyst : IAnalyst {
    override fun start(task: AnalysisTask) {
        val modelInfo = HashMap<String, String>()
        modelInfo["MODEL"] = Global.comInfo.model
        modelInfo["MANUFACTURER"] = Build.MANUFACTURER.toString()
        modelInfo["SDK_INT"] = Build.VERSION.SDK_INT.toString()
        task.result.mModelInfo = modelInfo
    }
}
