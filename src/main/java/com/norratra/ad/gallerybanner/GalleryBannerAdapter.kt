/*
 * Supplies the gallery banner list: position 0 is a blank header whose width sets the left inset,
 * the banner children follow, and an optional over-scroll footer ends the list. The config
 * supplies banner data, sizes and the listener wrapper, while the global setting supplies the
 * custom view style and receives the created footer view. A banner click reports its child index,
 * and a header or footer click goes to the widget click callback.
 */
package com.norratra.ad.gallerybanner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

open class GalleryBannerAdapter(
    open val context: Context,
    open val config: GalleryBannerWidgetConfig,
    open val footerEnabled: Boolean,
    open val globalSetting: GalleryBannerSetting
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "GalleryBannerAdapter"
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_BANNER = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Width-to-height ratio used when the template params give no containerWidthRatio; it is also
     * handed to every banner holder, and subclasses may override it.
     */
    open fun getCardWidthHeightRatio(): Float {
        return 0.5611f
    }

    /**
     * One extra slot for the header, plus one for the footer when enabled; 3 banners give 5 items
     * with a footer, 4 without.
     */
    override fun getItemCount(): Int {
        return if (footerEnabled) {
            config.bannerInfo.childInfo.size + 2
        } else {
            config.bannerInfo.childInfo.size + 1
        }
    }

    /**
     * The footer sits right after the last banner at index size + 1; with 3 banners, position 4 is
     * the footer and positions 1 to 3 are banners.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_HEADER
            footerEnabled && position == config.bannerInfo.childInfo.size + 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_BANNER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GalleryBannerViewHolder -> {
                // Shifts by one for the header, so adapter position 1 binds child 0.
                val bannerIndex = position - 1
                holder.onBindViewHolder(config.bannerInfo.childInfo[bannerIndex], bannerIndex)
                // Passes the adapter position, and handleBannerClick removes the header slot
                // again.
                holder.itemView.setOnClickListener { view -> handleBannerClick(position, view) }
            }
            else -> holder.itemView.setOnClickListener { view -> handleWidgetClick(view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                // The header is 0.8675 of the container height. Its width is the start margin
                // minus the item decoration, both converted from dp.
                val height =
                    (config.tmeTemplateParams.containerHeight * 0.8675).toInt()
                val headerView = View(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        GalleryBannerUtils.dp2px(
                            config.getCustomView(globalSetting).recyclerViewMarginStartDp - config.getCustomView(
                                globalSetting
                            ).itemDecorationDp
                        ).toInt(), height
                    )
                }
                HeaderViewHolder(headerView)
            }

            VIEW_TYPE_FOOTER -> {
                config.getCustomView(globalSetting).createOverScrollItemView(context).run {
                    // Stores the footer view in the shared over-scroll style so code holding
                    // globalSetting can reach it; each new footer holder replaces the stored view.
                    globalSetting.params.overScrollItemView = this
                    return OverScrollViewHolder(this)
                }
            }

            else -> {
                // 检查宽高比参数
                val height =
                    (config.tmeTemplateParams.containerHeight * (config.tmeTemplateParams.containerHeightRatio
                        ?: 0.8675f)).toInt()
                // Height uses containerHeightRatio or 0.8675, and width follows from height. A 400
                // px container with defaults gives height 347 and width 194 (347 × 0.5611 = 194.7,
                // truncated).
                val width =
                    (height * (config.tmeTemplateParams.containerWidthRatio
                        ?: getCardWidthHeightRatio())).toInt()
                // Child clipping is turned off, and setupItemOutline rounds the card frame itself.
                val itemView = FrameLayout(context).apply {
                    clipChildren = false
                    setupItemOutline(this)
                    layoutParams = ViewGroup.LayoutParams(width, height)
                }
                return GalleryBannerViewHolder(
                    itemView,
                    config,
                    getCardWidthHeightRatio(),
                    globalSetting
                )
                    .apply {
                        CoreLog.i(TAG, "onCreateViewHolder:$identityHashCode")
                    }
            }
        }
    }

    /**
     * Installs the rounded-corner outline and enables clipping to it; the radius is looked up
     * again every time the outline is computed.
     */
    fun setupItemOutline(itemView: FrameLayout) {
        itemView.apply {
            outlineProvider = CardOutlineProvider(this@GalleryBannerAdapter)
            clipToOutline = true
        }
    }

    /**
     * Converts the adapter position back to a banner index before notifying listeners.
     */
    private fun handleBannerClick(position: Int, view: View) {
        config.listenerWrapper.onClickBanner(position - 1)
    }

    private fun handleWidgetClick(view: View) {
        config.listenerWrapper.onClickWidget()
    }


    /**
     * Holder for the footer view. It needs no binding and only gets the widget click listener.
     */
    class OverScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
