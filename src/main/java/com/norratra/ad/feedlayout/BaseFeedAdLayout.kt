package com.norratra.ad.feedlayout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView

/**
 * Base of the feed ad layouts drawn over a FeedLayoutMediaView: holds the ad, the player options
 * and the media view, adds the click area over the media, and receives the media view's play,
 * visibility and progress events (FeedLayoutMediaView forwards them to its layout helper).
 */
abstract class BaseFeedAdLayout(
    val mediaView: FeedLayoutMediaView,
    val context: Context,
    val feedAdInfo: FeedAdInfo,
    val adIndex: Int,
    val autoPlay: Boolean,
    val mediaOption: PlayerConfig,
    val playSeq: String,
    val isSilent: Boolean,
    val isFullscreen: Boolean
) {

    /** The transparent layer over the media that takes clicks on the ad (see addClickAreaLayer). */
    var clickAreaView: View? = null

    /** Height of the media: the ad's own height when it has one, else the view's. */
    val mediaHeight: Int
        get() = if (feedAdInfo.adHeight > 0) feedAdInfo.adHeight else mediaView.height

    /** Builds the layout's views; by default just initView. */
    open fun bindView() {
        initView()
    }

    open fun initView() {}

    open fun onPlayEnd() {}

    open fun onPlayPause() {}

    open fun onExpandChanged(expanded: Boolean) {}

    open fun onVisibilityChanged(visibility: Boolean) {}

    open fun onWindowFocusChanged(hasWindowFocus: Boolean) {}

    open fun onDetachedFromWindow() {}

    /** Reports the exposure of the layout's action button when the ad type has one showing. */
    open fun reportButtonExposeIfNeeded() {}

    /** Play progress of the media, as FeedLayoutMediaView passes it (position, duration, percent). */
    open fun onProgressChanged(position: Int, duration: Int, percent: Int) {}

    /** A click on the click area over the media. */
    open fun onClickAreaClicked(view: View) {}

    open fun onAdJumpActionCall(info: AdJumpActionInfo?) {}

    /** The ad's jump action info changed (BaseMediaNativeAdAsset.updateJumpActionInfo): the layout hears it. */
    open fun setJumpActionInfo(info: AdJumpActionInfo?) {
        onAdJumpActionCall(info)
    }

    /** The media's sound was switched on or off; a layout that shows the sound state redraws it. */
    open fun notifyVolumeChanged() {}

    /** An action the layout is asked to run (e.g. from the page), with its argument. */
    open fun handleAction(action: String, args: Any?) {
        CoreLog.d(TAG, "handleAction, action = $action")
    }

    open fun onCommonAction(action: String, value: Any?) {
        handleAction(action, value)
    }

    /** Puts a transparent layer over the whole media view; its clicks go to onClickAreaClicked. */
    fun addClickAreaLayer() {
        val area = clickAreaView ?: View(context).also { clickAreaView = it }
        if (area.parent == null) {
            mediaView.addView(
                area, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        setClickAreaClickable()
    }

    /** Makes the click area (or, without one, the media view) send its clicks to onClickAreaClicked. */
    fun setClickAreaClickable() {
        val target = clickAreaView ?: mediaView
        target.isClickable = true
        target.setOnClickListener { onClickAreaClicked(it) }
    }

    /**
     * A long feed option from the player options' extras (e.g. "feedAdButtonShowTime" in ms, next
     * to "feedAdLayoutStyle"), or def when absent or not a number.
     */
    fun getExtraLong(key: String, def: Long): Long {
        return when (val value = mediaOption.extras[key]) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull() ?: def
            else -> def
        }
    }

    /** Shows text on the view, hiding the view when the text is empty. */
    fun setDescText(textView: TextView?, text: String) {
        textView ?: return
        textView.text = text
        textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** text cut to MAX_TEXT_LENGTH characters (with "…"); def when text is blank. */
    fun getLimitedText(text: String?, def: String): String {
        if (text.isNullOrBlank()) {
            return def
        }
        return if (text.length > MAX_TEXT_LENGTH) text.substring(0, MAX_TEXT_LENGTH) + "…" else text
    }

    companion object {
        private const val TAG = "BaseFeedAdLayout"

        const val MAX_TEXT_LENGTH = 10
    }
}
