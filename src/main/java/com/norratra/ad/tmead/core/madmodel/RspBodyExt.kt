package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.avif.AvifUtil
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.constant.ConfigKey
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.EventReport2
import com.norratra.ad.proto.ReportEvent4
import com.norratra.ad.runtime.Params
import com.norratra.ad.storage.KvStorageManager
import java.net.URL

// configResp moved here from MADUtils.kt (which stays out of the build); the remote switches it read
// are the SDK config keys of TmeConfigManager.

/**
 * 为响应中的每条广告补充公共信息、图片格式和有效期等配置
 * @receiver RspBody
 * @param params Params? 请求参数
 * @param posId String 入口广告位id
 * @param reqProtocol Long
 * @param posConfigBean PosConfigBean?
 */
fun RspBody.configResp(params: Params?, posId: String, reqProtocol: Long, posConfigBean: PosConfigBean?) {
    // Each ad from every position gets the shared user, channel, sequence and experiment fields.
    // Image URLs are rewritten in order: avif, then webp, then downgrade by failure count. Default
    // validity times and position extras are also set.
    this.reqProtocol = reqProtocol
    // Any exception while reading the value is swallowed. The unchecked cast then throws if the
    // stored value is not an Array<String>.
    val experimentIds = if (params != null) {
        var value: Any? = null
        try {
            value = params.map["experiment_id"]
        } catch (e: Exception) {
        }
        value as Array<String>?
    } else {
        null
    }
    val newExperimentIds = if (params != null) {
        var value: Any? = null
        try {
            value = params.map["new_experiment_id"]
        } catch (e: Exception) {
        }
        value as Array<String>?
    } else {
        null
    }
    rptMsgPosAdInfo?.forEach { posAdInfo ->
        posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
            adInfo.pianoError = pianoError
            adInfo.userId = userInfo?.id
            adInfo.memberLevel = TmeAdSdk.memberLevel
            adInfo.respSeq = seq
            // The server user type takes priority over the SDK login type.
            adInfo.loginType = userInfo?.type?.toString() ?: TmeAdSdk.loginType
            adInfo.channelId = adChannelId?.toString() ?: ""
            // When this position has no posId, the entry posId passed in is used instead.
            adInfo.posId = posAdInfo.posId?.toString() ?: posId
            adInfo.entryPosId = posId

            // TME广告图片地址转换为avif格式
            val adSource = adInfo.base?.adSource
            val img = adInfo.ui?.img
            val imgType = adInfo.ui?.imgType
            // Only adSource 8 or 9 with imgType 1 is considered for avif. Any other ad keeps its
            // original img, or "" when it is null.
            val avifImg = if (adSource != null && img != null && imgType != null &&
                (adSource == 8L || adSource == 9L) && imgType == 1
            ) {
                var url: String = img
                // The parsed webTag is only logged. A non-numeric value falls back to 0 and does
                // not stop the conversion.
                val avifTag = TmeConfigManager.getStringConfig("imageToAvifTag")
                var webTag = 0
                try {
                    webTag = avifTag.toInt()
                } catch (e: NumberFormatException) {
                }
                CoreLog.d("AvifUtil", "url : $url , webTag: $webTag")
                // When avif is disabled, only the tag below may be appended. A blank URL is logged
                // and cleared to "".
                if (TmeConfigManager.getBooleanConfig(ConfigKey.IMAGE_TO_AVIF)) {
                    if (url.isBlank()) {
                        CoreLog.e("AvifUtil", "url is null")
                        url = ""
                    } else {
                        // URL() throws MalformedURLException on a non-blank string that is not a
                        // valid URL. This avif branch has no try/catch, so the exception leaves
                        // configResp for the whole response, unlike the webp branch below.
                        val parsedUrl = URL(url)
                        url = if (parsedUrl.query != null && !parsedUrl.query.isBlank()) {
                            url.replace("?" + parsedUrl.query, "!avifOpt?" + parsedUrl.query)
                        } else {
                            "$url!avifOpt"
                        }
                    }
                }
                if (url.isNotBlank()) {
                    val tag = TmeConfigManager.getStringConfig("imageToAvifTag")
                    // When imageToAvifTag is blank, no tag is appended, but any "!avifOpt" added
                    // above stays in the URL.
                    if (tag.isBlank()) {
                        CoreLog.e("AvifUtil", "imageToAvifTag is empty")
                    } else {
                        val parsedUrl = URL(url)
                        url = if (parsedUrl.query != null && !parsedUrl.query.isBlank()) {
                            "$url&avifTag=$tag"
                        } else {
                            "$url?avifTag=$tag"
                        }
                    }
                } else {
                    CoreLog.e("AvifUtil", "url is null")
                    url = ""
                }
                url
            } else {
                img ?: ""
            }

            // 未转换为avif时尝试转换为webp格式
            adInfo.ui?.let { ui ->
                CoreLog.d("AvifUtil", "[matchAvifSuffix] url:$avifImg")
                var finalImg = avifImg
                // The webp step runs only when the avif step added neither "!avifOpt" nor
                // "avifTag=". It rebuilds from the raw ui.img, not from avifImg, so a URL that
                // avif left unchanged is processed again from the original.
                if (!avifImg.contains("!avifOpt") && !avifImg.contains("avifTag=")) {
                    val webpAdSource = adInfo.base?.adSource
                    val webpImg = adInfo.ui?.img
                    val webpImgType = adInfo.ui?.imgType
                    // Webp accepts imgType 1 or 2, while avif accepts only 1. For adSource 8 or 9
                    // with imgType 2, webp is the only format conversion applied.
                    finalImg = if (webpAdSource != null && webpImg != null && webpImgType != null &&
                        (webpAdSource == 8L || webpAdSource == 9L) && (webpImgType == 1 || webpImgType == 2)
                    ) {
                        var url: String = webpImg
                        // The parsed webTag is only logged. A non-numeric value falls back to 0.
                        val webpTag = TmeConfigManager.getStringConfig("imageToWebpTag")
                        var webTag = 0
                        try {
                            webTag = webpTag.toInt()
                        } catch (e: NumberFormatException) {
                        }
                        CoreLog.d("WebpUtil", "url : $url , webTag: $webTag")
                        if (TmeConfigManager.getBooleanConfig(ConfigKey.IMAGE_TO_WEBP)) {
                            // Any failure while adding "!webpOpt" clears the URL to "". It is not
                            // restored to the original image.
                            try {
                                if (!url.isBlank()) {
                                    val parsedUrl = URL(url)
                                    url = if (parsedUrl.query != null && !parsedUrl.query.isBlank()) {
                                        url.replace("?" + parsedUrl.query, "!webpOpt?" + parsedUrl.query)
                                    } else {
                                        "$url!webpOpt"
                                    }
                                } else {
                                    CoreLog.e("WebpUtil", "url is null")
                                    url = ""
                                }
                            } catch (e: Throwable) {
                                CoreLog.e("WebpUtil", e.message.toString())
                                url = ""
                            }
                        }
                        // When imageToWebpTag is blank, the URL keeps "!webpOpt" but gets no tag.
                        try {
                            if (url.isNotBlank()) {
                                val tag = TmeConfigManager.getStringConfig("imageToWebpTag")
                                if (tag.isBlank()) {
                                    CoreLog.e("WebpUtil", "imageToWebpTag is empty")
                                } else {
                                    val parsedUrl = URL(url)
                                    url = if (parsedUrl.query != null && !parsedUrl.query.isBlank()) {
                                        "$url&webpTag=$tag"
                                    } else {
                                        "$url?webpTag=$tag"
                                    }
                                }
                            } else {
                                CoreLog.e("WebpUtil", "url is null")
                                url = ""
                            }
                        } catch (e: Throwable) {
                            CoreLog.e("WebpUtil", e.message.toString())
                            url = ""
                        }
                        url
                    } else {
                        webpImg ?: ""
                    }
                }
                ui.img = finalImg
            }

            // avif加载失败次数过多时降级为webp
            adInfo.ui?.let { ui ->
                var filteredImg = adInfo.ui?.img
                val strictFormatDowngrade = params?.getBoolean("strictFormatDowngrade", false)
                if (filteredImg != null && !filteredImg.isBlank() &&
                    (filteredImg.contains("avif=") || filteredImg.contains("!avifOpt"))
                ) {
                    val isStrictDowngrade = strictFormatDowngrade == true
                    // Once the stored avif failure count reaches 5, "!avifOpt" becomes "!webpOpt"
                    // and "avif=" becomes "webp=" on the image URL. Below 5 the URL is kept as it
                    // is, and the strictFormatDowngrade flag read above does not change the
                    // outcome.
                    if (KvStorageManager.getStorage("AvifChecker").getInt(AvifUtil.COUNT_KEY_DECODE_FAILURE, 0) >= 5) {
                        filteredImg = filteredImg.replace("!avifOpt", "!webpOpt").replace("avif=", "webp=")
                    }
                    CoreLog.d("AvifUtil", "filterAvifSuffixIfNeed $filteredImg")
                }
                ui.img = filteredImg
            }

            // 未下发有效期时默认前后各一小时
            if ((adInfo.base?.effectiveTime ?: 0L) == 0L || (adInfo.base?.expiresTime ?: 0L) == 0L) {
                val currentTimeMillis = System.currentTimeMillis()
                val hourMillis = 3600000L
                val secondMillis = 1000L
                val effectiveTime = (currentTimeMillis - hourMillis) / secondMillis
                adInfo.base?.effectiveTime = effectiveTime
                // The current time is read a second time here, so the window can exceed two hours
                // by a few milliseconds.
                val expiresTime = (System.currentTimeMillis() + hourMillis) / secondMillis
                adInfo.base?.expiresTime = expiresTime
            }

            // The ids are joined with "#". For example, ["a","b"] gives "a#b", and with no
            // experiment_id the value is null.
            adInfo.experimentId = experimentIds?.toList()?.joinToString("#")
            if (newExperimentIds != null && newExperimentIds.isNotEmpty()) {
                // When experimentIds was null, the result starts with the text "null#", for
                // example "null#x".
                adInfo.experimentId = "${adInfo.experimentId}#" + newExperimentIds.toList().joinToString("#")
            }

            adInfo.ui?.let { ui ->
                val imgDurationTime = ui.adImgDurationTime ?: 15000
                if (imgDurationTime < (ui.adEnableCloseTime ?: 0)) {
                    ui.adEnableCloseTime = 0
                }
            }
            adInfo.generateJsonBeanExt(posAdInfo, posConfigBean)
            // The guid is copied in for every ad after the position fields, and getGuid reads it
            // back.
            adInfo.extra["guid"] = userInfo?.guid
        }
    }
}

/**
 * Same as [RspBody.configResp], for callers that pass the response as the first argument.
 */
@JvmName("configRespOf")
fun configResp(rspBody: RspBody, params: Params?, posId: String, reqProtocol: Long, posConfigBean: PosConfigBean?) =
    rspBody.configResp(params, posId, reqProtocol, posConfigBean)

/**
 * 把 pb 响应（EventReport2：1 ret, 2 user info, 3 pos ad info, 4 msg, 5 time, 6 neg feedback,
 * 7 cookie, 9 ad channel id, 10 req type, 11 seq, 12 piano error, 13 use local clock,
 * 15 conf update time, 16 disable feature splash, 18 dynamic splash ecpm floor,
 * 20 gdt contract splash pak ver, 21 gdt contract splash pak）转换为 RspBody.
 * The pos entries carry ret, msg and pos id; their ad lists are not converted on this path
 * (the ad message of the pb protocol is not in the tree), so a pb answer holds no ads.
 */
fun convertToRspBody(rsp: EventReport2): RspBody {
    val user = rsp.getLocation()
    val negFeedback = ArrayList<NegFeedback>()
    for (header in rsp.impressions) {
        negFeedback.add(NegFeedback(header.longValue_, header.stringValue_, header.firstIntValue_, header.secondIntValue_))
    }
    return RspBody(
        ret = rsp.type,
        userInfo = UserInfo(
            id = user.title_,
            type = user.width_,
            loginState = user.height_,
            memberLevel = user.bitrate_,
            loginAppId = user.url_,
            loginOpenId = user.mimeType_,
            guid = user.checksum_
        ),
        rptMsgPosAdInfo = rsp.creatives_.map { buildPbPosAdInfo(it) },
        msg = rsp.title,
        time = rsp.timestamp,
        rptMsgNegFeedback = negFeedback,
        cookie = rsp.name,
        adChannelId = rsp.duration,
        intReqType = rsp.count,
        seq = rsp.slotId,
        pianoError = rsp.sceneId,
        useLocalClock = rsp.level,
        confUpdateTimeList = ArrayList(rsp.values),
        disableFeatureSplash = rsp.sequence,
        dynamicSplashEcpmFloor = rsp.tag,
        gdtContractSplashPakVer = rsp.extra,
        gdtContractSplashPak = rsp.remark
    )
}

private fun buildPbPosAdInfo(item: ReportEvent4): PosAdInfo =
    PosAdInfo(ret = item.eventType, msg = item.eventId, posId = item.startTime, rptMsgAdInfo = ArrayList())
