/*
 * Builds the panel shown when the banner is dragged past its end. It is a centred vertical column
 * with a 16dp arrow icon above a narrow hint text. The background is a rectangle rounded only on
 * its left side. Its colour, the arrow image and the text colour come from globalSetting.params
 * when set, and otherwise from built-in fallbacks. A failure while applying a custom value is
 * logged and the fallback is used instead. updateBackgroundColor lets a caller recolour the panel
 * later while keeping the same corner shape.
 */
package com.norratra.ad.tmead.nativead.template.olympicbanner.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.gallerybanner.GalleryBannerUtils
import com.norratra.ad.log2.CoreLog

@SuppressLint("ViewConstructor")
internal class OverScrollItemView(
    context: Context,
    width: Int,
    height: Int,
    private val cornerRadius: Float,
    private val globalSetting: GalleryBannerSetting
) : LinearLayout(context) {
    /**
     * Both children are created in init and exposed as read-only properties, so callers can adjust
     * them after construction.
     */
    val arrowView: ImageView
    val hintView: TextView

    /**
     * Builds a new GradientDrawable instead of recolouring the current background. Errors are
     * logged rather than thrown, so if building the drawable fails, the previous background stays
     * in place.
     */
    fun updateBackgroundColor(backgroundColor: Int) {
        try {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(backgroundColor)
                val r = cornerRadius
                // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. With r = 8, for example, only the two left corners are rounded by
                // 8px and the right edge stays square.
                cornerRadii = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
            }
            background = drawable
            CoreLog.i(
                "GalleryBannerCustomViewDefaultImpl",
                "updateBackgroundColor success"
            )
        } catch (th: Throwable) {
            CoreLog.e(
                "GalleryBannerCustomViewDefaultImpl",
                "updateBackgroundColor error",
                th
            )
        }
    }

    init {
        orientation = VERTICAL
        // The size is fixed at construction from width and height as given. A parent that assigns
        // its own layout params will replace these.
        layoutParams = ViewGroup.LayoutParams(width, height)
        gravity = Gravity.CENTER

        // 背景
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE

            // A null overScrollBackgroundColor falls through to the run block and gives white. A
            // set colour that throws when applied is logged and also ends in white, so the panel
            // always gets a colour.
            globalSetting.params.overScrollBackgroundColor?.let {
                try {
                    setColor(it)
                } catch (th: Throwable) {

                    CoreLog.e(
                        "GalleryBannerCustomViewDefaultImpl",
                        "init set custom overScrollBackgroundColor error",
                        th
                    )

                    setColor(Color.WHITE)
                }
            } ?: run {
                setColor(Color.WHITE)
            }

            val r = cornerRadius
            // This uses the same left-only rounding as updateBackgroundColor, so later recolouring
            // keeps the shape.
            cornerRadii = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
        }
        background = drawable

        // 箭头view
        val arrowDrawable = globalSetting.params.overScrollArrowDrawable

        arrowView = ImageView(context).apply {
            // A custom arrow drawable is used when present. If it is absent, or setting it throws,
            // an image is decoded from the embedded Base64 data at 16dp by 16dp.
            arrowDrawable?.let {
                try {
                    setImageDrawable(it)
                } catch (th: Throwable) {

                    CoreLog.e(
                        "GalleryBannerCustomViewDefaultImpl",
                        "init set custom arrow drawable error",
                        th
                    )

                    setImageBitmap(
                        GalleryBannerUtils.bitmapFromBase64StringSafe(
                            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAASbSURBVHgB1VnbcdswEDzLGo//og7CVGCngqiDpANLM35+Sa7AUgWWv/ycsdxB0gFTQZQOmA6UXz+zyzkwEESKBEkxk52RCPC5CxwOd4DIf44NqQn39/fB09NTd2NjY+ft7a2DU4F9HefmOPzc3Nyc4b7ZyclJJDWgkoCbm5tdEP78+vraE4dwAUStVuvr8/PzRRUxpQTc3t520aJn+HWlBqARQvzGBwcHoXjCS8Dl5WUAE7jPIB6BxLeXl5cZy/qzEaDFd3Hk75Ok9Bien+L5sU+PFBYAcxmA+AjFjnV6DvO5wDHER0PxABsDgkayLIZjZXx0dDQp8p5CAq6vr89xGNofIfHt7e1Jv9+fSwVQCA49iBnIYuNMIOI07/lcAWh5mkwveQD2im7u1+VFDNLMkyZ1eHjYX/XcSgEuebQ67XMkawSEjNAbZ6aeJyJTgGs2IM9Wn0oDwLf53XPrVKY5tdJOcsDKos2fNkWe4ABmg1mnhipqCUs9oN7hh+iAqmI2d3d3ezDBAP59LCXgmBMdx0d37C31AAYSH4jJc8BWIY/BPsVHR5j4zqQE+G1y0GqHg9y9Z0GAzrA9rc7pbaQEDHlTR7jwQUpCOcSumh4KvdK1ry8IYHhgyvTzZVylSx7vecB7elISyuHC1NVCEiQCaPuWD+ZDU/FE3eQNtra2OCun9kIiALY2tMqhb+uvizyhs33SCxjY3aRsCgyLTZkBlXhgneQNwO+rVd0zhViAxiOBnot8Wr8J8gRmYxPlEgETKBZiARrmxrDcVi6aIm8A+/9mysz+eDQmtGvd9FMKoGnyBLjNrGrMORbAPNYiMst70b8gTzCftqrv+NfWShKHI8aPVr3EJQ/MYYIRYpWR1ADEQaOsa/guv2WqAf/a4oEU8gTFlwoVMjDyubnlczMGTm3LMHXBqwcYUsPl0mvZQdXCJNM0YgEY3b/MCbRyZ9UDKSI6cALv81K/OtButwM4jLiM428eYxPSVTOD3bwXUYSdcDCCZfopawai2sCU0WixRzIClvxrHv6FCLjRT1b1rwAglL9EPktBNC3CXrEw81VLiURixRlu0rAKTYnIitdsN/pgCna4WgRNiLATGS5hmrIdTtvh6gDRXkc8sE4RTrLFGTlZdkwEMFy1E+jHx8eheGJdIuA+Gf8HLLvJ1sJM7CQyA7U7L9QtghzwvmEGx0UBXGHOW8YoAlcEPvpLSgLjkSt0Zpln6q6CL8VC7jJGhTWdWESVhTH99hetztNS3dTgzF2bRE/09vf3H6RB6H6EvUdwmrZnkBqN8kY8nARoDKGz1ibXAV2STMiSS9aGR2Y4fXx8PGSmZZ06L2tOPuA33GyPXLLuz43v4QWmGEjJMkaTGxxFUtVCCcrV1dUExAfWKaZ2E0SHD1WFcMLEewbqKpPJk2azquUNCmdYOgaSlWtFpD0y9hVi7TEPnXfWv8lnYO0s7qVcjnQO+Y5jhNkzsi9qokTSOyBN1xgskSlhnqVyXEarDK7q3OjWXgzFE5WSdB14Q80hAvFDpF4uLEPcoLZVBjUvsxO/g1Z1o9kIv9+6kx/W7cX+W/wB1m0wBsgFWS0AAAAASUVORK5CYII=",
                            GalleryBannerUtils.dp2px(16f).toInt(),
                            GalleryBannerUtils.dp2px(16f).toInt()
                        )
                    )
                }
            } ?: run {
                // The no-drawable case decodes the same embedded image at the same size as the
                // error path above.
                setImageBitmap(
                    GalleryBannerUtils.bitmapFromBase64StringSafe(
                        "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAASbSURBVHgB1VnbcdswEDzLGo//og7CVGCngqiDpANLM35+Sa7AUgWWv/ycsdxB0gFTQZQOmA6UXz+zyzkwEESKBEkxk52RCPC5CxwOd4DIf44NqQn39/fB09NTd2NjY+ft7a2DU4F9HefmOPzc3Nyc4b7ZyclJJDWgkoCbm5tdEP78+vraE4dwAUStVuvr8/PzRRUxpQTc3t520aJn+HWlBqARQvzGBwcHoXjCS8Dl5WUAE7jPIB6BxLeXl5cZy/qzEaDFd3Hk75Ok9Bien+L5sU+PFBYAcxmA+AjFjnV6DvO5wDHER0PxABsDgkayLIZjZXx0dDQp8p5CAq6vr89xGNofIfHt7e1Jv9+fSwVQCA49iBnIYuNMIOI07/lcAWh5mkwveQD2im7u1+VFDNLMkyZ1eHjYX/XcSgEuebQ67XMkawSEjNAbZ6aeJyJTgGs2IM9Wn0oDwLf53XPrVKY5tdJOcsDKos2fNkWe4ABmg1mnhipqCUs9oN7hh+iAqmI2d3d3ezDBAP59LCXgmBMdx0d37C31AAYSH4jJc8BWIY/BPsVHR5j4zqQE+G1y0GqHg9y9Z0GAzrA9rc7pbaQEDHlTR7jwQUpCOcSumh4KvdK1ry8IYHhgyvTzZVylSx7vecB7elISyuHC1NVCEiQCaPuWD+ZDU/FE3eQNtra2OCun9kIiALY2tMqhb+uvizyhs33SCxjY3aRsCgyLTZkBlXhgneQNwO+rVd0zhViAxiOBnot8Wr8J8gRmYxPlEgETKBZiARrmxrDcVi6aIm8A+/9mysz+eDQmtGvd9FMKoGnyBLjNrGrMORbAPNYiMst70b8gTzCftqrv+NfWShKHI8aPVr3EJQ/MYYIRYpWR1ADEQaOsa/guv2WqAf/a4oEU8gTFlwoVMjDyubnlczMGTm3LMHXBqwcYUsPl0mvZQdXCJNM0YgEY3b/MCbRyZ9UDKSI6cALv81K/OtButwM4jLiM428eYxPSVTOD3bwXUYSdcDCCZfopawai2sCU0WixRzIClvxrHv6FCLjRT1b1rwAglL9EPktBNC3CXrEw81VLiURixRlu0rAKTYnIitdsN/pgCna4WgRNiLATGS5hmrIdTtvh6gDRXkc8sE4RTrLFGTlZdkwEMFy1E+jHx8eheGJdIuA+Gf8HLLvJ1sJM7CQyA7U7L9QtghzwvmEGx0UBXGHOW8YoAlcEPvpLSgLjkSt0Zpln6q6CL8VC7jJGhTWdWESVhTH99hetztNS3dTgzF2bRE/09vf3H6RB6H6EvUdwmrZnkBqN8kY8nARoDKGz1ibXAV2STMiSS9aGR2Y4fXx8PGSmZZ06L2tOPuA33GyPXLLuz43v4QWmGEjJMkaTGxxFUtVCCcrV1dUExAfWKaZ2E0SHD1WFcMLEewbqKpPJk2azquUNCmdYOgaSlWtFpD0y9hVi7TEPnXfWv8lnYO0s7qVcjnQO+Y5jhNkzsi9qokTSOyBN1xgskSlhnqVyXEarDK7q3OjWXgzFE5WSdB14Q80hAvFDpF4uLEPcoLZVBjUvsxO/g1Z1o9kIv9+6kx/W7cX+W/wB1m0wBsgFWS0AAAAASUVORK5CYII=",
                        GalleryBannerUtils.dp2px(16f).toInt(),
                        GalleryBannerUtils.dp2px(16f).toInt()
                    )
                )
            }

            // FIT_XY stretches whatever image is set to fill the 16dp square given in addView
            // below, without keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
        }
        addView(
            arrowView,
            GalleryBannerUtils.dp2px(16f).toInt(),
            GalleryBannerUtils.dp2px(16f).toInt()
        )

        // 提示文案view
        hintView = TextView(context).apply {
            // A width of one em makes the text wrap about one character per line, so the hint
            // reads top to bottom in the narrow panel.
            setEms(1)

            // This follows the same pattern as the background. A missing custom text colour, or
            // one that throws when applied, ends in #999999.
            globalSetting.params.overScrollTextColor?.let {
                try {
                    setTextColor(it)
                } catch (th: Throwable) {

                    CoreLog.e(
                        "GalleryBannerCustomViewDefaultImpl",
                        "init set custom text color error",
                        th
                    )

                    setTextColor(Color.parseColor("#999999"))
                }
            } ?: run {
                setTextColor(Color.parseColor("#999999"))
            }

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // The hint text is fixed here and is not read from globalSetting, unlike the colours
            // and the arrow.
            text = "继续滑动查看详情"
        }
        addView(hintView, LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Adds a 6dp gap between the arrow and the hint.
            topMargin = GalleryBannerUtils.dp2px(6f).toInt()
        })
    }
}
