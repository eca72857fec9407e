/*
 * Checks each ad load in the loader chain and blocks repeated requests for the same position. It
 * reads the request from the chain context and lets it through when the position config sets
 * allowRepeatRequest to 1. Otherwise RepeatRequestManager reports whether a record already exists
 * for the key. A repeat that arrives within TmeConfigManager.allowRepeatRequestInterval fails
 * through the chain callback with REPEAT_REQUEST and is reported, while an older repeat refreshes
 * the record and proceeds.
 */
package com.norratra.ad.repeatrequest

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader2.InterceptorChain
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.ResourceLoader

/**
 * <p>
 * 重复请求检查
 * <p>
 *
 */
public class RepeatLoadInterceptor : ResourceLoader {
    public override fun intercept(chain: ResourceLoader.LoaderHandler) {
        // 从RepeatLoadInterceptor的Intercept函数的入参chain(LoaderHandler)，
        // 取出了变量context，context里面封装的有一个非常重要的变量adRequest，这个adRequest里包含了请求广告时使用的posId，
        // 还有一个params变量，这个变量里面包含了我们请求这个广告时使用的一些参数。
        // 取出这两个变量，在第2步里可以看到这两个变量的用处
        val context = (chain as InterceptorChain<*>).context
        val adRequest = context.request
        // sourceId is used only in logs and the failure report, and falls back to an empty string
        // when custom_param has no source_id.
        var sourceId = adRequest.params.getMap("custom_param")["source_id"]?.toString()
        if (sourceId == null) sourceId = ""

        // 第 1步
        // 获取当前广告位的后台配置，通过后台配置的allowRepeatRequest字段判断是否打开了运行重复请求，
        // 如果allowRepeatRequest是1的话，
        // 则不做重复请求处理，继续后面的请求
        val moduleConfig = PosConfigManager.getPosConfig(adRequest.slotId, false)
        if (moduleConfig != null && moduleConfig.allowRepeatRequest == 1) {
            CoreLog.d(TAG, "[intercept] (slotId:${adRequest.slotId}, sourceId:$sourceId) allowRepeatRequest")
            chain.proceed(chain.context)
            return
        }

        // 第 2步
        // 调用RepeatRequestManager的checkAndRecord方法记录这次请求的posId和控制器id，
        // 并判断是否是重复请求，如果是重复请求，再接着判断后台配置allowRepeatRequestInterval，
        // 这个配置字段的意思是允许重复请求的间隔时间，如果距离上一次请求的时间间隔超过这个时间，
        // 会更新本次请求的时间戳，并将 ResourceLoader.LoaderHandler 这个处理链放行，继续后面的广告处理，如果请求间隔小于这个时间，
        // 则直接返回广告请求错误AdException.REPEAT_REQUEST
        // 检查重复请求
        if (RepeatRequestManager.checkAndRecord(adRequest)) {
            // This key equals the one checkAndRecord just looked up, because keys compare only by
            // posId.
            val requestKey = RepeatRequestKey(
                adRequest.params,
                adRequest.slotId
            )
            // 获取请求间隔时间
            val requestGap = System.currentTimeMillis() - (RepeatRequestManager.requestRecords[requestKey] ?: 0L)
            // 重复请求间隔
            val intervalTime = TmeConfigManager.allowRepeatRequestInterval
            CoreLog.d(
                TAG, "[intercept] (slotId:${adRequest.slotId}, sourceId:$sourceId) " +
                        "requestGap:$requestGap ms, intervalTime:$intervalTime"
                        + " ms"
            )
            // For example, with the record at 1000 ms, now at 1800 ms and an interval of 1000, the
            // gap is 800 and the request is rejected, while at 2100 ms it would pass.
            if (requestGap < intervalTime) {
                // 重复错误
                chain.callback.onFailure(context, AdException.REPEAT_REQUEST)
                sourceId = adRequest.params.getMap("custom_param")["source_id"]?.toString()
                if (sourceId == null) sourceId = ""
                AttaReportManager.reportAtta(
                    "request_fail",
                    null,
                    code = AdException.REPEAT_REQUEST.code.toString(),
                    ext = "{\"sourceId\":$sourceId,\"allowRepeatRequestInterval\":$intervalTime}",
                    posId = adRequest.slotId,
                    timeCost = requestGap
                )
            } else {
                // Refreshing the time means the interval counts from the last accepted request,
                // not from the first one.
                RepeatRequestManager.updateRequestRecord(adRequest.params, adRequest.slotId)
                chain.proceed(chain.context)
            }
        } else {
            // For a first request, checkAndRecord has already stored the timestamp, so no update
            // is needed here.
            chain.proceed(chain.context)
        }
    }

    private companion object {
        private const val TAG = "AdRepeatLoadInterceptor"
    }
}
