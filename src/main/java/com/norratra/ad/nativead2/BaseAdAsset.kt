/*
 * Builds the video view for a native ad and reports its ad type, both chosen from the ad's data
 * and request flags. createMediaView picks a feed-layout view or a plain media view based on the
 * player config. It then sets the view's aspect ratio from the ad size, or from a fixed landscape
 * or portrait ratio when no size is given. The stored customLoadingView is handed to each view
 * created here, and setCustomLoadingView also pushes a new one to the current view.
 */
package com.norratra.ad.nativead2

import android.view.ViewGroup
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.tmead.nativead.widget.MediaView

open class BaseAdAsset(specificationId: String, firstRequest: Boolean, adIno: AdInfo) :
    BaseMediaNativeAdAsset(specificationId, firstRequest, adIno) {

    /**
     * Fallback aspect ratios, as width to height, for ads that give no usable width and height.
     */
    companion object {
        //横版
        private var LANDSCAPE_RATIO = Pair(16, 9)
        //竖版
        private var PORTRAIT_RATIO = Pair(9, 16)
    }


    override fun createMediaView(
        mediaContainer: ViewGroup,
        videoUrl: String,
        playConfig: PlayerConfig
    ): BaseMediaView? {
        //只创建视频组件
        if (videoUrl.isEmpty()) {
            // With no video URL, no view is created at all and the caller gets null.
            CoreLog.error("VideoNativeAdAssetImpl", "视频广告 视频资源为空！")
            return null
        }
        var baseMediaView: BaseMediaView?

        val useThumbPlayer = adInfo.useThumbPlayer()
        val usePcdn = adInfo.usePcdn()

        // The player config decides the view class: showFeedAdLayout true gives a
        // FeedLayoutMediaView, false gives a plain MediaView.
        if (playConfig.showFeedAdLayout) {
            baseMediaView = FeedLayoutMediaView(
                mediaContainer.context,
                FeedAdInfo(getADType(), adWidth, adHeight, adInfo.ui?.buttonTxt ?: "", adInfo.ui?.corporateLogo,
                    adInfo),
                adInfo.ui?.img,
                playConfig,
                adInfo.playSeq,
                isSilent = useThumbPlayer,
                isFullscreen = usePcdn,
                loadingView = customLoadingView,
                adContainer = adContainer,
                flowInfo = this
            )
        } else {
            baseMediaView = MediaView(
                mediaContainer.context,
                viewType = 3,
                coverImageUrl = adInfo.ui?.img,
                needProgressBar = true,
                mediaOption = playConfig,
                useThumbPlayer = useThumbPlayer,
                usePcdn = usePcdn,
                playSeq = adInfo.playSeq,
                posId = adInfo.posId,
                loadingView = customLoadingView,
                originUrl = adInfo.base?.cl,
                group = adContainer
            )
        }


        baseMediaView.apply {
            // The ad's own size is used only if both sides are positive. For example, a 640 by 360
            // ad sets 640:360, while a width of 0 falls back to a fixed ratio.
            if (adHeight > 0 && adWidth > 0) {
                //设置视频比例
                setRatio(adWidth, adHeight)
            } else {
                // firstRequest true gives 16:9 and false gives 9:16, which matches the landscape
                // or portrait type that getADType returns for unlisted ids.
                var ratio = if (firstRequest) LANDSCAPE_RATIO else PORTRAIT_RATIO
                setRatio(ratio.first, ratio.second)
            }
        }.let {
            return it
        }
    }

    override fun getADType(): NativeAdType {
        // Three specification ids map to fixed types. Any other id takes its landscape or portrait
        // type from firstRequest.
        return when (specificationId) {
            "100008" -> {
                NativeAdType.CYCLIC_BANNER_VIDEO
            }
            "100012" -> {
                NativeAdType.CYCLIC_BANNER_RELATED_AD
            }
            "100017" -> {
                NativeAdType.VIDEO_SQUARE
            }
            else -> {
                if (firstRequest) NativeAdType.VIDEO_LANDSCAPE else NativeAdType.VIDEO_PORTRAIT
            }
        }
    }

    /**
     * The value is stored for views that createMediaView builds later and is also applied to the
     * view that already exists, if there is one.
     */
    final override fun setCustomLoadingView(customLoadingView: LoadingView?) {
        this.customLoadingView = customLoadingView
        mediaView?.setCustomLoadingView(customLoadingView)
    }
}
