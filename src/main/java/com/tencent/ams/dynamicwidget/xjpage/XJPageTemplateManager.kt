package com.tencent.ams.dynamicwidget.xjpage

/**
 * The templates of the landing page canvas bundle that XJPageView draws.
 */
object XJPageTemplateManager : PicassoTemplateManager() {
    override val bundleId: String = "ad-dynamic-canvas"
}
