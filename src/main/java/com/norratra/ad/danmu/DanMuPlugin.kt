/*
 * Turns an ad's slider-card material into a two-row scrolling danmu view and hands it to the host
 * as a plugin widget. Construction parses the items, points each image at its local cache path and
 * queues downloads for missing files. preloadImages then calls prepareDanMuView, either directly
 * or after the batch download, and that method builds the view and sets ready. getPluginWidget
 * only works after that; it sizes the view and registers it in the plugin list. Item clicks pass
 * through the optional listener to onBannerClick, which reports them, and release detaches and
 * frees the view.
 */
package com.norratra.ad.danmu

import android.view.Gravity
import android.widget.FrameLayout
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.feed.NativeAdInteractionListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ScreenUtils
import com.norratra.ad.util.ViewUtils
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.core.madmodel.parseSliderCardMaterialInfo
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import com.norratra.ad.tmead.nativead.template.danmu.TMEDanMuItemInfo
import com.norratra.ad.tmead.nativead.template.danmu.TMEDanMuView
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download.DownloadRequest
import com.norratra.adsdk.R

class DanMuPlugin(val adInfo: AdInfo) {

    
    /**
     * Created once by prepareDanMuView. It stays null until at least four items have cached
     * images, and becomes null again after release.
     */
    var danMuView: TMEDanMuView? = null
    /**
     * Set only after the view is built; getPluginWidget returns early while this is false.
     */
    var ready = false


    /**
     * Can run onPreAdClick before a click is reported, and receives the reportId afterwards.
     */
    var adClickListener: NativeAdInteractionListener? = null
    /**
     * The default is -16 dp in pixels, so the negative margin makes the view wider than its
     * parent. getPluginWidget overwrites it whenever params are given.
     */
    var leftRightMargin: Int = ScreenUtils.dpToPx(AppUtils.getContext(), -16F)

    init {
        try {
            adInfo.ui?.danMakuMaterialInfo?.let {
                danMuMaterialInfo ->
                release()
                // Copied into a mutable list so each item's imageUrl can be rewritten below.
                val sortItems: MutableList<SliderCardMaterialInfo>? = parseSliderCardMaterialInfo(danMuMaterialInfo)?.let {
                    listData ->
                    listData.toMutableList()
                }
                // At least four items are required. The same minimum is checked again in
                // preloadImages, and again after filtering in prepareDanMuView.
                if (sortItems == null || sortItems.size < 4) {
                    CoreLog.warn(TAG, "init fail, data is empty or size less than 4")
                } else {
                    var imgAllCache = true
                    val downloadRequests = ArrayList<DownloadRequest>()
                    sortItems.forEachIndexed { index, info ->
                        val imgUrl = info.imageUrl
                        if (imgUrl != null) {
                            val imgPath = FileUtils.getImageCachePath(imgUrl)
                            // A missing file gets a download request and clears imgAllCache, which
                            // decides whether preloadImages waits for a batch.
                            if (!FileUtils.fileExists(imgPath)) {
                                downloadRequests.add(DownloadManager.createImageRequest(imgUrl))
                                imgAllCache = false
                            }
                            // From here on, imageUrl holds the local cache path instead of the
                            // remote URL, and prepareDanMuView relies on this for its file check.
                            // Items without a URL stay null and are dropped later.
                            info.imageUrl = imgPath
                        } else {
                            CoreLog.warn(TAG, "preload image, index:$index is empty")
                        }
                    }
                    preloadImages(sortItems, adInfo.ui, imgAllCache, downloadRequests)
                }
            }
        } catch (t: Throwable){
            // Any failure here leaves danMuView null, so the plugin is never offered.
            CoreLog.errorWithThrowable(TAG, "init error", t)
        }
    }

    fun getPluginWidget(
        pluginInfoList: ArrayList<TMENativeAdPluginInfo>,
        innerParams: LoadAdParams?
    ) {
        if (danMuView == null || !ready) {
            CoreLog.warn(TAG, "getPluginWidget, danMuView is null or not ready")
            return
        }
        CoreLog.info(TAG, "getPluginWidget start.")
        innerParams?.let {
            // The value is used directly as pixels and falls back to 0 when the key is absent,
            // replacing the -16 dp default.
            leftRightMargin = it.params.getInt("key_dan_mu_left_right_margin", 0)
            AdDebugLogger.logInt(StringBuilder("getPluginWidget leftRightMargin:"), leftRightMargin, TAG)
        }
        danMuView?.run {
            // 横幅和高度
            val width = -1
            val danMuPx = ScreenUtils.dpToPx(TmeAdSdk.getAppContext(), 76F)
            val height = danMuPx
            val frameLayoutParent = FrameLayout.LayoutParams(
                width,
                height
            )
            frameLayoutParent.gravity = Gravity.BOTTOM
            frameLayoutParent.setMargins(leftRightMargin, 0, leftRightMargin,0)
            this.layoutParams = frameLayoutParent
        }
        danMuView?.let {
            // Dropping earlier entries with this name keeps only one danmu plugin in the list
            // across repeated calls.
            pluginInfoList.removeAll {
                    pluginInfo -> pluginInfo.pluginName == DAN_MU_PLUGIN
            }
            pluginInfoList.add(TMENativeAdPluginInfo(DAN_MU_PLUGIN, it, innerParams))
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        adClickListener = null
        danMuView?.run {
            ViewUtils.removeFromParent(this)
        }
        danMuView?.release()
        danMuView = null
    }

    fun preloadImages(
        sortItems: List<SliderCardMaterialInfo>,
        uiInfo: UiInfo?,
        imgAllCache: Boolean,
        downloadRequests: ArrayList<DownloadRequest>
    ) {
        if (sortItems.size < 4) {
            CoreLog.error(TAG, "init fail 1, data size less than 4")
            return
        }
        // The batch callback builds the view whatever the download result is; files that failed to
        // download are filtered out by the existence check in prepareDanMuView.
        if (!imgAllCache) {
            DownloadManager.getInstance(TmeAdSdk.getAppContext())
                .startBatch(downloadRequests) { preloadResult ->
                CoreLog.debug(TAG, "preload image, value:$preloadResult")
                prepareDanMuView(sortItems)
            }
        } else {
            prepareDanMuView(sortItems)
        }
    }

    fun prepareDanMuView(sortItems: List<SliderCardMaterialInfo>) {
        CoreLog.info(TAG, "prepareDanMuView, dataSize:${sortItems.size}")
        // If the view already exists, the first one is kept.
        if (danMuView != null) return
        // only items whose image is already cached are shown
        val danMuItems = ArrayList<TMEDanMuItemInfo>()
        sortItems.forEachIndexed { index, info ->
            val imgUrl = info.imageUrl
            // rawPosition keeps the index in the full list, so a click reports the item's original
            // slot even when earlier items were skipped. For example, if item 1 has no file, item
            // 2 still reports position 2.
            if (imgUrl != null && FileUtils.fileExists(imgUrl)) {
                danMuItems.add(
                    TMEDanMuItemInfo(info.imageUrl.toString(), info.clickUrl.toString(), rawPosition = index)
                )
            }
        }
        if (danMuItems.size < 4) {
            CoreLog.warn(TAG, "init fail 2, data size less than 4")
            return
        }
        // The fixed id lets the view be looked up by R.id.tme_ad_dan_mu_plugin.
        danMuView = TMEDanMuView(TmeAdSdk.getContext()).also { it.id = R.id.tme_ad_dan_mu_plugin }
        danMuView?.run {
            setRow(2)
            setScrollSpeed(1.216F)
            setData(danMuItems, false)
            setRowOffset(mutableListOf(10F, 40F))
            setItemClickListener {
                    index, danMuItemInfo ->
                adClickListener?.run {
                    onPreAdClick(
                        danMuItemInfo.rawPosition ?: 0){
                        onBannerClick(danMuItemInfo.rawPosition ?: 0)
                    }
                }?: run {
                    onBannerClick(danMuItemInfo.rawPosition ?: 0)
                }
            }
        }
        // Set last, so getPluginWidget only sees a fully configured view.
        ready = true
    }

    /**
     * 点击banner
     * @param position Int 广告位，从0开始
     */
    fun onBannerClick(position: Int) {
        CardLogger.logInt("onClickBanner:", position, TAG)
        // The click handler uses one-based indices, so position 0 is sent as clickCell 1 and
        // carouselIndex 1.
        val reportId = AdClickHandler.handleClick(
            TmeAdSdk.getContext(), adInfo, clickCell = position + 1, carouselIndex = position + 1,
            useCarouselIndex = true
        )
        // A zero reportId is not passed on to the listener; any other value goes to it together
        // with the zero-based position.
        if (reportId != 0) {
            adClickListener?.onADClick(position, reportId)
        }
    }

    companion object {

        private const val TAG = "DanMuPlugin"

        /**
         * The plugin name used as the key of TMENativeAdPluginInfo entries.
         */
        const val DAN_MU_PLUGIN = "key_tme_ad_dan_mu_plugin_name"
    }

}
