package com.tencent.ams.dynamicwidget.landingpage

import com.tencent.ams.dynamicwidget.MosaicEngineHelper

/**
 * Warms up and hands out the Mosaic engine of the landing-page bundle (LandingPageTemplateManager): one
 * engine is warmed at a time and taken by the next landing page.
 */
object XJLandingPageEngineHelper : MosaicEngineHelper() {

    override fun getEngineStackSize(): Int? = null

    override fun getModuleId(): String = LandingPageTemplateManager.bundleId

    override fun getAdType(): String = "landingpage"

    override fun needCheckBundleVersion(): Boolean = false
}
