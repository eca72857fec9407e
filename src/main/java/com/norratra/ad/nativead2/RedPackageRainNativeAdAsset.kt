/*
 * Shows a red-packet rain in a full-size PlayerAdRedPackageView. preloadImage must come before
 * bindViews: it parses the rain JSON from adInfo.ui into image URLs to preload and into the
 * redPacketInfos list that bindViews passes to the view. When the view reports its preload result,
 * the listeners for packet clicks and for the end of the rain are attached. A packet click reports
 * the ad click, passes the packet type to extCallBack, then fades the view out and resets it.
 */
package com.norratra.ad.nativead2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.falling.RedPacketDrop
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.json.JsonConverter
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RedPacketInfos
import com.norratra.ad.tmead.nativead.widget.redPackageRain.PlayerAdRedPackageView
import com.norratra.ad.util.JsonUtils
import org.json.JSONArray
import java.lang.ref.SoftReference

class RedPackageRainNativeAdAsset(specificationId: String, adInfo: AdInfo) :
    NativeAdAsset(specificationId, false, adInfo) {

    override fun getADType(): NativeAdType = NativeAdType.PLAYER_RED_PACKAGE_RAIN

    var redPackageView: PlayerAdRedPackageView? = null
    /**
     * Appended to by preloadImage and read by bindViews, so the order of those calls matters.
     */
    val redPacketInfos = ArrayList<RedPacketInfos>()

    override fun getPreviewBitmap(): Bitmap? = null

    override fun bindViews(
        container: ViewGroup,
        clickableViews: List<View>?,
        creativeViews: List<View>?,
        data: Params
    ) {
        CoreLog.info("RedPackageRainNativeAdAssetImpl", "bindViews rain")
        // The base binding runs first, then the falling view is added filling the container.
        super.bindViews(container, clickableViews, creativeViews, data)
        try {
            val view = PlayerAdRedPackageView(container.context)
            redPackageView = view
            container.addView(
                view.fallingView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The view calls back with its preload result, and that callback is what wires the
            // click listeners.
            redPackageView?.setData(redPacketInfos) {
                onPreloadResult(it)
            }
        } catch (e: Exception) {
            CoreLog.info("RedPackageRainNativeAdAssetImpl", "bindViews error:" + e.message)
        }
    }

    override fun preloadImage(listener: ValueCallback<Boolean>) {
        val redPackageInfo = adInfo.ui?.redPackRainInfo
        // A null or empty rain string answers false at once, and nothing is parsed.
        if (redPackageInfo.isNullOrEmpty()) {
            listener.onReceiveValue(false)
            return
        }
        try {
            val imageUrls = mutableListOf<String>()
            val jsonArray = JSONArray(redPackageInfo)
            // Each element is read twice: once for its img URL and once as a whole RedPacketInfos.
            // For example, [{"img":"a"},{"type":2}] gives one URL and, if both parse, two infos.
            for (i in 0 until jsonArray.length()) {
                // Elements that are not objects, or have no img, give an empty string and are
                // skipped.
                val jsonObj = JsonConverter.toJsonObject(jsonArray.get(i))?.optString("img") ?: ""
                if (jsonObj.isNotEmpty()) imageUrls.add(jsonObj)

                jsonArray.get(i)?.toString()?.let { lctInfo ->
                    JsonUtils.fromJson(lctInfo, RedPacketInfos::class.java)?.let {
                        redPacketInfos.add(it)
                    }
                }
            }
            CoreLog.info(
                "RedPackageRainNativeAdAssetImpl",
                "preloadImage cache size: ${imageUrls.size} ${redPacketInfos.size} "
            )
            preloadImageFromUrl(imageUrls, listener)
        } catch (e: Exception) {
            listener.onReceiveValue(false)
            CoreLog.errorWithThrowable(
                "RedPackageRainNativeAdAssetImpl",
                "preloadImage error: ${e.message}",
                e
            )
        }
    }

    override fun onWidgetClick(view: View, viewType: String): Boolean {
        CoreLog.info("RedPackageRainNativeAdAssetImpl", "onWidgetClick no click to ad")
        // False means widget clicks never count as ad clicks for this asset.
        return false
    }

    override fun release() {
        super.release()
        redPackageView?.run {
            CoreLog.info("PlayerAdRedPackageView", "release ")
            fallingView.reset()
        }
    }

    private fun onPreloadResult(result: Boolean) {
        if (!result) {
            // The error is reported with -11, yet the listeners below are wired anyway.
            adListener?.onAdError(-11, "red packet error")
        }
        redPackageView?.fallingView?.setOnItemClickListener {
            onRedPacketClick(it)
        }
        redPackageView?.setOnAllDropsFinishedListener { onAllRedPacketsGone() }
    }

    private fun onAllRedPacketsGone() {
        CoreLog.info("RedPackageRainNativeAdAssetImpl", "全部消失")
    }

    private fun onRedPacketClick(packet: RedPacketDrop) {
        CoreLog.info(
            "RedPackageRainNativeAdAssetImpl",
            "点击了第${packet.delay / 500L}个红包 ---  ${packet.data?.getInt("type")}"
        )
        MADReportManager.reportClickWithDefaults(adInfo, clickPos = 0)
        // When the packet has no data, the string "null" is passed on.
        extCallBack?.onClickRedPackageInfo(packet.data?.getInt("type").toString())
        // The end action holds only a soft reference, so a collected view is simply not reset.
        val redPackageSf = SoftReference(redPackageView)
        redPackageView?.fallingView?.animate()?.alpha(0f)?.setDuration(1000)?.withEndAction {
            releaseRedPacketView(redPackageSf)
        }?.start()
    }

    private fun releaseRedPacketView(redPackageSf: SoftReference<PlayerAdRedPackageView?>) {
        // The view is reset only if the reference still holds it.
        redPackageSf.get()?.run {
            CoreLog.info("PlayerAdRedPackageView", "release ")
            fallingView.reset()
        }
    }
}
