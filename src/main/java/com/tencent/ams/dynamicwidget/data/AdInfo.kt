package com.tencent.ams.dynamicwidget.data

/**
 * The ad a dynamic widget page shows: its id, the template that draws it, the order JSON and template
 * data it is filled with, and the ids used to trace its clicks and conversions.
 */
class AdInfo(var aid: String? = null, var templateId: String? = null) {
    var orderJson: String? = null
    var templateData: String? = null
    var destUrlReflectionId: String? = null
    var linkEventTraceId: String? = null
    var convViewId: String? = null
    var uxinfo: String? = null
    var landingPageData: LandingPageData? = null

    override fun toString(): String {
        return "AdInfo(aid=$aid, templateId=$templateId, landingPageData=$landingPageData)"
    }
}
