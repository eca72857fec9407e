package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation

/**
 * MAD (the SDK's own ad server) extension of an ad bean: where its reports go and what they carry.
 * Every field is optional and read by Gson from the ad's JSON.
 */
@KeepAnnotation
class MADAdExt {
    @SerializedName("amsSdkExt")
    var amsSdkExt: String? = null

    @SerializedName("posId")
    var posId: String? = null

    @SerializedName("madReportUrl")
    var madReportUrl: String? = null

    @SerializedName("amsStrictExpUrl")
    var amsStrictExpUrl: String? = null

    @SerializedName("amsLooseExpUrl")
    var amsLooseExpUrl: String? = null

    @SerializedName("ticket")
    var ticket: String? = null

    @SerializedName("reportPass")
    var reportPass: String? = null

    @SerializedName("feedIndex")
    var feedIndex: Int? = null
}
