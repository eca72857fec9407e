/*
 * Supplies the default header, over-scroll guide card and fixed layout metrics for a horizontally
 * scrolling gallery banner by implementing GalleryBannerCustomView. The outer class holds the
 * widget config and the global setting. Its create methods build one of two nested views:
 * HeaderView for the title row, and OverScrollItemView for the card shown past the end of the
 * list. Its properties return sizes derived from the config, or constants. Each nested view has
 * update methods that restyle a view already built, catch any Throwable and log the outcome
 * through CoreLog under the shared TAG.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.gallerybanner.GalleryBannerUtils
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.adsdk.R

class GalleryBannerCustomViewDefaultImpl(config: GalleryBannerWidgetConfig, globalSetting: GalleryBannerSetting) : GalleryBannerCustomView {

    private val config: GalleryBannerWidgetConfig

    private val globalSetting: GalleryBannerSetting

    companion object {

        /**
         * Shared log tag; both nested views log under this name rather than their own.
         */
        const val TAG = "GalleryBannerCustomViewDefaultImpl"

        /**
         * 左右滑动超过某个区域展示自定义View进行引导
         * 此处使用默认引导样式
         */
        @SuppressLint("ViewConstructor")
        class OverScrollItemView(context: Context, width: Int, height: Int, private val cornerRadius: Float, globalSetting: GalleryBannerSetting) :
            LinearLayout(context) {
            /**
             * Assigned once in init and kept so that updateArrowDrawable can swap the image later.
             */
            private val arrowView: ImageView
            private val textView: TextView
            /**
             * Replaces the whole background with a new GradientDrawable, so any colour or shape
             * set in init is discarded; the radius is passed through dp2px here before use.
             */
            fun updateBackgroundColor(colorInt: Int) {
                try {
                    val radiusPx = GalleryBannerUtils.dp2px(cornerRadius)
                    this.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(colorInt)
                        // The eight values are x/y radius pairs for top-left, top-right,
                        // bottom-right and bottom-left, so only the two left corners are rounded
                        // and the right side stays square.
                        cornerRadii = floatArrayOf(radiusPx, radiusPx, 0f, 0f, 0f, 0f, radiusPx, radiusPx)
                    }
                    CoreLog.i(TAG, "updateBackgroundColor success")
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "updateBackgroundColor error", e)
                }
            }

            fun updateTextColor(colorInt: Int) {
                try {
                    textView.setTextColor(colorInt)
                    CoreLog.i(TAG, "updateTextColor success")
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "updateTextColor error", e)
                }
            }

            fun updateArrowDrawable(drawable: Drawable) {
                try {
                    arrowView.setImageDrawable(drawable)
                    CoreLog.i(TAG, "updateArrowDrawable success")
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "updateArrowDrawable error", e)
                }
            }

            /**
             * Builds the card from top to bottom: a vertical LinearLayout with centred children,
             * sized to the width and height passed in, then a background, a 16dp arrow, and a text
             * label 6dp below the arrow.
             */
            init {
                orientation = VERTICAL
                layoutParams = ViewGroup.LayoutParams(width, height)
                gravity = Gravity.CENTER

                val strokeDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // A null colour in the global setting, or one that throws when applied, falls
                    // back to white.
                    val overScrollBgColor = globalSetting.params.overScrollBackgroundColor
                    if (overScrollBgColor != null) {
                        try {
                            setColor(overScrollBgColor)
                        } catch (e: Throwable) {
                            CoreLog.e(TAG, "init set custom overScrollBackgroundColor error", e)
                            setColor(Color.WHITE)
                        }
                    } else {
                        setColor(Color.WHITE)
                    }
                    // Uses the same left-only rounding as updateBackgroundColor, but applies
                    // cornerRadius as given, without dp2px.
                    cornerRadii = floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                }
                background = strokeDrawable

                this.arrowView = ImageView(context).apply {
                    // 自定义箭头设置失败时使用默认图片
                    run setArrow@{
                        // The labelled return leaves the block once a custom drawable is set; if
                        // none is configured, or setting it throws, control falls through to the
                        // built-in bitmap.
                        globalSetting.params.overScrollArrowDrawable?.let { drawable ->
                            try {
                                setImageDrawable(drawable)
                                return@setArrow
                            } catch (e: Throwable) {
                                CoreLog.e(TAG, "init set custom arrow drawable error", e)
                            }
                        }

                        // Decodes the embedded image constant into a 16dp by 16dp bitmap.
                        setImageBitmap(
                            GalleryBannerUtils.bitmapFromBase64StringSafe(
                                IMG_FOOTER_GUIDE_BASE64,
                                GalleryBannerUtils.dp2px(16f).toInt(),
                                GalleryBannerUtils.dp2px(16f).toInt()
                            )
                        )
                    }
                    scaleType = ImageView.ScaleType.FIT_XY
                }

                addView(
                    arrowView,
                    GalleryBannerUtils.dp2px(16f).toInt(),
                    GalleryBannerUtils.dp2px(16f).toInt(),
                )

                textView = TextView(context).apply {
                    // A width of one em makes the label wrap at about one character per line, so
                    // the text reads vertically in the narrow card.
                    setEms(1)
                    // The elvis branch covers a null colour and the catch covers a colour that
                    // fails to apply; both fall back to grey #999999.
                    globalSetting.params.overScrollTextColor?.let { colorInt ->
                        try {
                            setTextColor(colorInt)
                        } catch (e: Throwable) {
                            CoreLog.e(TAG, "init set custom text color error", e)
                            setTextColor(Color.parseColor("#999999"))
                        }
                    } ?: setTextColor(Color.parseColor("#999999"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    text = "继续滑动查看详情"
                }
                addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    topMargin = GalleryBannerUtils.dp2px(6f).toInt()
                })
            }

            companion object {
                @Deprecated("")
                const val IMG_FOOTER_GUIDE_BASE64 =
                    "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAASbSURBVHgB1VnbcdswEDzLGo//og7CVGCngqiDpANLM35+Sa7AUgWWv/ycsdxB0gFTQZQOmA6UXz+zyzkwEESKBEkxk52RCPC5CxwOd4DIf44NqQn39/fB09NTd2NjY+ft7a2DU4F9HefmOPzc3Nyc4b7ZyclJJDWgkoCbm5tdEP78+vraE4dwAUStVuvr8/PzRRUxpQTc3t520aJn+HWlBqARQvzGBwcHoXjCS8Dl5WUAE7jPIB6BxLeXl5cZy/qzEaDFd3Hk75Ok9Bien+L5sU+PFBYAcxmA+AjFjnV6DvO5wDHER0PxABsDgkayLIZjZXx0dDQp8p5CAq6vr89xGNofIfHt7e1Jv9+fSwVQCA49iBnIYuNMIOI07/lcAWh5mkwveQD2im7u1+VFDNLMkyZ1eHjYX/XcSgEuebQ67XMkawSEjNAbZ6aeJyJTgGs2IM9Wn0oDwLf53XPrVKY5tdJOcsDKos2fNkWe4ABmg1mnhipqCUs9oN7hh+iAqmI2d3d3ezDBAP59LCXgmBMdx0d37C31AAYSH4jJc8BWIY/BPsVHR5j4zqQE+G1y0GqHg9y9Z0GAzrA9rc7pbaQEDHlTR7jwQUpCOcSumh4KvdK1ry8IYHhgyvTzZVylSx7vecB7elISyuHC1NVCEiQCaPuWD+ZDU/FE3eQNtra2OCun9kIiALY2tMqhb+uvizyhs33SCxjY3aRsCgyLTZkBlXhgneQNwO+rVd0zhViAxiOBnot8Wr8J8gRmYxPlEgETKBZiARrmxrDcVi6aIm8A+/9mysz+eDQmtGvd9FMKoGnyBLjNrGrMORbAPNYiMst70b8gTzCftqrv+NfWShKHI8aPVr3EJQ/MYYIRYpWR1ADEQaOsa/guv2WqAf/a4oEU8gTFlwoVMjDyubnlczMGTm3LMHXBqwcYUsPl0mvZQdXCJNM0YgEY3b/MCbRyZ9UDKSI6cALv81K/OtButwM4jLiM428eYxPSVTOD3bwXUYSdcDCCZfopawai2sCU0WixRzIClvxrHv6FCLjRT1b1rwAglL9EPktBNC3CXrEw81VLiURixRlu0rAKTYnIitdsN/pgCna4WgRNiLATGS5hmrIdTtvh6gDRXkc8sE4RTrLFGTlZdkwEMFy1E+jHx8eheGJdIuA+Gf8HLLvJ1sJM7CQyA7U7L9QtghzwvmEGx0UBXGHOW8YoAlcEPvpLSgLjkSt0Zpln6q6CL8VC7jJGhTWdWESVhTH99hetztNS3dTgzF2bRE/09vf3H6RB6H6EvUdwmrZnkBqN8kY8nARoDKGz1ibXAV2STMiSS9aGR2Y4fXx8PGSmZZ06L2tOPuA33GyPXLLuz43v4QWmGEjJMkaTGxxFUtVCCcrV1dUExAfWKaZ2E0SHD1WFcMLEewbqKpPJk2azquUNCmdYOgaSlWtFpD0y9hVi7TEPnXfWv8lnYO0s7qVcjnQO+Y5jhNkzsi9qokTSOyBN1xgskSlhnqVyXEarDK7q3OjWXgzFE5WSdB14Q80hAvFDpF4uLEPcoLZVBjUvsxO/g1Z1o9kIv9+6kx/W7cX+W/wB1m0wBsgFWS0AAAAASUVORK5CYII="
            }
        }

        /**
         * HeaderView
         * 此处使用默认实现
         */
        @SuppressLint("ViewConstructor")
        class HeaderView(
            context: Context, title: String,
            adMarkText: String?,
            isShowAdMark: Boolean,
            showCloseView: Boolean,
            onClickCloseListener: View.OnClickListener?
        ) : RelativeLayout(context) {

            /**
             * Declared nullable but always assigned in init; the safe calls in the update methods
             * matter for closeView and adMarkView, which stay null when their flags are off.
             */
            private val titleView: TextView?

            private var closeView: ImageView? = null

            private var adMarkView: TextView? = null

            fun updateTitleColor(colorInt: Int) {
                try {
                    titleView?.setTextColor(colorInt)
                    CoreLog.i(TAG, "updateTitleColor success")
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "updateTitleColor error", e)
                }
            }

            fun updateAdMarkColor(colorInt: Int) {
                try {
                    adMarkView?.setTextColor(colorInt)
                    CoreLog.i(TAG, "updateAdMarkColor success")
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "updateAdMarkColor error", e)
                }
            }

            fun updateCloseViewDrawable(drawable: Drawable) {
                try {
                    closeView?.setImageDrawable(drawable)
                    CoreLog.i(TAG, "updateCloseViewDrawable success")
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "updateCloseViewDrawable error", e)
                }
            }

            /**
             * The right-aligned box that holds the optional ad mark and close icon is added first,
             * so the title can then be laid out to its left.
             */
            init {
                setPadding(
                    0, GalleryBannerUtils.dp2px(6f).toInt(), GalleryBannerUtils.dp2px(12f).toInt(),
                    GalleryBannerUtils.dp2px(6f).toInt()
                )
                val endFlexBox = LinearLayout(context)
                val endFlexBoxId = GalleryBannerUtils.generateViewId()
                endFlexBox.orientation = LinearLayout.HORIZONTAL
                endFlexBox.gravity = Gravity.CENTER
                endFlexBox.id = endFlexBoxId
                // The ad mark appears only when it is requested and its text is neither null nor
                // empty; otherwise adMarkView stays null and updateAdMarkColor has no effect.
                if (isShowAdMark && !TextUtils.isEmpty(adMarkText)) {
                    adMarkView = TextView(context)
                    adMarkView?.let { adMarkView ->
                        adMarkView.text = adMarkText
                        adMarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                        adMarkView.setTextColor(Color.parseColor("#B3000000"))
                        endFlexBox.addView(
                            adMarkView,
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT
                            )
                        )
                    }
                }
                // The close icon is a fixed 20dp square taken from the SDK drawable; with both
                // flags off, the end box stays empty.
                if (showCloseView) {
                    closeView = ImageView(context)
                    closeView?.let { closeView ->
                        closeView.scaleType = ImageView.ScaleType.FIT_XY
                        closeView.setImageResource(R.drawable.tme_ad_gallery_banner_close)
                        endFlexBox.addView(
                            closeView,
                            GalleryBannerUtils.dp2px(20f).toInt(),
                            GalleryBannerUtils.dp2px(20f).toInt()
                        )
                    }
                }

                // end
                val endLayoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                endLayoutParams.addRule(CENTER_VERTICAL)
                endLayoutParams.addRule(ALIGN_PARENT_RIGHT)
                // The click target is the whole end box, ad mark included; a null listener means
                // taps do nothing.
                endFlexBox.setOnClickListener {
                    onClickCloseListener?.onClick(it)
                }
                addView(endFlexBox, endLayoutParams)

                // Shown on a single line and ellipsized at the end, so a long title is cut before
                // it reaches the end box.
                titleView = TextView(context)
                titleView.maxLines = 1
                titleView.ellipsize = TextUtils.TruncateAt.END
                titleView.setTextColor(Color.parseColor("#B3000000"))
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                titleView.text = title

                val titleViewParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                titleViewParams.addRule(ALIGN_PARENT_LEFT)
                titleViewParams.addRule(CENTER_VERTICAL)
                // Placing the title LEFT_OF the end box keeps the two from overlapping; if no id
                // was generated, the rule is skipped and only the left alignment applies.
                if (endFlexBoxId != View.NO_ID) {
                    titleViewParams.addRule(LEFT_OF, endFlexBoxId)
                }
                titleViewParams.leftMargin = GalleryBannerUtils.dp2px(20f).toInt()
                titleViewParams.rightMargin = GalleryBannerUtils.dp2px(5f).toInt()
                addView(titleView, titleViewParams)
            }
        }
    }

    init {
        // config supplies the radius and size values; globalSetting is handed on to each
        // OverScrollItemView.
        this.config = config
        this.globalSetting = globalSetting
    }

    /**
     * 自定义头部View
     */
    override fun createHeaderView(
        context: Context,
        title: String,
        adMark: String?,
        isShowAdMark: Boolean,
        showCloseView: Boolean, onClickCloseListener: View.OnClickListener?
    ): View {
        // Builds a new HeaderView on every call; nothing is cached.
        return HeaderView(
            context, title, adMark, isShowAdMark, showCloseView,
            onClickCloseListener
        )
    }

    /**
     * 覆盖recycleView横向滚动RecycleView边距
     */
    override val recyclerViewMarginStartDp: Float get() {
        // A constant that does not depend on config.
        return 20f
    }

    /**
     * item卡片圆角，单位px
     */
    override val itemRadiusPx: Float get() {
        // px
        return config.cornerRadiusPx
    }

    /**
     * item卡片圆角，单位dp
     */
    override val itemRadiusDp: Float get() {
        // A fixed 4dp, separate from itemRadiusPx, which comes from the config.
        return 4f
    }

    override val itemDecorationDp: Float get() {
        // A fixed 7dp spacing value returned to the caller.
        return 7f
    }

    /**
     * 自定义overScroll最大临界值
     */
    override val overScrollMaxDistancePx: Int get() {
        // Scales the container width by 64/375 and truncates: a width of 375 gives 64, 750 gives
        // 128, and 300 gives 51.
        return (config.tmeTemplateParams.containerWidth * 64f / 375.0f).toInt()
    }

    /**
     * 自定义overScroll背景色
     */
    override val overScrollBackgroundColor: String get() {
        // A hex string constant; OverScrollItemView reads its colour from globalSetting, not from
        // this property.
        return "#FFFFFF"
    }

    /**
     * 校验曝光比例
     */
    override fun checkBannerExposeRatio(view: View): Int? {
        // Passes through the result of ExposeRatioUtil unchanged, including null.
        return ExposeRatioUtil.getExposeRatio(view)
    }

    /**
     * 自定义overScroll layout，此处使用默认实现
     */
    override fun createOverScrollItemView(context: Context): View {
        val containerHeight = config.tmeTemplateParams.containerHeight

        // Card height is a fixed fraction of the container height, and card width a fixed fraction
        // of that height, each truncated; a container height of 400 gives 347, then 71 px.
        val cardHeightPx = (containerHeight * 0.8675).toInt()
        val cardWidthPx = (cardHeightPx * 0.20610687f).toInt()

        // The px corner radius from the config is passed in as cornerRadius.
        return OverScrollItemView(context, cardWidthPx, cardHeightPx, itemRadiusPx, globalSetting)
    }
}
