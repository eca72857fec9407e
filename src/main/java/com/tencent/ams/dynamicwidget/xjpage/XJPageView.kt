/*
 * Hosts a dynamic ad view driven by a Mosaic engine, and makes a new instance wait until the
 * previous instance's engine has been destroyed before it renders. A counter and a BlockingItem
 * live in the companion object, so every instance shares them. Attaching to a window calls
 * createDynamicView, which raises the counter and clears the signal. Detaching calls
 * destroyEngine, which reaches handlerDestroyEngine; that method posts true to the signal and
 * lowers the counter. handlerWaitPreDestroy waits for that signal on another thread, then sends
 * message 1002 if it arrived or 1001 if it did not.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dynamicwidget.BaseDynamicView
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.BlockingItem
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import com.tencent.ams.mosaic.MosaicEventHandler

/**
 * 创建和持有实际承载外联营销场景的view。
 */
@SuppressLint("ViewConstructor")
open class XJPageView(
        context: Context,
        val adInfo: AdInfo,
        methodHandler: DKMethodHandler? = null,
        abilityProvider: DKCustomAbilityProvider? = null,
        eventListener: DWEventCenter.EventListener? = null
) : BaseDynamicView(
        context


    , adInfo
    , methodHandler = methodHandler
    , abilityProvider = abilityProvider
    , eventListener = eventListener
    , engineHelper = XJPageEngineHelper
    , enginePrefix = "xijing-mosaic"
    , tag = "XJPageView"
), MosaicEventHandler {

    companion object {
        /**
         * Shared by all instances: createDynamicView raises it and handlerDestroyEngine lowers it.
         * handlerWaitPreDestroy only starts waiting while it is above zero.
         */
        private var runningEngineCount = 0

        /**
         * MosaicEngine实际销毁标志，线程间通信使用
         */
        val isPreEngineDestroyed = BlockingItem<Boolean>()
    }

    override fun createDynamicView() {
        runningEngineCount++
        // 通信变量复位
        isPreEngineDestroyed.put(null)
        super.createDynamicView()
    }

    /**
     * Marked final, so subclasses cannot change how templates are deleted; the call goes straight
     * to XJPageTemplateManager.
     */
    final override fun deleteTemplateSync(templateId: String?) = XJPageTemplateManager.deleteTemplate(templateId)

    override fun handlerDestroyEngine() {
        super.handlerDestroyEngine()
        // The signal is posted only after the base destroy has returned, so a waiting instance
        // sees true only once that work is done.
        isPreEngineDestroyed.put(true)
        runningEngineCount--
    }

    /**
     * 如果有Engine在运行，异步等待前一个Engine销毁完成后再通知重建，超时则按渲染超时处理
     */
    override fun handlerWaitPreDestroy(): Boolean {
        // A count of zero or less means there is nothing to wait for, and false reports that no
        // wait was started.
        if (runningEngineCount <= 0) {
            Log.i(tag, "[$hashCode] no engine running")
            return false
        }
        val startTime = System.currentTimeMillis()
        // The blocking wait runs in a ThreadUtil task rather than on the calling thread, and its
        // outcome comes back as a message through mHandler.
        ThreadUtil.runImmediateTask {
            val isDestroyed = try {
                isPreEngineDestroyed.tryTake(DWConfig.destroyDelay)
            } catch (e: Exception) {
                null
            }

            // Only an explicit true leads to message 1002; null or false both send 1001.
            if (isDestroyed == true) {
                Log.i(tag, "[$hashCode] pre engine is destroyed, recreate view, cost:${System.currentTimeMillis() - startTime}ms")
                mHandler.sendEmptyMessage(1002)
            } else {
                Log.w(tag, "[$hashCode] pre engine is not destroyed, render timeout, cost:${System.currentTimeMillis() - startTime}ms")
                mHandler.sendEmptyMessage(1001)
            }
        }
        // True tells the caller that a wait is under way and that its result will arrive later as
        // a message.
        return true
    }

    /** The page draws itself once it is shown (its host only adds it); detaching destroys its engine. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so each re-attach after a detach creates the view again and
        // raises the shared count again.
        createDynamicView()
    }

    override fun onDetachedFromWindow() {
        Log.i(tag, "onDetachedFromWindow")
        // The engine is destroyed before the superclass handles the detach.
        destroyEngine()
        super.onDetachedFromWindow()
    }

}
