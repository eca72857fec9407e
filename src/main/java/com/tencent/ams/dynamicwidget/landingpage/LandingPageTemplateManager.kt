package com.tencent.ams.dynamicwidget.landingpage

import com.tencent.ams.dynamicwidget.xjpage.PicassoTemplateManager

/**
 * The templates of the landing page bundle.
 */
object LandingPageTemplateManager : PicassoTemplateManager() {
    override val bundleId: String = "landing-page-mosaic"
}
