/*
 * Extends the gallery banner adapter with tilted olympic cards. View type 1 gets a fixed-size
 * FrameLayout card and its own holder; other types fall back to the base adapter. Before each such
 * card is created, clipping is turned off on clipDepth levels of ancestors, which lets the tilted,
 * raised cards draw past their parents' bounds. Each bind rotates the card to a starting angle and
 * records the start and end angles in the shared RotationHelper map.
 */
package com.norratra.ad.olympicbanner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.gallerybanner.GalleryBannerAdapter
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig

internal class OlympicGalleryBannerAdapter(
    override val context: Context,
    override val config: OlympicBannerWidgetConfig,
    isFooterEnabled: Boolean,
    val setting: GalleryBannerSetting,
    private val clipDepth: Int
) :
    GalleryBannerAdapter(context, config, isFooterEnabled, setting) {
    companion object {
        const val TAG = "OlympicGalleryBannerAdapter"
        const val CARD_WIDTH_HEIGHT_RATIO = 0.6667f

        /**
         * Walks up to count levels from v toward the root, turning off clipChildren and
         * clipToPadding on each ViewGroup it meets; for example, count 2 touches v and its parent.
         * A non-ViewGroup level is left unchanged but still uses up one level. The walk ends early
         * at a parent that is not a ViewGroup.
         */
        fun setParentViewClipChildren(v: View?, count: Int) {
            if (count <= 0) {
                return
            }
            try {

                if (v == null) {
                    return
                }
                if (v is ViewGroup) {
                    CoreLog.i(
                        TAG,
                        "setParentViewClipChildren, count:$count," + " clipChildren:${v.clipChildren}, clipToPadding:${v.clipToPadding}" +
                                ", v:${v.javaClass.name}"
                    )
                    v.clipChildren = false
                    v.clipToPadding = false
                    if (v.parent != null && v.parent is ViewGroup) {
                        setParentViewClipChildren(v.parent as ViewGroup, count - 1)
                    }
                } else {
                    if (v.parent != null && v.parent is ViewGroup) {
                        setParentViewClipChildren(v.parent as ViewGroup, count - 1)
                    }
                }
            } catch (e: Throwable) {
                // Each recursion level has its own catch, so an error is logged where it happens
                // and never reaches the caller.
                CoreLog.e(TAG, "setParentViewClipChildren error", e)
            }
        }
    }

    override fun getCardWidthHeightRatio(): Float = CARD_WIDTH_HEIGHT_RATIO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        if (viewType == 1) {
            // This runs on every type-1 creation, starting from the RecyclerView itself.
            setParentViewClipChildren(parent, clipDepth)
        }


        if (viewType == 1) {
            val realHeight =
                (config.tmeTemplateParams.containerHeight * 0.8675).toInt()
            // A 400 container gives a card 347 high and 231 wide at the 0.6667 ratio.
            val realWidth = (realHeight * CARD_WIDTH_HEIGHT_RATIO).toInt()

            FrameLayout(context).apply {
                setClipChildren(false)
                setupItemOutline(this)
                layoutParams = ViewGroup.LayoutParams(realWidth, realHeight)

            }.let {
                val viewHolder = OlympicGalleryViewHolder(it, config, setting)
                CoreLog.i(TAG, "onCreateViewHolder:${viewHolder.identityHashCode}")
                return viewHolder
            }

        } else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is OlympicGalleryViewHolder) {
            holder.itemView.apply {
                (this as ViewGroup?)?.let {
                    it.clipChildren = false
                }

                // The map key is position minus one, so position 1 is stored under 0.
                val size = position - 1
                val initDegree: Float
                val finalDegree: Float
                // Odd positions start at 1 degree and end at -3; even positions do the reverse.
                // For example, position 3 starts tilted at 1 degree.
                if (position % 2 == 1) {
                    initDegree = 1f
                    finalDegree = -3f
                } else {
                    initDegree = -3f
                    finalDegree = 1f
                }

                rotation = initDegree
                val rotateInfo = RotationHelper.ItemViewRotateInfo(
                    this,
                    initDegree,
                    finalDegree
                )
                // 同一位置只记录第一次绑定的旋转信息
                if (!RotationHelper.rotateInfos.containsKey(size)) {
                    RotationHelper.rotateInfos.put(size, rotateInfo)
                }
            }
        }
    }
}
