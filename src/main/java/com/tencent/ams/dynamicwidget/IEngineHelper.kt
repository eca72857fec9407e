/*
 * Contract for an engine helper: reports init status and errors, prewarms a mosaic engine
 * synchronously or asynchronously, hands one to a MosaicEngineGetter within a timeout, and clears
 * the cached engine.
 */
package com.tencent.ams.dynamicwidget

import android.content.Context

interface IEngineHelper {

    @EngineStatue
    fun getInitStatue(): Int

    fun getInitError(): Int

    fun isPreWarmFailed(): Boolean

    fun getEngineStackSize(): Int?

    fun preWarmMosaicEngineAsync(
        context: Context?
    )

    fun preWarmMosaicEngine(
        context: Context?
    )

    fun getMosaicEngine(
        getter: MosaicEngineGetter?,
        timeout: Int
    )

    fun clearCachedEngine()

    fun getModuleId(): String

    fun getAdType(): String

    fun needCheckBundleVersion(): Boolean

}
