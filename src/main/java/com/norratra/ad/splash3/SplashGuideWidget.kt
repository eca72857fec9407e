/*
 * Builds the splash ad's button guide: a background holding the bean's button text followed by an
 * arrow icon, centered. The view is built on the first getView and reused after that. The
 * lifecycle methods do nothing because the guide is static.
 */
package com.norratra.ad.splash3

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.splash2.SplashAdWidget
import com.norratra.ad.util.dpToPx
import com.norratra.adsdk.R

/**
 * 开屏按钮引导组件
 */
class SplashGuideWidget(
    private val context: Context,
    private val splashAdBean: SplashAdBean
) : SplashAdWidget {

    /**
     * Null until the first getView. After that it holds the single view handed out, so repeated
     * calls return the same instance.
     */
    private var guideLayout: RelativeLayout? = null

    override fun getView(): View {
        return guideLayout ?: createView().also {
            guideLayout = it
        }
    }

    /**
     * Builds the tree RelativeLayout → horizontal LinearLayout → TextView and ImageView. All sizes
     * are dp values converted with dpToPx.
     */
    private fun createView(): RelativeLayout {
        val relativeLayout = RelativeLayout(context).apply {
            // Here maxWidth is the companion constant 288, so the background is at least 288 dp
            // wide, with 26 dp padding on the left and right.
            minimumWidth = context.dpToPx(maxWidth)
            setPadding(context.dpToPx(26f), 0, context.dpToPx(26f), 0)
            setBackgroundResource(R.drawable.tme_ad_splash_button_guide_bg)
        }
        guideLayout = relativeLayout

        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }

        // Centers the text-and-arrow row inside the background at a fixed height of 65 dp.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            context.dpToPx(65f)
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        val textView = TextView(context).apply {
            // The label is capped at 327 dp and one line, and longer button text ends with an
            // ellipsis.
            maxWidth = context.dpToPx(textMaxWidth)
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = splashAdBean.buttonText
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setTextColor(Color.WHITE)
        }
        // The text cell is also 65 dp tall, so its CENTER gravity places the label in the vertical
        // middle of the row.
        val textParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            context.dpToPx(65f)
        )

        val imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.tme_ad_splash_arrow)
        }
        val imageLayoutParams = RelativeLayout.LayoutParams(
            context.dpToPx(10f),
            context.dpToPx(17f)
        ).apply {
            // Leaves a 15 dp gap between the text and the arrow; FIT_XY stretches the arrow to
            // exactly 10×17 dp.
            leftMargin = context.dpToPx(15f)
        }

        linearLayout.addView(textView, textParams)
        linearLayout.addView(imageView, imageLayoutParams)
        relativeLayout.addView(linearLayout, layoutParams)

        return relativeLayout
    }

    /**
     * Nothing here runs over time, so start, resume, pause and destroy all leave the cached view
     * as it is.
     */
    override fun start() {

    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun destroy() {

    }

    /**
     * Both values are in dp: maxWidth sets the container's minimum width and textMaxWidth sets the
     * label's maximum width.
     */
    companion object {
        private const val maxWidth = 288
        private const val textMaxWidth = 327
    }
}
