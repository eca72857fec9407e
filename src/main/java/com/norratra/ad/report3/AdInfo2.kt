/*
 * Holds the ad section of a report. Constructor properties carry SerializedName keys for Gson,
 * while the body properties have no annotation. The caller fills most values through the
 * constructor or by direct assignment, and fill then copies a few more from an AdReportInfo into
 * the mutable properties. isSerializable answers true without looking at any field. toString,
 * equals and hashCode are hand-written over the constructor properties only, so the body
 * properties never affect equality, hashing or the printed form.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName
import com.norratra.ad.tmead.core.madmodel.PromptInfo

/**
 * Every constructor parameter is nullable with a null default, so an instance can be built with
 * any subset of keys. The var ones can be reassigned after construction, and fill reassigns adId,
 * isInstall, landingPageUrl and promptInfoList.
 */
class AdInfo2(
        @SerializedName("ad_id") var adId: String? = null,
        @SerializedName("ad_name") val adName: String? = null,
        @SerializedName("adgroup_id") var adgroupId: String? = null,
        @SerializedName("advertiser_id") val advertiserId: String? = null,
        @SerializedName("advertiser_name") val advertiserName: String? = null,
        @SerializedName("campaign_id") val campaignId: String? = null,
        @SerializedName("ad_type") val adType: String? = null,
        @SerializedName("ad_delivery_type") var adDeliveryType: Int? = null,
        @SerializedName("delivery_priority") val deliveryPriority: String? = null,
        @SerializedName("ad_charge_type") val adChargeType: Int? = null,
        @SerializedName("ad_first_category") val adFirstCategory: String? = null,
        @SerializedName("ad_second_category") val adSecondCategory: String? = null,
        @SerializedName("ad_first_type") var adFirstType: String? = null,
        @SerializedName("ad_second_type") val adSecondType: Int? = null,
        @SerializedName("elligent_delivery_type") val elligentDeliveryType: Int? = null,
        @SerializedName("num_pack_id") val numPackId: String? = null,
        @SerializedName("is_cheat") val isCheat: Int? = null,
        @SerializedName("product_id") val productId: String? = null,
        @SerializedName("product_type") val productType: String? = null,
        @SerializedName("product_name") val productName: String? = null,
        @SerializedName("words") val words: String? = null,
        @SerializedName("video_url") val videoUrl: String? = null,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("link_url") val linkUrl: String? = null,
        @SerializedName("landing_page_url") var landingPageUrl: String? = null,
        @SerializedName("game_give_type") val gameGiveType: Int? = null,
        @SerializedName("vip_earning_coin") var vipEarningCoin: String? = null,
        @SerializedName("ams_expose_id") var amsExposeId: String? = null, //ams预曝光ams_expose_id
        @SerializedName("aes_str") var aesStr: String? = null,  //ams加密
        @SerializedName("is_install") var isInstall: Int? = null,
        @SerializedName("reward_type") var rewardType: Int? = null,  //激励类型
        /**
         * 商业转化行为引导
         */
        @SerializedName("prompt_info") var promptInfoList: List<PromptInfo>? = null
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var adTitle: String? = null
    var materialId: String? = null
    var adPos: Int? = null
    var creativeId: String? = null
    var bidType: Int? = null
    var creativeType: Int? = null
    var adStyle: Int? = null
    var industryId: String? = null
    var thirdCategory: String? = null
    var extInfo: String? = null
    var adTag: String? = null
    var dspName: String? = null
    var dspPosId: String? = null
    var dspAdId: String? = null
    var dspType: Int? = null
    var traceInfo: String? = null
    var templateId: Int? = null
    var buttonType: Int? = null
    // Set by MADReportManager's simple reports.
    var position: String? = null
    var strategyVersion: String? = null
    var adPlanId: String? = null
    var adOrderId: String? = null
    // The list is star-projected, so any element type is accepted and a reader has to check each
    // element's type itself.
    var clickPositions: List<*>? = null
    var qimei: String? = null
    var androidId: String? = null
    var playPattern: Int? = null
    var contextData: String? = null

    // The copy is deliberately uneven. adId is replaced only when base.cl has content, so an id
    // given at construction survives a missing cl. The other three are assigned unconditionally,
    // so a null source clears a value set earlier.
    override fun fill(adReportInfo: AdReportInfo) {
        // isNullOrEmpty().not() is false both for a null base and for an empty cl. For example, cl
        // "" leaves adId exactly as it was before fill.
        if (adReportInfo.ad.base?.cl.isNullOrEmpty().not()){
            adId = adReportInfo.ad.base?.cl
        }
        // isInstall receives adReportInfo.adSlot unchanged, with no mapping or null check.
        isInstall =  adReportInfo.adSlot
        // This is null when the ad has no landingPage object, which replaces any URL passed to the
        // constructor.
        landingPageUrl = adReportInfo.ad.landingPage?.landingPage
        // The list reference is stored as is, so later changes made through
        // adReportInfo.promptInfos show up here as well.
        promptInfoList = adReportInfo.promptInfos
    }

    // This answers true even when every field is still null, so this section is never left out
    // because it is empty.
    override fun isSerializable() = true

    // The label reads "Adinfo", and body properties such as adTitle or qimei are not printed.
    override fun toString(): String {
        return "Adinfo(adId=$adId, adName=$adName, adgroupId=$adgroupId, advertiserId=$advertiserId, advertiserName=$advertiserName," +
                " campaignId=$campaignId, adType=$adType, adDeliveryType=$adDeliveryType, deliveryPriority=$deliveryPriority," +
                " adChargeType=$adChargeType, adFirstCategory=$adFirstCategory, adSecondCategory=$adSecondCategory, adFirstType=$adFirstType," +
                " adSecondType=$adSecondType, elligentDeliveryType=$elligentDeliveryType, numPackId=$numPackId, isCheat=$isCheat," +
                " productId=$productId, productType=$productType, productName=$productName, words=$words, videoUrl=$videoUrl," +
                " imgUrl=$imgUrl, linkUrl=$linkUrl, landingPageUrl=$landingPageUrl, gameGiveType=$gameGiveType, vipEarningCoin=$vipEarningCoin," +
                " amsExposeId=$amsExposeId, aesStr=$aesStr, isInstall=$isInstall, rewardType=$rewardType, promptInfoList=$promptInfoList)"
    }

    // Compares every constructor property one by one, and a subclass instance passes the is check.
    // Body properties are ignored, so two instances that differ only in, say, creativeId or qimei
    // are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdInfo2) return false

        if (adId != other.adId) return false
        if (adName != other.adName) return false
        if (adgroupId != other.adgroupId) return false
        if (advertiserId != other.advertiserId) return false
        if (advertiserName != other.advertiserName) return false
        if (campaignId != other.campaignId) return false
        if (adType != other.adType) return false
        if (adDeliveryType != other.adDeliveryType) return false
        if (deliveryPriority != other.deliveryPriority) return false
        if (adChargeType != other.adChargeType) return false
        if (adFirstCategory != other.adFirstCategory) return false
        if (adSecondCategory != other.adSecondCategory) return false
        if (adFirstType != other.adFirstType) return false
        if (adSecondType != other.adSecondType) return false
        if (elligentDeliveryType != other.elligentDeliveryType) return false
        if (numPackId != other.numPackId) return false
        if (isCheat != other.isCheat) return false
        if (productId != other.productId) return false
        if (productType != other.productType) return false
        if (productName != other.productName) return false
        if (words != other.words) return false
        if (videoUrl != other.videoUrl) return false
        if (imgUrl != other.imgUrl) return false
        if (linkUrl != other.linkUrl) return false
        if (landingPageUrl != other.landingPageUrl) return false
        if (gameGiveType != other.gameGiveType) return false
        if (vipEarningCoin != other.vipEarningCoin) return false
        if (amsExposeId != other.amsExposeId) return false
        if (aesStr != other.aesStr) return false
        if (isInstall != other.isInstall) return false
        if (rewardType != other.rewardType) return false
        // List equality compares PromptInfo elements in order, so the result depends on
        // PromptInfo's own equals.
        if (promptInfoList != other.promptInfoList) return false

        return true
    }

    // Folds the same properties as equals with the usual 31 multiplier, and a null contributes 0.
    // For example, with only adId set the result is adId.hashCode() times 31 to the 31st power, in
    // wrapping Int arithmetic. Because fill mutates hashed properties, an instance stored in a
    // hash-based collection before fill may not be found there afterwards.
    override fun hashCode(): Int {
        var result = adId?.hashCode() ?: 0
        result = 31 * result + (adName?.hashCode() ?: 0)
        result = 31 * result + (adgroupId?.hashCode() ?: 0)
        result = 31 * result + (advertiserId?.hashCode() ?: 0)
        result = 31 * result + (advertiserName?.hashCode() ?: 0)
        result = 31 * result + (campaignId?.hashCode() ?: 0)
        result = 31 * result + (adType?.hashCode() ?: 0)
        result = 31 * result + (adDeliveryType?.hashCode() ?: 0)
        result = 31 * result + (deliveryPriority?.hashCode() ?: 0)
        result = 31 * result + (adChargeType?.hashCode() ?: 0)
        result = 31 * result + (adFirstCategory?.hashCode() ?: 0)
        result = 31 * result + (adSecondCategory?.hashCode() ?: 0)
        result = 31 * result + (adFirstType?.hashCode() ?: 0)
        result = 31 * result + (adSecondType?.hashCode() ?: 0)
        result = 31 * result + (elligentDeliveryType?.hashCode() ?: 0)
        result = 31 * result + (numPackId?.hashCode() ?: 0)
        result = 31 * result + (isCheat?.hashCode() ?: 0)
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (productType?.hashCode() ?: 0)
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (words?.hashCode() ?: 0)
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        result = 31 * result + (linkUrl?.hashCode() ?: 0)
        result = 31 * result + (landingPageUrl?.hashCode() ?: 0)
        result = 31 * result + (gameGiveType?.hashCode() ?: 0)
        result = 31 * result + (vipEarningCoin?.hashCode() ?: 0)
        result = 31 * result + (amsExposeId?.hashCode() ?: 0)
        result = 31 * result + (aesStr?.hashCode() ?: 0)
        result = 31 * result + (isInstall?.hashCode() ?: 0)
        result = 31 * result + (rewardType?.hashCode() ?: 0)
        result = 31 * result + (promptInfoList?.hashCode() ?: 0)

        return result
    }
}
