/*
 * Builds the Olympic variant of the sliding gallery banner, which the factory chooses for id
 * "100061". Validation requires 3 to 6 slider materials before deferring to the parent.
 * onMaterialsParsed fills each card's image, video and broken-info fields from the
 * safety-sensitive creative element group at the same index, caching the parsed groups in
 * creativeElementGroups. createWidget turns the cards, plus the first group's broken infos, into
 * an OlympicBannerWidget. If the groups were never parsed, the widget gets no webp images.
 */
package com.norratra.ad.nativead2

import android.content.Context
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SafetySensitiveCreativeElements
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.parseSafetySensitiveCreativeElements
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerInfo
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidget
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig

/**
 * 奥运滑动卡片合并模板
 */
class OlympicGalleryBannerAdAsset(specificationId: String, adInfo: AdInfo) :
    GalleryBannerAdAsset(specificationId, adInfo) {

    // 安全敏感创意素材分组列表
    var creativeElementGroups: List<SafetySensitiveCreativeElements.CreativeElementGroupItem>? =
        null

    /**
     * Reports the Olympic type only for "100061"; any other id falls back to the parent's type.
     */
    override fun getADType(): NativeAdType {
        return if (specificationId == "100061") {
            NativeAdType.OLYMPIC_GALLERY_BANNER
        } else {
            super.getADType()
        }
    }

    override fun checkDataValid(): Boolean {
        val data = sliderMaterials
        if (data == null) {
            CoreLog.w(LOG_TAG, "checkDataValid, data is null")
            return false
        }
        // Example: 2 or 7 materials fail here, while 3 through 6 continue to the parent's checks.
        if (data.size !in 3..6) {
            CoreLog.w(LOG_TAG, "checkDataValid, data size invalid:${data.size}")
            return false
        }
        return super.checkDataValid()
    }

    override fun onMaterialsParsed(data: List<SliderCardMaterialInfo>?) {
        // 重新组织素材信息：
        //     按下标补全滑动卡片字段：imageUrl/videoUrl/brokenInfos
        if (data.isNullOrEmpty()) {
            CoreLog.w(LOG_TAG, "reHandleCardData fail, data is empty")
            return
        }
        // Parsed only while the cache is null; later calls reuse the stored groups.
        if (creativeElementGroups == null) {
            creativeElementGroups = adInfo.ui?.parseSafetySensitiveCreativeElements()?.groupList
        }
        CoreLog.i(
            LOG_TAG,
            "reHandleCardData, data size:${data.size}, sensitiveCreativeElements size:${creativeElementGroups?.size}"
        )
        // Cards beyond the group count keep their parsed fields. A matching group whose image or
        // video is null still overwrites that card's url with null.
        data.forEachIndexed { index, info ->
            creativeElementGroups?.getOrNull(index)?.also {
                info.imageUrl = it.image?.fileUrl
                info.videoUrl = it.video?.fileUrl
                info.brokenInfos = it.config?.brokenInfos
            }
        }
    }

    override fun createWidget(
        context: Context,
        title: String,
        data: List<SliderCardMaterialInfo>,
        templateParams: TMETemplateParams
    ): GalleryBannerWidget {
        val banners = ArrayList<GalleryBannerInfo.GalleryBannerChildInfo>(data.size)
        data.forEach {
            // A null imageUrl becomes an empty string, while videoUrl stays nullable.
            banners.add(
                GalleryBannerInfo.GalleryBannerChildInfo(
                    it.imageUrl ?: "",
                    it.videoUrl,
                    it.title,
                    it.interactiveUrl
                )
            )
        }
        // showAdMark is true unless enableIconText is exactly 0, so a missing ui shows the mark.
        // showClose is true when enableClose is 0 or missing. autoScrollMills defaults to 0.
        val olympicBannerInfo = OlympicBannerInfo(
            title = title,
            childInfo = banners,
            showAdMark = adInfo.ui?.enableIconText != 0,
            adMark = adInfo.ui?.iconText,
            showClose = (adInfo.ui?.enableClose ?: 0) == 0,
            autoScrollMills = adInfo.ui?.sliderCardCarouselTime ?: 0,
            autoPlay = true
        ).apply {
            // Only the first group supplies webp images: positionType 1, 2 and 3 fill webp1 to
            // webp3, other types are ignored, and a later entry with the same type overwrites an
            // earlier one.
            val highestLevelGroup = creativeElementGroups?.firstOrNull()
            highestLevelGroup?.config?.brokenInfos?.forEach {
                when (it.positionType) {
                    1 -> webp1 = it.imageUrl
                    2 -> webp2 = it.imageUrl
                    3 -> webp3 = it.imageUrl
                }
            }
        }
        val config = OlympicBannerWidgetConfig(context, olympicBannerInfo, templateParams)
        templateParams.cardRadius?.also {
            config.cornerRadiusPx = it.toFloat()
        }
        // The asset itself is the widget's listener.
        config.setListener(this)
        config.setReportAmsInteractive(true)
        config.customMediaPlayer(object : GalleryBannerMediaPlayerSupport {
            override fun createListener(index: Int): MediaControllerListener {
                // Reuses the listener stored for this index, so each card keeps a single listener
                // across repeated calls.
                return bannerListeners[index] ?: GalleryBannerMediaListener(index, adInfo).also {
                    bannerListeners[index] = it
                }
            }

            // Supplies no player of its own.
            override fun createPlayer(): IMediaPlayerProxy? = null
        })
        return OlympicBannerWidget(config)
    }
}
