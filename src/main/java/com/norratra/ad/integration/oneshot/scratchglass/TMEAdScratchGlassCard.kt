/*
 * Turns a splash ad asset into a full-screen scratch-card or easter-egg view and manages that
 * view's lifetime. createView reads the "oneshot" JSON from the asset's custom parameter and
 * accepts only types 8 and 9. It then uses isAdValid to check that the needed resources are cached
 * locally before buildCard inflates the layout. buildCard loads the images, an optional
 * transparent video and a ScratchTextureView overlay, and attaches listeners that receive this
 * card. The view fields are shared state that release tears down and nulls, and splashListener
 * should be set before createView so failures and dismissals are reported.
 */
package com.norratra.ad.integration.oneshot.scratchglass

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.tmead.core.widget.scratch.IScratchListener
import com.norratra.ad.tmead.core.widget.scratch.ScratchTextureView
import com.norratra.ad.tmead.integration.TMETransparentMediaView
import com.norratra.adsdk.R

import org.json.JSONObject

/**
 * 蒙板图片类型的刮刮卡彩蛋所要承载的视图
 *
 */
@Keep
class TMEAdScratchGlassCard {
    val context: Context

    /**
     * Root view inflated by buildCard; release sets it back to null.
     */
    internal var scratchCard: View? = null

    /**
     * Only created when the ad has a non-empty phoneMaxVideo.
     */
    internal var transparentVideoView: TMETransparentMediaView? = null
    /**
     * Only created when the inflated layout contains the video container.
     */
    internal var scratchTextureView: ScratchTextureView? = null
    /**
     * When non-null, replaces the text of the close label.
     */
    val tvClose: String?
    val scratchCardListener: IScratchListener?

    internal var splashListener: TMEOperSplashAdListener? = null


    /**
     * Only assigned when the ad carries a non-empty phoneMaxImg URL.
     */
    internal var phoneMaxImg: ImageView? = null

    /**
     * release resets this to false.
     */
    internal var hasAdClicked: Boolean = false

    /**
     * Fades the card out over 300 ms and then releases everything. release also removes this
     * runnable from ExecutorUtils, so a posted copy cannot fire after teardown.
     */
    internal val scratchViewAutoCloseRunnable = Runnable {
        CoreLog.i(TAG, "scratchViewAutoCloseRunnable run")
        scratchCard?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
        release()
    }

    @Keep
    constructor(context: Context, scratchCardListener: IScratchListener? = null, tvClose: String? = null) {
        this.context = context
        this.tvClose = tvClose
        this.scratchCardListener = scratchCardListener
    }

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    private fun buildCard(oneShotInfo: TMEOneshotAdInfo): View? {
        CoreLog.d(TAG, "buildCard begin")
        scratchCard = LayoutInflater.from(context)
            .inflate(R.layout.tme_ad_full_screen_scratch_card, null)

        val videoContainer: FrameLayout? =
            scratchCard?.findViewById(R.id.tme_ad_scratch_card_video_container)
        val maskImageView = scratchCard?.findViewById<ImageView>(R.id.tme_ad_scratch_card_video_bg)
        val closeContainer =
            scratchCard?.findViewById<LinearLayout>(R.id.tme_ad_scratch_card_close_container)
        // The close button reports a skip and then calls release, which also reports
        // onADDismissed. The fade keeps its own reference to the view, so it still runs after
        // release nulls scratchCard.
        closeContainer?.setOnClickListener {
            scratchCard?.let { viewGoneWithAlphaAnimate(it, 300) }
            splashListener?.onADSkip()
            release()
        }
        // 加载蒙板图片
        run {
            // The background image is loaded straight into its ImageView with no callback, and
            // only when the URL is non-empty.
            oneShotInfo.phoneMaxImg
                ?.takeIf { it.isNotEmpty() }
                ?.let { imgUrl ->
                    phoneMaxImg =
                        scratchCard?.findViewById(R.id.tme_ad_scratch_card_background_img)
                    phoneMaxImg?.let { loadImageIntoTarget(imgUrl, it, null) }
                }

            if (!oneShotInfo.phoneMaxVideo.isNullOrEmpty()) {
                // Plays the cached local file when one exists, otherwise the original URL.
                val videoUrl = getSplashResLocalPathIfExist(oneShotInfo.phoneMaxVideo)
                val videoOption =
                    TMEMediaOption.newBuilder()
                        .autoPause(false)
                        .showLastFrame(true)
                        .scaleType(2)
                        .setReleaseSurfaceWhenSurfaceDestroyed(false)
                        .build()
                transparentVideoView = TMETransparentMediaView(context, videoOption, "", videoContainer, true)
                transparentVideoView?.setMediaControllerListener(ScratchMediaControllerListener(oneShotInfo, this, closeContainer))
                transparentVideoView?.setDataSource(videoUrl)
                transparentVideoView?.play(false)
                videoContainer?.visibility = View.VISIBLE
                // The video is added to the FrameLayout before the scratch texture view. Because
                // later children draw on top, the texture covers the video.
                videoContainer?.addView(
                    transparentVideoView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }

            if (videoContainer != null) {
                scratchTextureView = ScratchTextureView(context)

                val maskImgUrl: String? = oneShotInfo.interactiveTextureImg
                val mType: Int? = oneShotInfo.type
                // Only type 8 with a texture URL loads the mask. A null target makes
                // loadImageIntoTarget request a Bitmap, and the same bitmap becomes both the
                // scratch overlay and the visible mask image.
                if (mType == TYPE_SCRATCH_GLASS && maskImgUrl != null) {
                    loadImageIntoTarget(maskImgUrl, null) { res: Any? ->
                        if (res != null && res is Bitmap) {
                            scratchTextureView?.overlayBitmap = res
                            maskImageView?.visibility = View.VISIBLE
                            maskImageView?.setImageBitmap(res)
                        }
                    }
                }

                // Type 9 cards show the texture view but do not let the user scratch it.
                if (mType == TYPE_EASTER_GLASS) {
                    scratchTextureView?.enableScratch = false
                }

                //刮刮需要滑动的长度
                scratchTextureView?.autoScratchOutLength = oneShotInfo.slideRequiredDistance ?: 0
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                videoContainer.visibility = View.VISIBLE
                videoContainer.addView(scratchTextureView, layoutParams)
            }

            //蒙板图片提示手势图片
            val guideImg = oneShotInfo.interactiveGuideImg
            // Each guide view is looked up only when its content is non-empty, so later steps skip
            // any view left null.
            var gestureIv: ImageView? = null
            if (!guideImg.isNullOrEmpty()) {
                gestureIv = scratchCard?.findViewById(R.id.tme_ad_scratch_card_gesture_img)
            }

            //指导主文案
            val guideTitle = oneShotInfo.interactiveText
            var mainText: TextView? = null
            if (!guideTitle.isNullOrEmpty()) {
                mainText = scratchCard?.findViewById(R.id.tme_ad_scratch_card_main_txt)
            }

            //指导副文案
            val guideSubTitle = oneShotInfo.interactiveTip
            var subText: TextView? = null
            if (!guideSubTitle.isNullOrEmpty()) {
                subText = scratchCard?.findViewById(R.id.tme_ad_scratch_card_sub_txt)
            }

            // The gesture image becomes visible inside the load callback, whatever value the
            // callback receives.
            if (guideImg != null && gestureIv != null) {
                loadImageIntoTarget(guideImg, gestureIv) {
                    gestureIv.visibility = View.VISIBLE
                }
            }

            if (!guideTitle.isNullOrEmpty() && mainText != null) {
                // Text longer than 12 characters is cut and marked. For example, a 15-character
                // text shows its first 12 characters plus "...", while exactly 12 characters are
                // shown whole.
                mainText.text =
                    oneShotInfo.interactiveText.take(DEFAULT_TEXT_LENGTH) + if (oneShotInfo.interactiveText.length > DEFAULT_TEXT_LENGTH) "..." else ""
            }

            if (!guideSubTitle.isNullOrEmpty() && subText != null) {
                subText.text =
                    oneShotInfo.interactiveTip.take(DEFAULT_TEXT_LENGTH) + if (oneShotInfo.interactiveTip.length > DEFAULT_TEXT_LENGTH) "..." else ""
            }

            // The progress listener receives the guide views and the mask view, and any of them
            // may be null.
            scratchTextureView?.scratchListener =
                ScratchProgressListener(
                    this,
                    mainText,
                    subText,
                    gestureIv,
                    maskImageView,
                    oneShotInfo
                )

            //不为空替换关闭文本
            tvClose?.let {
                val closeText =
                    scratchCard?.findViewById<TextView?>(R.id.tme_ad_scratch_card_close_txt)
                closeText?.text = it
            }

            // The attach-state listener receives this card and the ad info.
            scratchCard?.addOnAttachStateChangeListener(ScratchAttachStateListener(this,oneShotInfo))

        }
        CoreLog.d(TAG, "buildCard end")
        return scratchCard
    }

    /**
     * Posts the runnable through ExecutorUtils after delayMs milliseconds.
     */
    internal fun delay(runnable: Runnable, delayMs: Long) {
        ExecutorUtils.postDelayedInternal(runnable, delayMs, false)
    }




    /**
     * 资源本地url 优先，如果无则使用源url
     */
    private fun getSplashResLocalPathIfExist(localUrl: String?): String {
        // A null localUrl with no cached file yields an empty string.
        val file = FileUtils.getOperationFilePath(localUrl)
        return if (FileUtils.fileExists(file)) {
            file!!
        } else {
            localUrl ?: ""
        }
    }

    /**
     * 隐藏交互引导组件
     */
    internal fun hideInteractiveWidget(
        gestureIv: ImageView?,
        mainText: TextView?,
        subText: TextView?
    ) {
        // Fades out each guide view that is non-null.
        gestureIv?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
        mainText?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
        subText?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
    }


    /**
     * Requires every resource the type needs to exist as a local file. Type 9 needs the guide
     * image and the video, and type 8 needs the background image, guide image and texture. Any
     * other type, or a null info, fails. The guide image is required here even though buildCard
     * treats it as optional.
     */
    private fun isAdValid(oneShotInfo: TMEOneshotAdInfo?): Boolean {
        val interactiveGuideImgPath =
            FileUtils.getOperationFilePath(oneShotInfo?.interactiveGuideImg) //指导图片
        when (oneShotInfo?.type) {
            TYPE_EASTER_GLASS -> {
                val phoneMaxVideoPath = FileUtils.getOperationFilePath(oneShotInfo.phoneMaxVideo) //彩蛋视频
                if (!FileUtils.fileExists(interactiveGuideImgPath) || !FileUtils.fileExists(
                        phoneMaxVideoPath
                    )
                ) {
                    CoreLog.e(
                        TAG,
                        "phoneMaxVideoPath:$phoneMaxVideoPath, interactiveGuideImgPath:$interactiveGuideImgPath"
                    )
                    return false
                }
            }
            TYPE_SCRATCH_GLASS -> {
                val phoneMaxImgPath = FileUtils.getOperationFilePath(oneShotInfo.phoneMaxImg) //蒙板
                val interactiveTextureImgPath = FileUtils.getOperationFilePath(oneShotInfo.interactiveTextureImg) //蒙板纹理
                if (!FileUtils.fileExists(phoneMaxImgPath) || !FileUtils.fileExists(
                        interactiveGuideImgPath
                    ) || !FileUtils.fileExists(interactiveTextureImgPath)
                ) {
                    CoreLog.e(
                        TAG,
                        "phoneMaxImgPath:$phoneMaxImgPath, interactiveGuideImgPath:$interactiveGuideImgPath, " +
                                "interactiveTextureImgPath:$interactiveTextureImgPath"
                    )
                    return false
                }
            }
            else -> return false
        }
        return true
    }


    private fun loadImageIntoTarget(
        imageUrl: String,
        target: ImageView? = null,
        callback: ValueCallback<Any?>? = null
    ) {
        // With no target the loader is asked for a Bitmap that arrives through the callback. With
        // a target the loader fills the ImageView itself. If getImageLoader returns null nothing
        // loads and the callback never runs.
        val imagePath = getSplashResLocalPathIfExist(imageUrl)
        val config = ITmeAdImageLoadProxy.Config(imagePath)
        if (target == null) {
            //获取bitmap时
            config.asBitmap = true
        } else {
            config.target = target
        }
        // The caller's callback runs inside runIfNeeded and may itself be null.
        config.callback = ValueCallback<Any> { r ->
            runIfNeeded {
                callback?.onReceiveValue(r)
            }
        }
        // Falls back to the application from AppUtils2 when the SDK has no app context.
        TmeAdSdk.getImageLoader()?.load(TmeAdSdk.getAppContext() ?: AppUtils2.application, config)
    }


    /**
     * Animates alpha to 0 and sets GONE when the animation ends. Alpha is never restored, so a
     * hidden view stays transparent.
     */
    internal fun viewGoneWithAlphaAnimate(view: View?, duration: Long) {
        runIfNeeded {
            view?.animate()?.alpha(0f)?.setDuration(duration)?.withEndAction {
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * Detaches the view from its parent if it has one. Errors are logged, not thrown.
     */
    @Synchronized
    private fun removeSelf(view: View?) {
        try {
            val parent = view?.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        } catch (throwable: Throwable) {
            CoreLog.e(TAG, "removeSelf", throwable)
        }
    }

    /**
     * 构建彩蛋view
     */
    @Keep
    fun createView(adAsset: TMEOperSplashAdAsset?): View? {
        // Returns null for a wrong type, for missing cached resources or when an exception occurs
        // before the view is built.
        var view: View? = null
        try {
            var oneShotInfo: TMEOneshotAdInfo? = null
            val customParam = adAsset?.customParam
            if (!customParam.isNullOrEmpty()) {
                oneShotInfo = JsonUtils.fromJson(
                    JSONObject(customParam).optString("oneshot"),
                    TMEOneshotAdInfo::class.java
                )
            }
            val type = oneShotInfo?.type
            // Only types 8 and 9 get through. Type 8 fails the outer test. Type 9 passes the outer
            // test but fails the inner one, so it continues. A type such as 7, or a null info,
            // returns null.
            if (oneShotInfo == null || type == null || type != TYPE_SCRATCH_GLASS) {
                if (oneShotInfo == null || oneShotInfo.type != TYPE_EASTER_GLASS) {
                    CoreLog.e(TAG, "not scratch glass and easter glass ")
                    return null
                }
            }

            if (isAdValid(oneShotInfo)) {
                // oneShotInfo cannot be null here because the null case already returned above.
                view = buildCard(oneShotInfo = oneShotInfo!!)
            } else {
                // Uncached resources are reported as error 1002 to the listener, if one is set,
                // before null is returned.
                splashListener?.onNoAD(
                    AdError(
                        1002,
                        "广告拉取成功，但是广告资源缓存未成功"
                    )
                )
                return null
            }
        } catch (throwable: Throwable) {
            // Any parse or build exception is logged and swallowed, so the method returns whatever
            // view was assigned, null if the failure came before buildCard finished.
            CoreLog.e(TAG, "createView error", throwable)
        }
        return view
    }

    @Keep
    fun pause() {
        CoreLog.i(TAG, "pause ")
        // Only the video is paused; the scratch view is untouched.
        transparentVideoView?.pausePlay()
    }

    @Keep
    fun release() {
        // Dismissal is reported before splashListener is nulled, so a second release does not
        // report it again. The video is detached and released before its field is cleared, and the
        // texture view is destroyed before it is detached.
        runIfNeeded {
            CoreLog.i(TAG, "release ")
            splashListener?.onADDismissed()
            hasAdClicked = false
            ExecutorUtils.removeCallbacks2(scratchViewAutoCloseRunnable)
            removeSelf(transparentVideoView)
            transparentVideoView?.release()
            transparentVideoView = null
            scratchTextureView?.destroyView()
            removeSelf(scratchTextureView)
            scratchTextureView = null
            splashListener = null
            scratchCard = null
            phoneMaxImg = null
        }
    }

    @Keep
    fun resume() {
        CoreLog.i(TAG, "resume ")
        // Resumes the video if one exists.
        transparentVideoView?.resume()
    }

    /**
     * 设置开屏监听器
     */
    @Keep
    fun setTMESplashAdListener(listener: TMEOperSplashAdListener) {
        // Set this before createView to receive onNoAD. release clears it, so a reused card needs
        // it set again.
        splashListener = listener
    }

    companion object {
        internal const val DEFAULT_DELAY_TIME_FOR_SHOW_AD = 3 * 1000L
        internal const val DELAY_TIME_FOR_EASTER_GLASS_SHOW_AD = 4 * 1000L
        private const val DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE: Long = 300
        /**
         * Maximum characters shown for the guide main text and sub text before "..." is appended.
         */
        private const val DEFAULT_TEXT_LENGTH = 12
        const val TAG: String = "TMEAdScratchGlassCard"

        /**
         * Values compared against TMEOneshotAdInfo.type to choose the card kind.
         */
        const val TYPE_SCRATCH_GLASS = 8 // 刮刮卡彩蛋
        const val TYPE_EASTER_GLASS = 9 // 普通彩蛋
    }
}
