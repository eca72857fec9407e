/*
 * Receives the outcome of an engine request: either the DKMosaicEngine itself, or one of the error
 * codes declared here, 100 to 107, together with a JS bundle version string that may be null.
 */
package com.tencent.ams.dynamicwidget

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine

interface MosaicEngineGetter {

    companion object {

        const val ENGINE_GET_FAILED_ERROR_NOT_PRE_WARM = 100

        const val ENGINE_GET_FAILED_ERROR_NOT_READY = 101

        const val ENGINE_GET_FAILED_ERROR = 102

        const val ENGINE_GET_SO_LOADING = 103

        const val ENGINE_GET_SO_LOAD_FAILURE = 104

        const val ENGINE_VENDOR_JS_NULL = 105

        const val ENGINE_BUSINESS_JS_NULL = 106

        const val ENGINE_GET_FAILED_VERSION_INVALID = 107

    }

    fun onEngineGetSuccess(engine: DKMosaicEngine)

    fun onEngineGetFailed(error: Int, jsBundleVersion: String?)

}
