/*
 * Defines an abstract base for native ad assets built from an ad network entry and a shared
 * `Params` store. Binding entry points first check SDK initialization, report a -1 error when it
 * is missing, and otherwise hand off to the subclass's `bindMediaViewImpl` or `bindViewsImpl`. For
 * auto-fit media, the video size is computed before the subclass binds. Event maps are copied into
 * the same `Params` that `getLoadAdParamsValue` and `getAudioContext` read back. Each asset owns a
 * broadcast receiver behind a `SoftReference`, and that reference is later used to remove it from
 * `ReceiverManager` on an IO thread.
 */
package com.norratra.ad.nativead

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.broadcast.ReceiverManager
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.dispatcher.VideoListenerDispatcher
import java.lang.ref.SoftReference
import kotlin.math.roundToInt

abstract class BaseNativeAdAsset(val entry: AdNetworkEntry, val params: Params) :
    TMENativeAdAsset {

    /**
     * Only intents whose action is "TME_AD_FILTER" reach `onBroadcast`. This exact `SoftReference`
     * instance is the key that `unregisterEventManager` removes and matches by identity, so it
     * must not be replaced.
     */
    val receiverRef: SoftReference<BroadcastReceiver> = SoftReference(object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "TME_AD_FILTER") {
                CoreLog.d("BaseNativeAdAsset", "onReceive")
                onBroadcast(intent)
            }
        }
    })

    @Volatile
    var registered = false

    /**
     * Returns a factory that builds the media view for a given `Context`, or null when the
     * subclass supplies none.
     */
    abstract fun createMediaView(): ((Context) -> ViewGroup)?

    open fun onBroadcast(intent: Intent?) = Unit

    /**
     * The removal takes a lock on the manager's map, so it is posted to the IO executor instead of
     * running on the caller's thread.
     */
    fun scheduleUnregister() {
        postToIo {
            unregisterEventManager(this)
        }
    }

    override fun getInteractiveInfo(): Map<String, Any>? {
        return null
    }

    /**
     * Builds a default `TMEMediaOption` and calls the three-argument overload. That overload wraps
     * this dispatcher in another `VideoListenerDispatcher` and repeats the init check.
     */
    final override fun bindMediaView(mediaContainer: ViewGroup, listener: TMEVideoListener) {
        val dispatcher = VideoListenerDispatcher(listener)
        if (!TmeAdSdk.isInitialized2()) {
            dispatcher.onVideoError(-1, "context not init")
            CoreLog.d("BaseNativeAdAsset", "context is not init! ")
            return
        }
        bindMediaView(
            mediaContainer, TMEMediaOption
                .newBuilder()
                .build(), dispatcher
        )
    }

    abstract fun bindMediaViewImpl(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        dispatcher: VideoListenerDispatcher
    )

    final override fun bindMediaView(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: TMEVideoListener
    ) {
        val dispatcher = VideoListenerDispatcher(listener)
        if (!TmeAdSdk.isInitialized2()) {
            dispatcher.onVideoError(-1, "context not init")
            CoreLog.d("BaseNativeAdAsset", "context is not init! ")
            return
        }
        // When `autoFitAdSize` is set, `videoWidth` and `videoHeight` are written into the
        // caller's option before `bindMediaViewImpl` reads it.
        if (tmeMediaOption.autoFitAdSize) {
            adjustMediaViewSize(mediaContainer, tmeMediaOption)
        }
        bindMediaViewImpl(mediaContainer, tmeMediaOption, dispatcher)
    }

    abstract fun bindViewsImpl(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        params: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    )

    /**
     * Landscape ads take the container width and derive the height; other types take the container
     * height and derive the width. Example: a landscape ad of 1280x720 in a 720-wide container
     * gives 720 / (1280/720) = 405 high. A portrait container with height 0 becomes 1920 high, and
     * with no ad size the result is 1920 / (1920/1080) = 1080 wide.
     */
    private fun adjustMediaViewSize(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption) {
        var width = mediaContainer.width
        if (width == 0) {
            CoreLog.i("BaseNativeAdAsset", "[adjustMediaViewSize], media container width is 0, set to default")
            // A zero width usually means the container has not been laid out yet, so the screen
            // width stands in.
            width = ScreenUtils2.getScreenWidth(mediaContainer.context)
        }
        var height = mediaContainer.height
        if (height == 0) {
            height = 1920
            CoreLog.i("BaseNativeAdAsset", "[adjustMediaViewSize], media container height is 0, set to default")
        }

        val adWidth = getAdWidth()
        val adHeight = getAdHeight()
        val adType = getADType()
        val isLandscape =
            (adType == NativeAdType.VIDEO_LANDSCAPE) || (adType == NativeAdType.AUDIO_LANDSCAPE)
        // If either ad dimension is 0, both fall back to the default 16:9 pair, so one known
        // dimension is not mixed with a default.
        val sourceWidth = if (adWidth != 0 && adHeight != 0) adWidth else if (isLandscape) 1920 else 1080
        val sourceHeight = if (adWidth != 0 && adHeight != 0) adHeight else if (isLandscape) 1080 else 1920
        val mediaWidth: Int
        val mediaHeight: Int
        if (isLandscape) {
            mediaHeight = (
                width.toDouble() / (sourceWidth.toDouble() / sourceHeight)
            ).roundToInt()
            mediaWidth = width
        } else {
            mediaWidth = (
                height.toDouble() / (sourceHeight.toDouble() / sourceWidth)
            ).roundToInt()
            mediaHeight = height
        }

        CoreLog.i(
            "BaseNativeAdAsset",
            "[adjustMediaViewSize], height: $height, width:$width, mediaWidth:$mediaWidth, mediaHeight:$mediaHeight"
        )
        val adjustSize = Pair(mediaWidth, mediaHeight)
        tmeMediaOption.videoWidth = adjustSize.first
        tmeMediaOption.videoHeight = adjustSize.second
    }

    override fun bindTemplate(
        container: TMENativeAdContainer,
        templateAdParams: TMETemplateParams,
        listener: TMENativeAdTemplateListener?
    ) {
        // do nothing
    }

    /**
     * Without SDK init, the listener receives `AdError(-1, "context not init")` and
     * `bindViewsImpl` is never called.
     */
    final override fun bindViews(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        params: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    ) {
        if (!TmeAdSdk.isInitialized2()) {
            CoreLog.d("BaseNativeAdAsset", "context is not init! ")
            listener.onADError(AdError(-1, "context not init"))
            return
        }
        bindViewsImpl(container, template, params, listener)
    }

    /**
     * Passes a null map, so the base implementation stores nothing for this call.
     */
    final override fun onEvent(event: String) {
        onEvent(event, null)
    }

    /**
     * The event name is not used here. Each map entry is routed by its runtime type to a typed put
     * on the shared `params`, and a null map leaves `params` unchanged.
     */
    override fun onEvent(event: String, map: Map<String, Any>?) {
        if (map != null) {
            for (kv in map) {
                when (kv.value) {
                    is String -> params.putString(kv.key, kv.value as String)
                    is Boolean -> params.putBoolean(kv.key, kv.value as Boolean)
                    is Int -> params.putInt(kv.value as Int, kv.key)
                    is Long -> params.put(kv.value as Long, kv.key)
                    else -> params.put(kv.value, kv.key)
                }
            }
        }
    }

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        // ignore
    }

    override fun getInteractiveWidget(type: NativeAdInteractiveType?): NativeAdInteractiveWidget? {
        return null
    }

    override fun setInteractiveParams(params: Map<String, Any>) {
        // ignore
    }

    /**
     * Reads from the same store `onEvent` writes to, so values sent through `onEvent` become
     * visible here.
     */
    override fun getLoadAdParamsValue(key: String): Any? {
        return params.get(key)
    }

    override fun onMadEvent(madReportEvent: MadReportEvent) {
        // ignore
    }

    override fun getTemplateWidget(): Any? {
        return null
    }

    override fun getModuleTitle(): String? = null
    /**
     * Fixed default of 5; subclasses may override it.
     */
    override fun getAdInterval(): Int {
        return 5
    }

    /**
     * Fixed default of 3; subclasses may override it.
     */
    override fun getFirstInsertPosition(): Int {
        return 3
    }

    /**
     * The cast allows a null entry but throws `ClassCastException` if "audio_context" holds a
     * non-null value of another type.
     */
    final override fun getAudioContext(): AudioContext? {
        return params.get("audio_context") as AudioContext?
    }

    override fun isTemplateAd(): Boolean {
        return false
    }

    override fun changeTemplateContainerSize(width: Int, height: Int) {
        // ignore
    }

    /**
     * Together with the neighbouring overrides, the base reports no interactive, template or
     * reward support. The reward duration is 0 and the reward texts are null until a subclass
     * overrides them.
     */
    override fun isInteractiveAd(): Boolean {
        return false
    }

    override fun getInteractiveType(): NativeAdInteractiveType {
        return NativeAdInteractiveType.UNSUPPORTED
    }

    override fun getRewardDuration(): Int {
        return 0
    }

    override fun getUnfinishedRewardText(): String? {
        return null
    }

    override fun getFinishedRewardText(): String? {
        return null
    }

    override fun getFinishedRewardToast(): String? {
        return null
    }

    override fun isLowThresholdAd(): Boolean {
        return false
    }

    override fun isVipEarningModeAd(): Boolean {
        return false
    }

    /**
     * Edits `ReceiverManager`'s maps directly while holding the `receiversByRef` lock. It drops
     * this asset's record list and marks each record removed. For every action in each record's
     * filter, it removes the action entries that point at this same reference.
     */
    companion object {
        @JvmStatic
        fun unregisterEventManager(tmeNativeAdAsset: BaseNativeAdAsset) {
            CoreLog.d("BaseNativeAdAsset", "unRegisterEventManager " + tmeNativeAdAsset.hashCode())
            val manager = ReceiverManager.getInstance()
            val ref = tmeNativeAdAsset.receiverRef
            if (ref != null) {
                synchronized(manager.receiversByRef) {
                    val list = manager.receiversByRef.remove(ref)
                    if (list != null) {
                        // Walks backward so that `removeAt` inside the loop cannot shift indexes
                        // not yet visited.
                        for (location in list.size - 1 downTo 0) {
                            val rda = list[location]
                            rda.removed = true
                            val m = rda.filter.countActions()
                            for (i in 0 until m) {
                                val action = rda.filter.getAction(i)
                                val entries = manager.receiversByAction[action]
                                if (entries != null) {
                                    for (j in entries.size - 1 downTo 0) {
                                        // Uses identity (`===`) because the `SoftReference` object
                                        // itself, not the receiver it holds, identifies this
                                        // asset's registrations.
                                        if (entries[j].receiverRef === ref) {
                                            entries[j].removed = true
                                            entries.removeAt(j)
                                        }
                                    }
                                    // Removes action keys left with no entries so the map keeps no
                                    // empty lists.
                                    if (entries.size <= 0) {
                                        manager.receiversByAction.remove(action)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs even when no registration was found, so `receiverRef.get()` returns null after
            // any call.
            tmeNativeAdAsset.receiverRef.clear()
        }
    }
}
