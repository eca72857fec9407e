/*
 * Copies the key-value pairs from MemoryEvent.attachBusinessInfo into a JSON object and stores its
 * string form on the task result. A null map yields an empty object.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.common.MemoryEvent
import org.json.JSONObject

class BusinessAnalyst : IAnalyst {

    override fun start(task: AnalysisTask) {
        val info = JSONObject()
        val infoMap: Map<String, String>? = MemoryEvent.attachBusinessInfo()
        if (infoMap != null) {
            for ((key, value) in infoMap) {
                info.put(key, value)
            }
        }
        task.result.mBusinessInfo = info.toString()
    }
}
