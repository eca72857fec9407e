package com.lordaren.fireeye.lib.base.plugin

import org.json.JSONObject

/**
 * Lets plugins write report params as `params[key] = value`.
 */
internal operator fun JSONObject.set(key: String, value: Any?) {
    put(key, value)
}
