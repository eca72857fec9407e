/*
 * Adds three animated webp overlays and scroll-driven item rotation to the gallery banner widget.
 * addViewAboveOfRecyclerView creates, positions and starts loading the overlays, and resume
 * retries playback for overlays that were not loaded yet. handleOnScrolled rotates the visible
 * items using the shared RotationHelper.rotateInfos and moves the overlays with the scroll.
 * release clears that shared rotation map. createAdapter reads a clip-children count from the
 * template extras and passes it to the Olympic adapter.
 */
package com.norratra.ad.tmead.nativead.template.olympicbanner

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.gallerybanner.GalleryBannerAdapter
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.olympicbanner.OlympicGalleryBannerAdapter
import com.norratra.ad.olympicbanner.RotationHelper
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl.Companion.HeaderView
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl.Companion.OverScrollItemView
import com.norratra.ad.util.ScreenUtils2

@KeepAnnotation
internal class OlympicBannerWidget(
    private val config: OlympicBannerWidgetConfig,
) : GalleryBannerWidget(config) {
    /**
     * These stay null until addViewAboveOfRecyclerView runs, so an earlier resume makes playWebp
     * return at once.
     */
    private var webpImageView1: ImageView? = null
    private var webpImageView2: ImageView? = null
    private var webpImageView3: ImageView? = null

    private companion object {
        const val TAG = "OlympicBannerWidget"
        const val KEY_CLIP_CHILDREN_COUNT = "clipChildrenCount"
        const val DEFAULT_CLIP_CHILDREN_COUNT = 5
    }

    /**
     * playWebp skips any view it has already recorded, so this only loads overlays that an earlier
     * call turned away because canPlay was false or the view was not visible.
     */
    override fun resume() {
        super.resume()
        playWebp(webpImageView1, config.bannerInfo.webp1)
        playWebp(webpImageView2, config.bannerInfo.webp2)
        playWebp(webpImageView3, config.bannerInfo.webp3)
    }

    override fun pause() {
        super.pause()
    }

    /**
     * 更新主题
     */
    override fun updateTheme(
        titleColor: Int?,
        adMarkColor: Int?,
        adCloseViewDrawable: Drawable?,
        overScrollTextColor: Int?,
        overScrollBackgroundColor: Int?,
        overScrollArrowDrawable: Drawable?,
    ) {
        // Each argument is applied only when it is non-null, and only to the default HeaderView
        // and OverScrollItemView types; custom views of other types are left unchanged. The three
        // values stored on globalSetting.params below are written as given, nulls included.
        try {
            val headerView = this.headerView
            if (headerView is HeaderView) {
                if (titleColor != null) {
                    headerView.updateTitleColor(titleColor)
                }
                if (adMarkColor != null) {
                    headerView.updateAdMarkColor(adMarkColor)
                }
                if (adCloseViewDrawable != null) {
                    headerView.updateCloseViewDrawable(adCloseViewDrawable)
                }
            }
            if (overScrollBackgroundColor != null) {
                overScrollEmptyView?.setBackgroundColor(overScrollBackgroundColor)
            }
            val overScrollView = globalSetting.params.overScrollItemView
            if (overScrollView is OverScrollItemView) {
                if (overScrollTextColor != null) {
                    overScrollView.updateTextColor(overScrollTextColor)
                }
                if (overScrollBackgroundColor != null) {
                    overScrollView.updateBackgroundColor(overScrollBackgroundColor)
                }
                if (overScrollArrowDrawable != null) {
                    overScrollView.updateArrowDrawable(overScrollArrowDrawable)
                }
            }

            globalSetting.params.overScrollTextColor = overScrollTextColor
            globalSetting.params.overScrollBackgroundColor = overScrollBackgroundColor
            globalSetting.params.overScrollArrowDrawable = overScrollArrowDrawable
        } catch (t: Throwable) {
            CoreLog.e(TAG, "updateTheme error", t)
        }
    }

    /**
     * The overlays are added after the base views, so they come later in child order. Each one is
     * sized in dp and converted to pixels once, when it is created.
     */
    override fun addViewAboveOfRecyclerView(config: GalleryBannerWidgetConfig) {
        super.addViewAboveOfRecyclerView(config)

        // 左下角webp1
        webpImageView1 = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            val width = ScreenUtils2.dpToPxSystem(48f).toInt()
            // The start margin is the RecyclerView margin minus the item decoration, for example
            // 16dp minus 4dp gives 12dp.
            val marginStart = config.getCustomView(globalSetting).let {
                it.recyclerViewMarginStartDp - it.itemDecorationDp
            }
            val marginStartPx = ScreenUtils2.dpToPxSystem(marginStart).toInt()
            layoutParams = FrameLayout.LayoutParams(width, width).also { params ->
                params.gravity = Gravity.LEFT or Gravity.BOTTOM
                // This makes a 48dp square placed 84dp above the bottom edge.
                params.setMargins(marginStartPx, 0, 0, ScreenUtils2.dpToPxSystem(84f).toInt())
            }
        }
        addView(webpImageView1)
        // This cast throws if the config passed in is not an OlympicBannerWidgetConfig.
        val bannerInfo = (config as OlympicBannerWidgetConfig).bannerInfo
        // The layout sizes are passed in explicitly because the view has not been measured yet, so
        // its width and height would still read 0.
        playWebp(webpImageView1, bannerInfo.webp1,
            webpImageView1?.layoutParams?.width,
            webpImageView1?.layoutParams?.height
        )
        // 左下角webp2
        webpImageView2 = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            val width = ScreenUtils2.dpToPxSystem(100f).toInt()
            layoutParams = FrameLayout.LayoutParams(width, width).also {
                // This is a 100dp square. It is moved left by a fifth of its width (20dp), and its
                // negative bottom margin pushes it 30dp past the bottom edge, so part of it sits
                // outside the widget's bounds.
                it.setMargins(-width/5, 0, 0, -ScreenUtils2.dpToPxSystem(30f).toInt())
                it.gravity = Gravity.BOTTOM or Gravity.LEFT
            }
        }
        addView(webpImageView2)
        playWebp(webpImageView2, bannerInfo.webp2,
            webpImageView2?.layoutParams?.width,
            webpImageView2?.layoutParams?.height
        )

        // 顶部webp3
        webpImageView3 = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY

            val width = ScreenUtils2.dpToPxSystem(70f).toInt()
            val marginStart = ScreenUtils2.dpToPxSystem(
                config.getCustomView(globalSetting).let {
                    it.recyclerViewMarginStartDp - it.itemDecorationDp
                }
            )
            val marginTop = ScreenUtils2.dpToPxSystem(10f).toInt()
            // This centres the 70dp view on the point at adHolderWidth plus the start margin. For
            // example, with a 300px holder, a 36px margin and a 210px width, the result is 300 +
            // 36 - 105 = 231px. The value stays a Float until setMargins.
            val marginStartPx = getAdHolderWidth() + marginStart - width / 2.0f
            layoutParams = FrameLayout.LayoutParams(width, width).also { params ->
                params.gravity = Gravity.TOP
                params.setMargins(marginStartPx.toInt(), marginTop, 0, 0)
            }
        }
        addView(webpImageView3)
        playWebp(webpImageView3, bannerInfo.webp3,
            webpImageView3?.layoutParams?.width,
            webpImageView3?.layoutParams?.height
        )
    }

    override fun addViewBelowOfRecyclerView(config: GalleryBannerWidgetConfig) {
        super.addViewBelowOfRecyclerView(config)
    }

    override fun handleOnScrolled(dx: Int) {
        super.handleOnScrolled(dx)
        // A null layout manager, or one that is not linear, ends the call before any rotation or
        // overlay update happens.
        val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        if (linearLayoutManager == null) {
            CoreLog.w(TAG, "handleBannerExpose, linearLayoutManager is null")
            return
        }
        // 上一个显示的和下一个显示的
        val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
        // 旋转的处理
        val infos = RotationHelper.rotateInfos
        val distance: Int = recyclerViewScrollX
        // The loop covers firstVisible-1 up to, but not including, lastVisible. Positions that
        // have no rotate info are skipped.
        for (index in firstVisibleItem-1 until lastVisibleItem) {
            val rotateInfo: RotationHelper.ItemViewRotateInfo = infos[index] ?: continue
            val offset: Int = RotationHelper.maxOffsetPx
            // 当前偏离百分比 [0,1.0]
            val percent = (distance % offset) * 1.0f / offset
            val initDegree: Float
            val finalDegree: Float
            // Odd multiples go from initDegree to finalDegree, and even multiples go the other
            // way, so the rotation swings back and forth every maxOffsetPx. With distance 250 the
            // multiple is 3, so the item sits halfway from init to final. With distance 150 the
            // multiple is 2, so it sits halfway from final back to init.
            val currentMultiple: Int = distance / offset + 1
            if (currentMultiple % 2 != 1) {
                initDegree = rotateInfo.finalDegree
                finalDegree = rotateInfo.initDegree
            } else {
                initDegree = rotateInfo.initDegree
                finalDegree = rotateInfo.finalDegree
            }
            val degree = initDegree + (finalDegree - initDegree) * percent
            rotateInfo.itemView.rotation = degree
        }

        // Each overlay is shifted by the negative scroll offset, so it moves together with the
        // scrolled content.
        webpImageView1?.translationX = -recyclerViewScrollX.toFloat()
        webpImageView2?.translationX = -recyclerViewScrollX.toFloat()
        webpImageView3?.translationX = -recyclerViewScrollX.toFloat()
        // Once the first visible position reaches 2, the overlays are set to GONE. Nothing here
        // makes them visible again, and playWebp refuses views that are not visible.
        if (firstVisibleItem - 1 > 0) {
            hideView(webpImageView1)
            hideView(webpImageView2)
            hideView(webpImageView3)
        }
    }

    /**
     * This is a fixed ratio of about 2/3.
     */
    override fun getCardWidthHeightRatio(): Float {
        // 取2/3
        return 0.6667f
    }

    override fun createAdapter(
        context: Context,
        config: GalleryBannerWidgetConfig,
        showAnim: Boolean
    ): GalleryBannerAdapter {
        // This lets child views draw outside the bounds of this widget.
        setClipChildren(false)
        val clipChildrenCount = try {
            // The cast throws when the extra is missing or is not an Int, for example a String
            // "5". In that case the catch falls back to 5.
            val count = config.tmeTemplateParams.extraParams?.get(KEY_CLIP_CHILDREN_COUNT) as Int
            CoreLog.i(TAG, "createAdapter, parse clipChildrenCount:$count")
            count
        }catch (t:Throwable){
            CoreLog.e(TAG, "createAdapter, parse clipChildrenCount error", t)
            DEFAULT_CLIP_CHILDREN_COUNT
        }
        return OlympicGalleryBannerAdapter(
            context,
            config as OlympicBannerWidgetConfig,
            showAnim,
            globalSetting,
            clipChildrenCount
        )
    }

    override fun release() {
        CoreLog.i(TAG, "release")
        // rotateInfos is shared through RotationHelper rather than owned by this instance, so
        // clearing it removes every entry in it.
        RotationHelper.rotateInfos.clear()
        super.release()
    }

    /**
     * This record is keyed by the view's identity hash and is created lazily on first use.
     */
    private var webpPlayedRecord: SparseIntArray? = null

    private fun getWebpPlayedRecord(): SparseIntArray {
        return webpPlayedRecord ?: SparseIntArray().also { webpPlayedRecord = it }
    }

    private fun playWebp(
        imageView: ImageView?,
        webpUrl: String?,
        imageWidth: Int? = null,
        imageHeight: Int? = null
    ) {
        // The checks run in this order: missing view or URL, then the canPlay setting, then
        // visibility. Only the calls that pass all of them reach the record.
        if (imageView == null || webpUrl == null || webpUrl.isEmpty()) {
            return
        }
        if (!canPlay) {
            CoreLog.w(TAG, "playWebp fail，当前设置不能播放")
            return
        }
        if (imageView.visibility != View.VISIBLE) {
            CoreLog.w(TAG, "playWebp fail，该view已不可见")
            return
        }
        //判断当前webp是否已经加载和播放过了
        val viewKey = System.identityHashCode(imageView)
        val playedRecord = getWebpPlayedRecord()
        if (playedRecord.get(viewKey, -1) != -1) {
            CoreLog.w(TAG, "playWebp fail，已经该图播放过了")
            return
        }
        // The view is recorded before the load starts, so later calls skip it whatever the load
        // outcome.
        playedRecord.put(viewKey, 1)
        TmeAdSdk.getImageLoadProxy()?.run {
            val builder = ITmeAdImageLoadProxy.Config(webpUrl)
                .target(imageView)
                .webp()
            // A positive explicit size is used first, otherwise the measured size. The size is set
            // on the builder only when both dimensions are positive.
            val width = if (imageWidth != null && imageWidth > 0) {
                imageWidth
            } else {
                imageView.width
            }
            val height = if (imageHeight != null && imageHeight > 0) {
                imageHeight
            } else {
                imageView.height
            }
            if (width > 0 && height > 0) {
                builder.width(width)
                builder.height(height)
            }
            load(context, builder
                .needReplay(false)
                .callback(WebpLoadCallback(this, imageView))
            )
        }
    }

    /**
     * The loaded value is ignored; any callback simply starts the animation on the target view.
     */
    class WebpLoadCallback(
        private val proxy: ITmeAdImageLoadProxy,
        private val view: ImageView
    ) : ValueCallback<Any> {
        override fun onReceiveValue(value: Any?) {
            proxy.startGifOrWebp(view)
        }
    }

    private fun hideView(v: View?) {
        // Only views that are currently VISIBLE are changed to GONE.
        if (v != null && v.visibility == View.VISIBLE) {
            v.visibility = View.GONE
        }
    }
}
