/*
 * Declares the contract every native ad asset offers the rest of the SDK: ad data, reward and
 * forecast settings, view binding, visibility and lifecycle hooks. It also holds a factory that
 * turns an AdInfo into a concrete asset. The factory normalizes the material id found in
 * adInfo.ui. When LowMemoryChecker reports low memory for the ad's position and an image is
 * present, it swaps certain ids for others, then logs both ids. It then picks an asset class by
 * the resulting id. A built asset is returned only if its own checkDataValid passes; unknown ids
 * and failed validation both yield null, so callers must handle a missing asset.
 */
package com.norratra.ad.nativead2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.click.TMEAdClickListener
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.feed.NativeAdClickInterceptor
import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.loader.AdImage
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.nativecard.NativeAdCardDelegate
import com.norratra.ad.report3.VideoSeeInfo2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.convertSpecificationId
import com.norratra.ad.util.LowMemoryChecker
import com.norratra.ad.vectorlayout.VLRenderMgr
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 原生广告素材接口
 */
interface NativeAdAsset2 : NativeAdClickInterceptor {

    /**
     * Returns the non-null AdInfo behind the asset; the factory below builds every asset from one
     * AdInfo passed to its constructor.
     */
    fun getAdInfo(): AdInfo


    /**
     * 获取广告素材ID
     */
    fun getAdId(): String

    /**
     * 获取广告位ID
     */
    fun getPosId(): String?

    /**
     * 获取curInterval
     */
    fun getAdInterval(): Int

    /**
     * 获取广告标题
     */
    fun getTitle(): String

    fun getFirstInsertPosition(): Int

    /**
     * 获取广告描述
     */
    fun getDescription(): String

    /**
     * 获取Icon
     */
    fun getIconImage(): AdImage?

    /**
     * 获取创意图片
     */
    fun getImageList(): ArrayList<*>

    /**
     * 素材类型
     */
    fun getADType(): NativeAdType

    /**
     * Returns boxed Long ids or null; callers must check for null before iterating.
     */
    fun getSubAdList(): Array<Long>?

    fun getSubPosId(): String?

    /**
     * 是否支持视频
     */
    fun isVideoMode(): Boolean

    /**
     * 在为视频广告时，获取封面图
     */
    fun getCoverBitmap(): Bitmap?

    /**
     * 接单页类型
     */
    fun getClickArea(): Int

    /**
     * 接单页类型(视频)
     */
    fun getVideoClickArea(): Int?

    /**
     * 获取按钮文字
     */
    fun getButtonText(): String

    /**
     * 获取按钮图片
     */
    fun getButtonImage(): AdImage?

    /**
     * 获取下载应用包大小
     */
    fun getAppSize()

    /**
     * 获取应用评分
     */
    fun getAppScore()

    /**
     * 获取评论数
     */
    fun getAppCommentNum()

    /**
     * 激励视频标题
     */
    fun getRewardTitle(): String

    fun getRewardText(): String

    /**
     * Unlike getRewardText, this accessor and the finished text and toast accessors are nullable,
     * so callers need their own fallback text.
     */
    fun getUnfinishedRewardText(): String?

    fun getFinishedRewardText(): String?

    fun getFinishedRewardToast(): String?

    fun getRewardDuration(): Int

    fun getCoverColor(): String?

    fun getImageAdDisplayTime(): Int

    fun getImageTxtClickRewardTime(): Int

    fun getRewardTime(): Int

    /**
     * Accepts a null LoadAdParams and returns an ArrayList of unknown element type, so callers
     * must cast each entry to the widget type they expect.
     */
    fun getPluginWidgets(params: LoadAdParams?): ArrayList<*>

    fun getVerifyContent(): String?

    fun getInteractiveType(): NativeAdInteractiveType

    /**
     * 互动类广告 交互蒙层提示文本
     */
    fun getBriefText(): String

    fun getCustomParamsAdType(): Int

    fun isPreloadVideoCached(): Boolean

    /**
     * 视频试看节点
     */
    fun getStartPlayTime(): Int

    fun enableClose(): Boolean

    fun buildMadPlayTrackHandler(): MadPlayTrackHandler?

    fun buildAdCardCardDelegate(): NativeAdCardDelegate?

    fun setAdCallback(callback: VideoSeeInfo2)

    /**
     * 当前广告是否已曝光过
     */
    fun hasExposed(): Boolean

    fun changeTemplateContainerSize(width: Int, height: Int)

    fun getLandingPageUrl(): String?

    fun getModuleTitle(): String?

    fun reportExpose(
        dispatcher: NativeAdEventDispatcher,
        position: Int?,
        beginTime: Long?,
        endTime: Long?
    )

    fun callOnClick(posId: String)

    fun closeAction(fromUser: Boolean)

    /**
     * Params may be null here, whereas vlEventPost requires a non-null map.
     */
    fun onEvent(event: String, params: Map<String, Any>?)

    fun setFeedIndex(index: Int)

    fun setAdIndex(index: Int)

    fun setTrackInfo(dispatcher: NativeAdEventDispatcher)

    /**
     * Returns Any?, so callers must type-check the value for each key and handle a missing key as
     * null.
     */
    fun getExtra(key: String): Any?

    fun release()

    fun setVisible(visible: Boolean)

    fun notifyVisibilityChanged(visible: Boolean)

    fun notifyOnScrolled(dx: Int, dy: Int)

    fun setCustomCloseDialog(view: View)

    /**
     * All four texts are non-null, so a caller that wants a default must pass it explicitly.
     */
    fun setCloseDialogText(
        popTitle: String,
        popContent: String,
        popConfirmText: String,
        popCancelText: String
    )

    fun getTemplateWidget(): Any?

    fun setAdExtCallBack(callBack: TMEADExtCallBack)

    fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener)

    /**
     * Nullable result: a given interactive type may have no widget, so callers check before use.
     */
    fun getInteractiveWidget(type: NativeAdInteractiveType): NativeAdInteractiveWidget?

    fun getInteractiveInfo(): ConcurrentHashMap<Any, Any>?

    fun setLoadCallback(loadCallback: VLRenderMgr?)

    fun setCustomTag(tag: String)

    fun setInteractiveParams(params: Map<String, Any>)

    /**
     * The forecast text, duration and button text can each be null independently, so
     * needShowForecast is the flag to read before using them.
     */
    fun getForecastTxt(): String?

    fun getForecastDuration(): Int?

    fun getForecastBtnTxt(): String?

    fun needShowForecast(): Boolean

    fun isShowAdMark(): Boolean

    fun getAdWidth(): Int

    fun getAdHeight(): Int

    fun getFreezeImage(): AdImage?

    fun setCommonAction(action: String, params: Any?)

    fun getVoiceMuteShow(): Boolean

    fun getSongMinLeftShowAdTime(): Int

    fun getSource(): String

    fun isContractAd(): Boolean

    fun isAppAd(): Boolean

    fun isInteractiveAd(): Boolean

    fun isTemplateAd(): Boolean

    fun checkExpoLimit(): Boolean

    fun isVipEarningModeAd(): Boolean

    fun isEndcardShowing(): Boolean

    fun isFreeMode(): Boolean

    fun setCustomLandingPageRewardInfo(rewardInfo: JSONObject)

    fun setCustomLoadingView(loadingView: LoadingView?)

    fun getVideoLastFrameBitmap(): Bitmap?

    fun pauseMidcardExpose(fromOut: Boolean)

    fun resumeMidcardExpose(fromOut: Boolean)

    fun getAdLogoText(): String?

    fun getActionButtonColor(): String?

    fun showSmallBanner(): Boolean

    fun getPodcastAdTag(): TMETagMsg?

    fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>?

    fun bindMediaView(
        mediaContainer: ViewGroup,
        mediaOption: TMEMediaOption,
        videoAdListener: VideoAdListener
    )

    /**
     * Both view lists may be null, while the container and click listener are required.
     */
    fun bindView(
        adContainer: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        clickListener: TMEAdClickListener
    )

    /**
     * Unlike bindView, this takes an event dispatcher directly alongside the template config.
     */
    fun bindTemplateView(
        adContainer: ViewGroup,
        templateConfig: TMETemplateParams,
        mListener: TMEAdClickListener,
        dispatcher: NativeAdEventDispatcher
    )

    /**
     * Requires a non-null params map, unlike onEvent.
     */
    fun vlEventPost(event: String, params: Map<String, Any>)

    fun setAudioContext(audioContext: AudioContext)

    fun setMediaMute(mute: Boolean)

    /**
     * Reports its Boolean result through the Android ValueCallback instead of a return value, so
     * callers must not assume the images are ready when the call returns.
     */
    fun preloadImage(callback: ValueCallback<Boolean>)

    /**
     * The url list may be null; the outcome again arrives through the callback.
     */
    fun preloadImageFromUrl(urls: List<String>?, callback: ValueCallback<Boolean>)

    fun isTimeValid(): Boolean

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun onDetach()


    fun resetState()

    /**
     * 获取广告素材
     */
    object AdAssetFactory {
        // Returns null either when no branch matches the converted id or when the built asset
        // rejects its data in checkDataValid.
        fun create(
            adInfo: AdInfo
        ): BaseNativeAdAsset? {
            // The fallback branch assigns this value to the String-typed convertedId, so
            // convertSpecificationId must return a non-null String even when ui or its id is
            // missing.
            val adMaterialId =
                convertSpecificationId(adInfo.ui?.adMaterialId)
            // 低内存时将素材降级为对应的静态素材
            val convertedId: String =
                if (LowMemoryChecker.isLowMemory(adInfo.posId) && !adInfo.ui?.img.isNullOrEmpty()) {
                    // Degrading needs both conditions: low memory for adInfo.posId and a non-empty
                    // ui.img, so an ad without an image keeps its id. Example: with low memory and
                    // an image, "100008" becomes "100004", which the dispatch below builds as
                    // NativeAdAsset with true. Ids not listed pass through unchanged.
                    when (adMaterialId) {
                        "6666377482398110236" -> "2852370657281356734"
                        "5357888276617270348", "1777655215651063407" -> "2891860716803883856"
                        "100008", "100012" -> "100004"
                        "100015" -> "100014"
                        "100028" -> "100027"
                        "100029" -> "100030"
                        "100031" -> "100032"
                        "100051" -> "100050"
                        "100053" -> "100052"
                        else -> adMaterialId
                    }
                } else {
                    // Without low memory or without an image, the id is kept as is; for example
                    // "100008" stays and becomes a BaseAdAsset.
                    adMaterialId
                }
            // Logs on every call, even when nothing was swapped; equal origin and convert values
            // mean the id was kept.
            CoreLog.i(
                "MarsNativeAdAsset",
                "lowMemoryDegrade origin: $adMaterialId, convert: $convertedId"
            )
            // 在此处按广告素材ID分发广告业务数据及实现类
            val convertedAsset: BaseNativeAdAsset? = when (convertedId) {
                "7622911916700137786" -> {
                    // Several ids share this class, and each instance receives the id it was
                    // chosen for.
                    AnimVideoAdAsset(convertedId, adInfo)
                }
                "100010" -> {
                    AnimVideoAdAsset(convertedId, adInfo)
                }
                "100100" -> {
                    AnimVideoAdAsset(convertedId, adInfo)
                }
                "100051" -> {
                    // Reached by "100051" only when it was not degraded; under low memory with an
                    // image it arrives as "100050" and becomes a NativeAdAsset.
                    AnimVideoAdAsset(convertedId, adInfo)
                }
                "100028" -> {
                    // Likewise "100028" degrades to "100027" and is then built as a NativeAdAsset
                    // with true.
                    AnimVideoAdAsset(convertedId, adInfo)
                }
                "100016" -> {
                    // The second argument is true for "100016", "100003", "100018" and
                    // "4728777409984236415", and false for "2691224034024130917" and "100019".
                    AudioNativeAdAsset(convertedId, true, adInfo)
                }
                "100003" -> {
                    AudioNativeAdAsset(convertedId, true, adInfo)
                }
                "100018" -> {
                    AudioNativeAdAsset(convertedId, true, adInfo)
                }

                "2691224034024130917" -> {
                    AudioNativeAdAsset(convertedId, false, adInfo)
                }
                "100019" -> {
                    AudioNativeAdAsset(convertedId, false, adInfo)
                }


                "4728777409984236415" -> {
                    AudioNativeAdAsset(convertedId, true, adInfo)
                }


                "100005" -> {
                    // Most NativeAdAsset branches pass true; only "100011", "100033" and
                    // "2852370657281356734" pass false.
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100025" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }

                "210" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "184" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100014" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100030" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo

                    )
                }
                "100032" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100027" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100004" -> {
                    NativeAdAsset(convertedId, true, adInfo)
                }
                "100011" -> {
                    NativeAdAsset(convertedId, false, adInfo)
                }
                "100033" -> {
                    NativeAdAsset(convertedId, false, adInfo)
                }
                "100050" -> {
                    NativeAdAsset(convertedId, true, adInfo)
                }
                "100089" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100039" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100095" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100080" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }


                "2852370657281356734" -> {
                    // Besides its own id, this branch receives "6666377482398110236" after
                    // degrading, which otherwise builds a BaseAdAsset with false.
                    NativeAdAsset(
                        convertedId,
                        false,
                        adInfo
                    )
                }
                "6326862585576556599" -> {
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100055" -> {
                    BannerBigCardAdAsset(convertedId, adInfo)
                }
                "1927" -> {
                    DynamicBannerAd(convertedId, adInfo)
                }
                "100009" -> {
                    DynamicBannerAd(convertedId, adInfo)
                }
                "5357888276617270348" -> {
                    // This id and "1777655215651063407", "100008", "100012", "100015", "100029",
                    // "100031" and "6666377482398110236" are all degrade sources. Under low memory
                    // with an image they never reach their BaseAdAsset branches.
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "100008" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "1777655215651063407" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "100012" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "100017" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "100062" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "6797565713474147716" -> {
                    BannerNativeAdAsset(convertedId, adInfo)
                }
                "100036" -> {
                    BannerNativeAdAsset(
                        convertedId,
                        adInfo
                    )
                }
                "100015" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "100029" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }

                "100031" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "6666377482398110236" -> {
                    BaseAdAsset(convertedId, false, adInfo)
                }
                "2891860716803883856" -> {
                    // Target of both "5357888276617270348" and "1777655215651063407" when
                    // degrading applies.
                    NativeAdAsset(
                        convertedId,
                        true,
                        adInfo
                    )
                }
                "100022" -> {
                    WorldCupCardAdAsset(convertedId, adInfo)
                }
                "100090" -> {
                    BaseAdAsset(convertedId, true, adInfo)
                }
                "100084" -> {
                    RedPackageRainNativeAdAsset(
                        convertedId,
                        adInfo
                    )
                }
                "100061" -> {
                    // "100061" is not in the degrade table, so it always reaches this branch by
                    // its own id.
                    OlympicGalleryBannerAdAsset(convertedId, adInfo)
                }

                "100052", "100053" -> {
                    // carouselCardPlayMode equal to 2 picks the flip variant; any other value,
                    // including a null ui, picks the plain gallery. "100053" degrades to "100052"
                    // and still lands here, so degrading does not change its class.
                    if (adInfo.ui?.carouselCardPlayMode == 2) {
                        FlipGalleryBannerAsset(
                            convertedId,
                            adInfo
                        )
                    } else {
                        GalleryBannerAdAsset(
                            convertedId,
                            adInfo
                        )
                    }
                }
                "8955668444758462580" -> {
                    BannerNativeAdAsset(
                        convertedId,
                        adInfo
                    )
                }
                "100096", "100081" -> {
                    AnimVideoAdAsset(convertedId, adInfo)
                }
                "100026" -> {
                    PanoramaAdAsset(convertedId, adInfo)
                }
                "100020" -> {
                    ImageAdAsset(convertedId, adInfo)
                }
                else -> {
                    // Any id not listed, including an unlisted result of convertSpecificationId,
                    // produces no asset.
                    null
                }
            }
            // Validation runs only on a built asset; a false result discards it, so the caller
            // sees the same null as for an unknown id.
            return if (convertedAsset == null || !convertedAsset!!.checkDataValid()) {
                null
            } else convertedAsset
        }

    }

}
