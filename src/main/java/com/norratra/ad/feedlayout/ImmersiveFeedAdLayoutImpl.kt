/*
 * Inflates an immersive video feed ad overlay into the media view, fills its title, description,
 * tag and call-to-action texts from the ad asset, and animates the panel into place. bindView
 * inflates the layout, looks up the child views and calls bindData, which sets the texts, click
 * listeners and a hidden starting state with the panel shifted down 60dp and the button
 * transparent. When the host sends "feedOnRealShow" or "feedBindDataAgain" to onCommonAction, a
 * cached AnimatorSet slides the panel up and fades the button in after a configurable delay.
 * onPlayPause cancels that animation and clears every view reference, so bindView has to run again
 * before the views are used.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.nativead2.BaseNativeAdAsset
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.util.DisplayUtil
import com.norratra.adsdk.R

/**
 * feed实现类
 */
internal class ImmersiveFeedAdLayoutImpl(
    root: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    index: Int,
    autoPlay: Boolean,
    mediaOption: PlayerConfig,
    playSeq: String,
    loop: Boolean,
    muted: Boolean,
    private val adData: BaseNativeAdAsset? = null
) : BaseFeedAdLayout(
    root,
    context,
    feedAdInfo,
    index,
    autoPlay,
    mediaOption,
    playSeq,
    loop,
    muted
) {

    companion object {
        private const val TAG = "ImmersiveFeedAdLayoutImpl"
        private const val DEFAULT_CTA_TEXT = "精选推荐"
        private const val DEFAULT_EXPLORE_CONTENT = "精彩内容，不容错过"
        private const val DEFAULT_AD_TAG = "广告"
    }

    /**
     * The child view references are nullable because onPlayPause clears them, and every use goes
     * through a safe call.
     */
    private var adPanel: ViewGroup? = null
    private var adTagLayout: View? = null
    private var exploreLayout: View? = null
    private var adNameView: TextView? = null
    private var adContentView: TextView? = null
    private var exploreTextView: TextView? = null
    private var adTagTextView: TextView? = null

    private var maskImageView: ImageView? = null

    private var exploreButton: Button? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * True when the ad's video click area is 4 or absent; in this class it only decides whether
     * the explore button is exposed to accessibility services.
     */
    private var buttonClickable = true

    override fun bindView() {
        setClickAreaClickable()
        val view =
            LayoutInflater.from(context).inflate(R.layout.tme_ad_feed_video_item_new_v2, mediaView, true)
        maskImageView = view?.findViewById<ImageView>(R.id.tme_ad_feed_new_mask_view).apply {
           this?.let {
               val layoutParams = it.layoutParams
               if(layoutParams != null) {
                   // The mask is sized to 60% of the media height, so a mediaHeight of 1000 px
                   // gives a 600 px mask.
                   layoutParams.height = (mediaHeight * 0.6f).toInt()

               }
               it.layoutParams = layoutParams
           }
        }
        adPanel = view?.findViewById(R.id.tme_ad_feed_new_layout_ad_panel)
        adTagLayout = view?.findViewById(R.id.tme_ad_feed_new_ad_tag_layout)
        exploreLayout = view?.findViewById(R.id.tme_ad_feed_new_btn_ad_explore_layout)
        adNameView = view?.findViewById(R.id.tme_ad_feed_new_tv_ad_name)
        adContentView = view?.findViewById(R.id.tme_ad_feed_new_tv_ad_content)
        exploreTextView = view?.findViewById(R.id.tme_ad_feed_new_tv_ad_explore)
        exploreButton = view?.findViewById(R.id.tme_ad_feed_new_btn_ad_explore1)
        exploreButton?.tag = 1000
        adPanel?.findViewById<ImageView>(R.id.tme_ad_feed_new_ad_mini_logo)
        adTagTextView = view?.findViewById(R.id.tme_ad_feed_new_ad_tag_text)
        bindData()
    }


    override fun onPlayPause() {
        CoreLog.i(TAG, "release")
        // The set is cancelled before its listeners are removed, so onAnimationCancel still logs;
        // after that the discarded set no longer calls back into this layout.
        animatorSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
        animatorSet = null
        adPanel = null
        adTagLayout = null
        exploreLayout = null
        adNameView = null
        adContentView = null
        exploreTextView = null
        adTagTextView = null
        maskImageView = null
        exploreButton = null
    }

    override fun onCommonAction(action: String, value: Any?) {
        super.onCommonAction(action, value)
        when (action) {
            "feedOnRealShow" -> {
                adPanel?.alpha = 1.0f
                val set = getOrCreateAnimator()
                // Starts only if the button is not yet fully shown and the set is not already
                // running, so a repeated real-show event does not replay a reveal that has
                // finished (button alpha already 1).
                if (exploreButton?.alpha != 1f && !set.isRunning) {
                    set.start()
                }
            }

            "feedBindDataAgain" -> {
                // Starts the set without the alpha and running checks used for feedOnRealShow.
                getOrCreateAnimator().start()
            }
        }
    }

    private fun bindData() {
        // a missing click area counts as "button only"
        buttonClickable = 4 == (feedAdInfo.adInfo.ui?.videoClickArea ?: 4)

        AdStringLogger.appendAndLog(
            StringBuilder("bindData, recOnlyButtonClickable:").append(buttonClickable).append(", title:"),
            adData?.getTitle(),
            TAG
        )
        adData?.let {
            adNameView?.text = "@${adData.getTitle()}"
            adContentView?.text = adData.getDescription()
            // Joins the logo text and the button text as "logo | button", each passed through
            // getLimitedText with its default string as the fallback.
            val ctaTxt = "${getLimitedText(adData.getAdLogoText(), DEFAULT_AD_TAG)} | ${getLimitedText(adData.getButtonText(), DEFAULT_CTA_TEXT)}"
            adTagTextView?.text = ctaTxt
            // Blank UI text becomes null; if it equals the description, both null included, the
            // default explore text is shown instead, so the same sentence does not appear twice.
            val desc = adData.adInfo.ui?.txt?.takeUnless { text -> text.isBlank() }
            if (desc == adData.getDescription()) {
                exploreTextView?.text = DEFAULT_EXPLORE_CONTENT
            } else {
                exploreTextView?.text = getLimitedText(desc, DEFAULT_EXPLORE_CONTENT)
            }
        }
        // All three click targets forward the clicked view to mediaView.handleCoverClick.
        adTagLayout?.setOnClickListener { onAdTagClick(it) }
        exploreButton?.setOnClickListener { onExploreButtonClick(it) }
        exploreLayout?.setOnClickListener { onExploreLayoutClick(it) }
        // This start state must match the animators' start values (60dp offset, alpha 0);
        // otherwise the panel and the button would jump when the reveal begins.
        adPanel?.translationY = DisplayUtil.dpToPxFloat(60f)
        exploreButton?.alpha = 0.0f
        if (buttonClickable) {
            exploreButton?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            exploreButton?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        adPanel?.alpha = 1.0f
        adPanel?.visibility = View.VISIBLE
        maskImageView?.visibility = View.VISIBLE
    }

    private fun onExploreButtonClick(view: View) {
        mediaView.handleCoverClick(view)
    }

    private fun onAdTagClick(view: View) {
        mediaView.handleCoverClick(view)
    }

    private fun onExploreLayoutClick(view: View) {
        mediaView.handleCoverClick(view)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun getOrCreateAnimator(): AnimatorSet {
        // The local copy shadows the field. A cached set is returned as is, so the set is built
        // once until onPlayPause clears it.
        var animatorSet = animatorSet
        if (animatorSet != null)
            return animatorSet
        val animator1 =
            ObjectAnimator.ofFloat(adPanel, "translationY", DisplayUtil.dpToPxFloat(60f), 0f)
        animator1.duration = 400L
        animator1.repeatCount = 0
        val animator2 = ObjectAnimator.ofFloat(exploreButton, "alpha", 0f, 1f)
        animator2.duration = 400L
        animator2.repeatCount = 0
        animatorSet = AnimatorSet()
        // The delay comes from the "feedAdButtonShowTime" extra and defaults to 2000 ms; with the
        // default, the 400 ms slide and fade finish 2400 ms after start.
        animatorSet.startDelay = getExtraLong("feedAdButtonShowTime",2000)
        // The slide and the fade run together, not one after the other.
        animatorSet.play(animator1)?.with(animator2)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Pins the panel at its final position once the slide ends.
                adPanel?.translationY = 0f
            }

            override fun onAnimationCancel(animation: Animator) {
                CoreLog.i(TAG, "onAnimationCancel")
            }

            override fun onAnimationStart(animation: Animator) {
                CoreLog.i(TAG, "onAnimationStart")
            }
        })
        // Stores the new set so later calls and onPlayPause work on the same instance.
        this.animatorSet = animatorSet
        return animatorSet
    }
}
