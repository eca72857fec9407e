/*
 * Forwards native ad events for one asset to the owning MaskAdImpl's listener and carries out the
 * mask side effects. A click counts as a banner click when maskAd.adClicked is set, and otherwise
 * as a main click that also closes the mask. On exposure it may start the auto-close countdown on
 * maskAd.handler and reports the shows. It also raises today's per-user exposure count, once per
 * reqSeq.
 */
package com.norratra.ad.maskad

import android.os.Message
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 遮罩广告的互动监听器，监听广告的行为对外回调
 */
class MaskAdEventListener(
    private val maskAd: MaskAdImpl, private val asset: TMENativeAdAsset
) : TMENativeAdEventListenerAdapter() {

    /**
     * 广告点击事件
     */
    override fun onADClick() {
        CoreLog.d("MaskAdImpl", "bindView, onADClick")
        //显示的到底是什么广告
        val adType =
            if (maskAd.adClicked) TMEMaskType.TYPE_MASK_BANNER else TMEMaskType.TYPE_MASK_MAIN
        maskAd.listener.onADClick(adType)
        if (adType == TMEMaskType.TYPE_MASK_MAIN) {
            //这个地方，假如是点击banner，不用关闭
            maskAd.closeMask(adType)
        }
        // Reset so that the next click is taken as a main-mask click unless adClicked is set again
        // first.
        maskAd.adClicked = false
    }

    override fun onADError(error: AdError) {
        CoreLog.d("MaskAdImpl", "bindView, onADError:$error")
        maskAd.listener.onAdError(error)
    }

    /**
     * 广告曝光回调
     */
    override fun onADShow() {
        CoreLog.d("MaskAdImpl", "bindView, onADShow")
        //读取自动关闭配置
        val autoClose = asset.getExtra("auto_close") == 1
        // Falls back to 5 seconds when the extra is missing or is not an Int.
        val timeDown = (asset.getExtra("auto_close_timedown_second") as? Int) ?: 5
        //发送自动关闭的消息
        if (autoClose) {
            val msg = Message.obtain()
            msg.what = maskAd.identityKey
            // The first tick arrives after one second, so the count starts one lower: 5 gives arg1
            // 4, and ticks 4,3,2,1,0 close the mask about five seconds after exposure.
            msg.arg1 = timeDown - 1
            // Drops any countdown still pending for this ad, so a repeated exposure restarts it
            // instead of running a second one.
            maskAd.handler.removeMessages(maskAd.identityKey)
            maskAd.handler.sendMessageDelayed(msg, 1000L)
        }

        maskAd.listener.onADShow(TMEMaskType.TYPE_MASK_MAIN)
        // The banner show is reported only if the banner had already rendered by the time of this
        // exposure.
        if (maskAd.bannerRendered.get()) {
            maskAd.listener.onADShow(TMEMaskType.TYPE_MASK_BANNER)
        }
        // 记录当日曝光
        val reqSeq = (asset.getExtra("reqSeq") ?: "") as String
        if (reqSeq.length == 0) {
            CoreLog.d("MaskPriorityManager", "recordMaskExpose, reqSeq is empty")
        } else if (exposedReqSeqs.contains(reqSeq)) {
            CoreLog.d("MaskPriorityManager", "recordMaskExpose, reqSeq($reqSeq) already exposed")
        } else {
            exposedReqSeqs.add(reqSeq)
            // Uses the same key pattern as MaskPriorityStore.getExposeCount, user id plus yyyyMMdd
            // date, so the count read back below includes this write.
            store.value.putInt(
                "mask_expose_time_${TmeAdSdk.userId}_${
                    SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
                }",
                store.value.getExposeCount() + 1
            )
            CoreLog.d("MaskPriorityManager", "recordMaskExpose, 蒙层今日已曝光次数：" + store.value.getExposeCount())
        }
    }

    override fun onAdCustomAction(jsonObject: JSONObject) {
        this.maskAd.listener.onAdCustomAction(jsonObject)
    }

}
