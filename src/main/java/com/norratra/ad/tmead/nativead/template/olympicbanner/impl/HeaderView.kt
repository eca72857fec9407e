/*
 * Builds a header row for the banner, with a single-line title on the left and, on the right, a
 * horizontal group that can hold an ad-mark label and a 20dp close icon. All views are created
 * once in init from the constructor arguments. The right-hand group gets a generated id so that
 * the title can be placed to its left. A click anywhere on that group is passed to
 * onClickCloseListener.
 */
package com.norratra.ad.tmead.nativead.template.olympicbanner.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.norratra.ad.gallerybanner.GalleryBannerUtils
import com.norratra.adsdk.R

/**
 * 标题头
 */
@SuppressLint("ViewConstructor")
internal class HeaderView(
    context: Context,
    title: String,
    adMark: String?,
    showAdMarkView: Boolean,
    showCloseView: Boolean,
    onClickCloseListener: View.OnClickListener?
) : RelativeLayout(context) {

    /**
     * Assigned once in init, so it is never null after construction. The title stays on one line
     * and is cut with an ellipsis at the end when it reaches the right-hand group.
     */
    val titleView: TextView?

    var adMarkView: TextView? = null
        get() = field
        private set

    /**
     * Each optional view stays null unless its show flag is true at construction. adMarkView also
     * stays null when adMark is null or empty, so callers must null-check both.
     */
    var closeView: ImageView? = null
        get() = field
        private set

    init {
        // Padding is 6dp top and bottom and 12dp on the right. The left edge gets none because the
        // title adds its own 20dp left margin.
        setPadding(
            0,
            GalleryBannerUtils.dp2px(6f).toInt(),
            GalleryBannerUtils.dp2px(12f).toInt(),
            GalleryBannerUtils.dp2px(6f).toInt()
        )

        val buttonLayout = LinearLayout(context).apply {
            this.orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // The id is needed because the title's LEFT_OF rule below refers to this group by id.
            val id = GalleryBannerUtils.generateViewId()
            this.id = id
            if (showAdMarkView && !TextUtils.isEmpty(adMark)) {
                adMarkView = TextView(context).apply {
                    text = adMark
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    setTextColor(Color.parseColor("#B3000000"))
                    // The receiver of this apply is a TextView, which has no addView, so the call
                    // goes to the enclosing LinearLayout. As a result the ad mark sits before the
                    // close icon.
                    addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }

            if (showCloseView) {
                closeView = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.tme_ad_gallery_banner_close,
                            null
                        )
                    )

                    // As with the label, this addView goes to the LinearLayout, which sizes the
                    // icon to a fixed 20dp square.
                    addView(
                        this,
                        GalleryBannerUtils.dp2px(20f).toInt(),
                        GalleryBannerUtils.dp2px(20f).toInt()
                    )
                }
            }

            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            // The listener is set on the whole right-hand group, so a tap on the ad mark also
            // reaches onClickCloseListener. When the listener is null, the tap calls nothing.
            setOnClickListener {
                onClickCloseListener?.onClick(it)
            }

            // this@HeaderView is needed here, because a plain addView inside this apply would
            // target the LinearLayout itself.
            this@HeaderView.addView(this, layoutParams)
        }

        titleView = TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.parseColor("#B3000000"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            text = title
        }

        val titleParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.CENTER_VERTICAL)
            val id = buttonLayout.id
            // LEFT_OF keeps a long title from running under the right-hand group. The rule is
            // added only when the generated id is not NO_ID.
            if (id != View.NO_ID) {
                addRule(RelativeLayout.LEFT_OF, id)
            }
            leftMargin = GalleryBannerUtils.dp2px(20f).toInt()
            rightMargin = GalleryBannerUtils.dp2px(5f).toInt()
        }

        addView(titleView, titleParams)
    }
}
