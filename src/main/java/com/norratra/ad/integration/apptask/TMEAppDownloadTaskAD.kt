package com.norratra.ad.integration.apptask

import android.webkit.ValueCallback
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.apptask2.AppDownloadAd
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import org.json.JSONObject

@KeepAnnotation
class TMEAppDownloadTaskAD(private val posId: String) {

    /**
     * Every public call forwards to this instance, built once per posId.
     */
    private val impl = AppDownloadAd(posId)

    /**
     * 应用下载任务展示接口调用
     *
     * @param adCount 获取广告数量
     * @param loadAdParams 广告请求参数
     */
    fun loadAd(
        adCount: Int,
        loadAdParams: LoadAdParams,
        adListener: TMENativeAdListener
    ) {
        impl.start(adCount, loadAdParams, adListener)
    }

    /**
     * 任务触发接口调用
     *
     * @param adAsset [TMENativeAdAsset] 广告回调物料
     * @param listener [TMEAppTaskRewardListener] 广告激活回调监听器
     * @param clickPos 广告点击位置
     * @param sceneId 场景id
     */
    fun performClick(
        adAsset: TMENativeAdAsset,
        listener: TMEAppTaskRewardListener,
        clickPos: Int? = null,
        sceneId: String? = null
    ) {
        // The last argument is always null from this entry point.
        impl.performClick(adAsset, listener, clickPos, sceneId, null)
    }

    /**
     * 获取任务配置
     *
     * @param valueCallback 获取任务配置回调
     */
    fun getTaskConfig(valueCallback: ValueCallback<JSONObject?>) {
        impl.getTaskConfig(valueCallback)
    }

    /**
     * 删除缓存，ticket取自广告物料
     *
     * @param adAsset 应用下载任务接口返回
     */
    fun deleteCache(adAsset: TMENativeAdAsset?) {
        // Reads the "ticket" extra from the asset; a null asset or a non-string ticket sends null
        // to the handler.
        impl.adCacheCancel(adAsset?.getExtra("ticket") as? String)
    }

    /**
     * 删除缓存
     *
     * @param ticket 应用下载任务接口返回
     */
    fun deleteCache(ticket: String?) {
        impl.adCacheCancel(ticket)
    }

    /**
     * 任务完成更新
     *
     * @param ticket 应用下载任务接口返回
     */
    fun updateTaskComplete(ticket: String) {
        impl.receiveReward(ticket)
    }

    /**
     * 上报banner曝光
     *
     * @param adAsset 应用下载任务接口返回
     * @param strict 是否严格曝光
     */
    fun reportExpose(adAsset: TMENativeAdAsset?, strict: Boolean) {
        // A null asset reports nothing; strict picks the strict banner expose event, otherwise the
        // loose one, and no extra data is sent.
        adAsset?.onEvent(
            if (strict) "ad_app_task_download_banner_expose_strict"
            else "ad_app_task_download_banner_expose_loose",
            null
        )
    }

    /**
     * 上报任务领奖，并删除缓存
     * @param adAsset 应用下载任务接口返回
     * @param valueCallback 任务领奖上报回调
     * @param sceneId 场景id
     */
    fun reportRewardReceive(
        adAsset: TMENativeAdAsset?,
        valueCallback: ValueCallback<Boolean>?,
        sceneId: String? = null
    ) {
        // A null asset is still passed on, so the handler decides what happens to it.
        impl.reportRewardReceive(adAsset, valueCallback, sceneId)
    }
}
