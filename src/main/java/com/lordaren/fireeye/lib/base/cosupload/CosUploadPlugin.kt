/*
 * Plugin that builds a CosUpload.Config from JSON and hands it to CosUpload. Enabling it starts
 * nothing and returns an empty list, and disabling or destroying it does nothing.
 */
package com.lordaren.fireeye.lib.base.cosupload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.plugin.Plugin
import org.json.JSONObject

class CosUploadPlugin : Plugin() {
    override fun pluginName(): String {
        return NAME
    }

    override fun enable(): List<String> {
        return emptyList()
    }

    override fun disable() {

    }

    /**
     * A null config is skipped. A missing key yields an empty string rather than null, and
     * debuggable, useHttps and divisionThreshold always keep their defaults.
     */
    override fun updateConfig(config: JSONObject?) {
        try {
            config?.apply {
                CosUpload.updateConfig(CosUpload.Config(
                    config.optBoolean("enable", false),
                    config.optString("region"),
                    config.optString("secret_id"),
                    config.optString("secret_key"),
                    config.optString("bucket")
                ))
            }
        } catch (e: Throwable) {
            // On failure the error is logged and the previous CosUpload config stays in place.
            FireEyeLog.e(TAG, "[updateConfig] fail", e)
        }
    }

    override fun destroy() {

    }

    companion object {
        const val TAG = "CosUploadPlugin"
        const val NAME = "CosUploadPlugin"
    }
}
