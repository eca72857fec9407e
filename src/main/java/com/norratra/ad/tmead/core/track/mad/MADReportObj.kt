package com.norratra.ad.tmead.core.track.mad

import com.google.gson.Gson
import com.norratra.ad.adapter.mad.report.params.ReportParams
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.integration.core.report.data.BaseReportData
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

/**
 * One MAD report: its sections are filled from the report params and sent as one JSON object,
 * each valid section under its own key.
 */
@KeepAnnotation
class MADReportObj(
    val common: Common = Common(),
    val placement: Placement = Placement(),
    val device: Device = Device(),
    val user: User = User(),
    val software: Software = Software(),
    val control: Control = Control(),
    val action: Action = Action(),
    val context: Context = Context(),
    val location: Location = Location(),
    val ecpm: Ecpm = Ecpm(),
    val experiment: Experiment = Experiment()
) {

    private fun sections(): List<Pair<String, BaseReportData>> = listOf(
        "common" to common,
        "placement" to placement,
        "device" to device,
        "software" to software,
        "location" to location,
        "user" to user,
        "context" to context,
        "action" to action,
        "ecpm" to ecpm,
        "experiment" to experiment,
        "control" to control
    )

    /** Every section reads what it needs from the params. */
    fun parseAdReportInfo(params: ReportParams) {
        sections().forEach { (key, section) ->
            try {
                section.parseAdReportInfo(params)
            } catch (t: Throwable) {
                CoreLog.e(TAG, "parse $key fail: ${t.message}")
            }
        }
    }

    /** The report body; sections that are not valid are left out. */
    fun toJson(): String {
        val gson = Gson()
        val json = JSONObject()
        sections().forEach { (key, section) ->
            if (section.valid()) {
                try {
                    json.put(key, JSONObject(gson.toJson(section)))
                } catch (t: Throwable) {
                    CoreLog.e(TAG, "append $key fail: ${t.message}")
                }
            }
        }
        return json.toString()
    }

    companion object {
        private const val TAG = "MADReportObj"
    }
}
