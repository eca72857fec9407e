/*
 * Contract for applying a JSON configuration update, which may be null.
 */
package com.lordaren.fireeye.lib.base.plugin

import org.json.JSONObject

internal interface IDynamicConfig {
    fun updateConfig(cfg: JSONObject?)
}
