package com.tencent.ams.dynamicwidget.data

/**
 * What the landing page half card shows: icon, title, subtitle, button text and tips title.
 */
class LandingPageData {
    var iconUrl: String? = null
    var title: String? = null
    var subTitle: String? = null
    var actionButtonTitle: String? = null
    var tipsTitle: String? = null

    override fun toString(): String {
        return "LandingPageData(iconUrl=$iconUrl, title=$title, subTitle=$subTitle, " +
            "actionButtonTitle=$actionButtonTitle, tipsTitle=$tipsTitle)"
    }
}
