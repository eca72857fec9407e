package com.norratra.ad.feedlayout

import android.content.Context
import android.view.View
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.nativead2.BaseNativeAdAsset
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView

/**
 * The plain feed ad layout (no click reward, no mid guide, not immersive): only the click area over
 * the media, whose clicks count as clicks on the ad.
 */
class DefaultFeedAdLayout(
    mediaView: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    adIndex: Int,
    autoPlay: Boolean,
    mediaOption: PlayerConfig,
    playSeq: String,
    isSilent: Boolean,
    isFullscreen: Boolean,
    val nativeAd: BaseNativeAdAsset?
) : BaseFeedAdLayout(mediaView, context, feedAdInfo, adIndex, autoPlay, mediaOption, playSeq, isSilent, isFullscreen) {

    override fun initView() {
        addClickAreaLayer()
    }

    override fun onClickAreaClicked(view: View) {
        mediaView.handleCoverClick(view)
    }
}
