/*
 * Callback that delivers one ad as a JSON object with its key.
 */
package com.norratra.ad.apptask

import org.json.JSONObject

interface AdDataCallback {
    fun onDataResult(key: String, adJsonObj: JSONObject)
}
