/*
 * Builder-style configuration for the flip gallery banner. It holds flip settings and timing,
 * factor and target settings for the first card's scale animation. Each property has a private
 * setter, so callers change values only through fluent set methods that clamp input and return
 * this for chaining. build turns the config into a FlipGalleryBannerWidget, or returns null if the
 * banner data is invalid or construction throws.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import android.content.Context
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

/**
 * Widget configuration
 */
@KeepAnnotation
open class FlipGalleryBannerWidgetConfig(
    context: Context,
    bannerInfo: FlipGalleryBannerInfo,
    tmeTemplateParams: TMETemplateParams
) : GalleryBannerWidgetConfig(context, bannerInfo, tmeTemplateParams) {
    /**
     * These defaults seed the matching properties declared below.
     */
    companion object {
        const val TAG = "FlipGalleryBannerWidgetConfig"
        const val DEFAULT_SCALE_START_DELAY: Long = 0L
        const val DEFAULT_SCALE_UP_DURATION: Long = 300L
        const val DEFAULT_SCALE_HOLD_DURATION: Long = 2000L
        const val DEFAULT_SCALE_DOWN_DURATION: Long = 300L
        const val DEFAULT_SCALE_FACTOR_X = 1.2f
        const val DEFAULT_SCALE_FACTOR_Y = 1.2f
        const val DEFAULT_FLIP_DURATION: Long = 300L
    }

    /**
     * Negative durations are clamped to zero, so -50 becomes 0.
     */
    fun setFlipDuration(durationMillis: Long) = apply {
        flipDuration = durationMillis.coerceAtLeast(0L)
    }

    /**
     * Stored as given; when false, a card that has flipped once should not flip again.
     */
    fun setAllowReflip(allow: Boolean) = apply {
        this.allowReflip = allow
    }

    fun setEnableCardFlip(enable: Boolean) = apply {
        this.enableCardFlip = enable
    }

    fun setEnableFirstCardScale(enable: Boolean) = apply {
        this.enableFirstCardScale = enable
    }

    fun setScaleStartDelay(delayMillis: Long) = apply {
        scaleStartDelay = delayMillis.coerceAtLeast(0L)
    }

    fun setScaleUpDuration(durationMillis: Long) = apply {
        scaleUpDuration = durationMillis.coerceAtLeast(0L)
    }

    fun setScaleHoldDuration(durationMillis: Long) = apply {
        scaleHoldDuration = durationMillis.coerceAtLeast(0L)
    }

    fun setScaleDownDuration(durationMillis: Long) = apply {
        scaleDownDuration = durationMillis.coerceAtLeast(0L)
    }

    /**
     * Each factor has a floor of 0.1, so 0.05 becomes 0.1 while 1.5 is kept.
     */
    fun setScaleFactor(factorX: Float, factorY: Float) = apply {
        this.scaleFactorX = factorX.coerceAtLeast(0.1f)
        this.scaleFactorY = factorY.coerceAtLeast(0.1f)
    }

    fun setScaleFactorX(factor: Float) = apply {
        this.scaleFactorX = factor.coerceAtLeast(0.1f)
    }

    fun setScaleFactorY(factor: Float) = apply {
        this.scaleFactorY = factor.coerceAtLeast(0.1f)
    }

    /**
     * A target of zero or less clears that axis to null, so (0, 200) leaves X unset and Y at 200
     * pixels.
     */
    fun setScaleTarget(targetX: Int, targetY: Int) = apply {
        this.scaleTargetX = if (targetX > 0) targetX else null
        this.scaleTargetY = if (targetY > 0) targetY else null
    }

    /**
     * 设置所有缩放时间参数（统一管理）
     */
    fun setScaleTimings(
        startDelay: Long,
        upDuration: Long,
        holdDuration: Long,
        downDuration: Long
    ) = apply {
        // Applies the same zero floor as the single-value setters, all at once.
        scaleStartDelay = startDelay.coerceAtLeast(0L)
        scaleUpDuration = upDuration.coerceAtLeast(0L)
        scaleHoldDuration = holdDuration.coerceAtLeast(0L)
        scaleDownDuration = downDuration.coerceAtLeast(0L)
    }

    /**
     * The callback takes an Int and the current scale Float during the first card's scale
     * animation.
     */
    fun setOnScaleChangeListener(listener: ((Int, Float) -> Unit)) = apply {
        this.onScaleChangeListener = listener
    }

    /**
     * 首次卡片缩放开始延迟时间（毫秒）
     */
    var scaleStartDelay: Long = DEFAULT_SCALE_START_DELAY
        private set
    /**
     * 卡片缩放时X方向的缩放系数
     */
    var scaleFactorX: Float = DEFAULT_SCALE_FACTOR_X
        private set
    /**
     * 卡片缩放时Y方向的缩放系数
     */
    var scaleFactorY: Float = DEFAULT_SCALE_FACTOR_Y
        private set
    /**
     * 卡片缩放时X方向的目标尺寸（单位：像素）
     *
     * 默认值：null（未设置）
     */
    var scaleTargetX: Int? = null
        private set

    /**
     * 卡片缩放时Y方向的目标尺寸（单位：像素）
     *
     * 默认值：null（未设置）
     */
    var scaleTargetY: Int? = null
        private set
    /**
     * 卡片放大后保持时间（毫秒）
     */
    var scaleHoldDuration: Long = DEFAULT_SCALE_HOLD_DURATION
        private set
    /**
     * 首次卡片缩小动画持续时间（毫秒）
     */
    var scaleDownDuration: Long = DEFAULT_SCALE_DOWN_DURATION
        private set
    /**
     * 首次卡片缩放时，scale 值变化监听器
     */
    var onScaleChangeListener: ((Int, Float) -> Unit)? = null
        private set

    /**
     * 翻转动画的持续时间（毫秒）
     *
     * 默认值：300ms
     */
    var flipDuration: Long = DEFAULT_FLIP_DURATION
        private set

    /**
     * Public and mutable without a fluent setter, and left out of toString.
     */
    var timeSkippedWhenFirstVideoReplay = 0

    /**
     * 是否允许已经发生过翻转的卡片再次翻转
     *
     * 默认值：true（允许再次翻转）
     */
    var allowReflip: Boolean = true
        private set

    /**
     * 是否启用卡片翻转
     *
     * 默认值：true（启用翻转）
     */
    var enableCardFlip: Boolean = true
        private set

    /**
     * 是否启用首个卡片的缩放动画
     *
     * 默认值：true（启用）
     */
    var enableFirstCardScale: Boolean = true
        private set

    /**
     * 首个卡片放大动画持续时间（毫秒）
     */
    var scaleUpDuration: Long = DEFAULT_SCALE_UP_DURATION
        private set

    /**
     * A null scale target prints as "not set" instead of a pixel value.
     */
    override fun toString() = """
        FlipGalleryBannerWidgetConfig {
            scaleStartDelay: $scaleStartDelay ms
            scaleUpDuration: $scaleUpDuration ms
            scaleHoldDuration: $scaleHoldDuration ms
            scaleDownDuration: $scaleDownDuration ms
            scaleFactorX: $scaleFactorX
            scaleFactorY: $scaleFactorY
            scaleTargetX: ${scaleTargetX?.let { "${it}px" } ?: "not set"}
            scaleTargetY: ${scaleTargetY?.let { "${it}px" } ?: "not set"}
            flipDuration: $flipDuration ms
            enableFirstCardScale: $enableFirstCardScale
            enableCardFlip: $enableCardFlip
            allowReflip: $allowReflip
        }
        """.trimIndent()

    /**
     * Checks the banner data first, so an invalid card list yields null before any widget is
     * created.
     */
    override fun build(): FlipGalleryBannerWidget? {
        if (!bannerInfo.isValid()) {
            return null
        }

        return try {
            FlipGalleryBannerWidget(this)
        } catch (e: Throwable) {
            // Any exception or error thrown during widget construction is logged and turned into a
            // null result.
            CoreLog.errorWithThrowable(TAG, "build", e)
            null
        }
    }

    /**
     * The constructor only accepts a FlipGalleryBannerInfo, which this narrowing cast relies on.
     */
    override val bannerInfo: FlipGalleryBannerInfo
        get() = super.bannerInfo as FlipGalleryBannerInfo
}
