package com.tencent.ams.dynamicwidget.xjpage

import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.MosaicEngineHelper

/**
 * Warms up and hands out the Mosaic engine of the landing page canvas bundle: one engine is warmed at a
 * time and taken by the next XJPageView.
 */
object XJPageEngineHelper : MosaicEngineHelper() {
    const val STATUE_NONE = MosaicEngineHelper.STATUE_NONE
    const val STATUE_INITIALIZING = MosaicEngineHelper.STATUE_INITIALIZING
    const val STATUE_SUCCESS = MosaicEngineHelper.STATUE_SUCCESS
    const val STATUE_FAILED = MosaicEngineHelper.STATUE_FAILED

    override fun getEngineStackSize(): Int? = DWConfig.xjPageEngineStackSize.toInt().takeIf { it > 0 }

    override fun getModuleId(): String = XJPageTemplateManager.bundleId

    override fun getAdType(): String = "xjpage"

    override fun needCheckBundleVersion(): Boolean = false
}
