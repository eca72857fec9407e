package com.tencent.ams.dynamicwidget

import android.content.Context
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener
import com.tencent.ams.dynamicwidget.utils.BlockingItem
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil

/**
 * Warms up and hands out the Mosaic engine of one bundle (getModuleId) and ad type: one engine is warmed
 * at a time and taken by the next view that asks for it.
 */
abstract class MosaicEngineHelper : IEngineHelper {
    companion object {
        private const val TAG = "MosaicEngineHelper"
        const val STATUE_NONE = 0
        const val STATUE_INITIALIZING = 1
        const val STATUE_SUCCESS = 2
        const val STATUE_FAILED = 3
    }

    private val engineCache = BlockingItem<DKMosaicEngine>()

    @Volatile
    private var initStatue = STATUE_NONE

    @Volatile
    private var initError = 0

    override fun getInitStatue(): Int = initStatue

    override fun getInitError(): Int = initError

    override fun isPreWarmFailed(): Boolean = initStatue == STATUE_FAILED

    override fun preWarmMosaicEngineAsync(context: Context?) {
        ThreadUtil.runOnAsyncThread(Runnable { preWarmMosaicEngine(context) })
    }

    override fun preWarmMosaicEngine(context: Context?) {
        if (context == null || initStatue == STATUE_INITIALIZING || engineCache.peek() != null) {
            return
        }
        initStatue = STATUE_INITIALIZING
        DWEventCenter.fireEngineInitStart(getModuleId())
        val engine = DKMosaicEngine()
        val props = hashMapOf("PKAN" to getModuleId(), "PKAT" to getAdType())
        engine.createEngine(context, props, object : OnCreateMosaicEngineListener {
            override fun onEngineInitialized() {
                initStatue = STATUE_SUCCESS
                engineCache.put(engine)
                DWEventCenter.fireEngineInitSuccess(getModuleId())
            }

            override fun onEngineInitializeError(code: Int) {
                Log.w(TAG, "engine init failed: $code")
                initStatue = STATUE_FAILED
                initError = code
                DWEventCenter.fireEngineInitFailed(getModuleId(), code)
            }
        })
    }

    override fun getMosaicEngine(getter: MosaicEngineGetter?, timeout: Int) {
        if (getter == null) {
            return
        }
        when (initStatue) {
            STATUE_NONE -> getter.onEngineGetFailed(MosaicEngineGetter.ENGINE_GET_FAILED_ERROR_NOT_PRE_WARM, null)
            STATUE_FAILED -> getter.onEngineGetFailed(MosaicEngineGetter.ENGINE_GET_FAILED_ERROR, null)
            else -> {
                val engine = try {
                    engineCache.tryTake(timeout.toLong())
                } catch (e: Exception) {
                    null
                }
                if (engine != null) {
                    initStatue = STATUE_NONE
                    getter.onEngineGetSuccess(engine)
                } else {
                    getter.onEngineGetFailed(MosaicEngineGetter.ENGINE_GET_FAILED_ERROR_NOT_READY, null)
                }
            }
        }
    }

    override fun clearCachedEngine() {
        engineCache.peek()?.onDestroy()
        engineCache.put(null)
        initStatue = STATUE_NONE
    }

}
