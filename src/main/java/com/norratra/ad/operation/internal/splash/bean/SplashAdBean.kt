/*
 * Holds one splash-screen ad's settings as a mutable data class: its timing window, image and
 * click targets, display flags, and two groups of slide-gesture settings (the scroll* fields and
 * the slideSplash* fields). Every property has a default, so an instance can be built from any
 * subset of values. clone() builds a partial copy that keeps the basic and scroll* fields but
 * resets the orientation, sensor and slideSplash* layout settings. toString() prints only a short
 * identifying subset. Because this is a data class, the generated copy() still copies every
 * property, unlike clone().
 */
package com.norratra.ad.operation.internal.splash.bean

import androidx.annotation.Keep
import com.norratra.ad.tmead.core.madmodel.Boundary
import com.norratra.ad.tmead.core.madmodel.SlideSplashJudgmentAngle
import com.norratra.ad.util.SystemUtil

@Keep
data class SplashAdBean(
    var adId: String = "", //广告id
    var platform: String = "", //平台来源
    var effective: Long = -1,//开屏生效时间
    var expires: Long = -1,//开屏过期时间
    var imageUrl: String = "", //图片url
    var scaleType: String = "", //图片显示方式
    var schemeClickUrl: String? = "", //点击跳转deepLink url
    var webClickUrl: String? = "", //点击跳转web link url
    var showAdMark: Boolean = false,
    var exposureTime: Int = 5,
    var skipTime: Int = 0,
    var isPreload: Boolean = false, //是否预加载下次开屏
    var hasSelected: Boolean = false, //是否点击过
    var traceId: String = "",
    var buttonText: String = "", //开屏按钮文字
    var isAllAreaClick: Int = 0, //是否全屏可点击 0 否， 1是
    var isMutePlay: Boolean = true, //开屏视频是否默认静音
    var adLogoText: String? = "", //广告角标内容
    var showWifiPreload: Boolean = false,
    var showSkipTime: Boolean = false,
    var needShowAppLogo: Boolean = true,
    var operateImageScaleType: Int = 0,

    /**
     * 滑动开屏
     */
    var scrollSplashEnable: Int? = null,
    var scrollColor: Int? = null,
    var scrollHeight: Double? = null,
    var scrollDistance: Double? = null,
    var scrollBarHeight: Double? = null,
    var scrollIconHeight: Double? = null,
    var scrollIconImage: String? = null,
    var scrollIconShow: Int? = null,
    var scrollMainText: String? = null,
    var scrollSubText: String? = null,
    var scrollA: Double? = null,
    var scrollB: Double? = null,
    var scrollT: Double? = null,
    var scrollActionMode: Int? = null,
    var scrollAxis: Int? = null,

    var needButton: Boolean? = true,
    var adSource: Long? = 0,
    var hotLaunch: Boolean = false,
    var muteBtnFlag: Boolean = true,
    var playSeq: String = SystemUtil.generatePlaySeq(),
    var sensorType: String? = null,
    var enableOrientationInitDegreeProtect: Boolean? = null,
    var enableOrientationMinXProtect: Boolean? = null,
    var enableOrientationMinYProtect: Boolean? = null,
    var adMaterialId: Int? = 0,

    /**
     * 滑动开屏增加动态布局
     */
    var slideSplashAreaBoundary: Boundary? = null,
    var slideSplashIsShowTrack: Int? = null,
    var slideSplashColor: String? = "#FFFFFF",
    var slideSplashWidth: Double? = null,
    var slideSplashSensitiveness: Double? = null,
    var slideSplashTriggerMaxAngle: Double? = null,
    var slideSplashJudgmentAngle: SlideSplashJudgmentAngle? = null,
    var slideSplashHeightRate: Double? = null,
    var slideSplashIconImage: String? = null, // 图标
    var slideSplashIconText: String? = null, // 动效文字
    var slideSplashGuideImage: String? = null, // 动效文字下半部图标
    var slideSplashIconSubText: String? = null,
    var slideSplashClickBoundary: Boundary? = null,
    var slideSplashSplashShowGuide: Int? = 1, //控制动效（包括动效中文字和动画）是否显示，注意是所有动效都不显示，可选参数为：0, 1。默认为1.

    /**
     * 自动获取audio focus
     */
    var autoGainAudioFocus: Boolean? = false,
    var isPreviewAd: Boolean? = null,
    /**
     * 是否使用新的alpha算法
     */
    var useNewAlpha: Int? = null,
) : Cloneable {
    // Builds a new instance through the constructor rather than Object.clone(). Fields passed from
    // this keep their values, and fields passed as null or false here are reset. Fields not named
    // at all fall back to their declared defaults: adSource 0, muteBtnFlag true, adMaterialId 0,
    // slideSplashColor "#FFFFFF", slideSplashSplashShowGuide 1, and playSeq from a fresh
    // SystemUtil.generatePlaySeq() call. Since equals compares every property, a source with
    // hotLaunch true or any slideSplash field set never equals its clone.
    public override fun clone(): SplashAdBean {
        // 只复制基础字段，其余字段取默认值
        return SplashAdBean(
            adId = this.adId,
            platform = this.platform,
            effective = this.effective,
            expires = this.expires,
            imageUrl = this.imageUrl,
            scaleType = this.scaleType,
            schemeClickUrl = this.schemeClickUrl,
            webClickUrl = this.webClickUrl,
            showAdMark = this.showAdMark,
            exposureTime = this.exposureTime,
            skipTime = this.skipTime,
            isPreload = this.isPreload,
            hasSelected = this.hasSelected,
            traceId = this.traceId,
            buttonText = this.buttonText,
            isAllAreaClick = this.isAllAreaClick,
            isMutePlay = this.isMutePlay,
            adLogoText = this.adLogoText,
            showWifiPreload = this.showWifiPreload,
            showSkipTime = this.showSkipTime,
            needShowAppLogo = this.needShowAppLogo,
            operateImageScaleType = this.operateImageScaleType,
            scrollSplashEnable = this.scrollSplashEnable,
            scrollColor = this.scrollColor,
            scrollHeight = this.scrollHeight,
            scrollDistance = this.scrollDistance,
            scrollBarHeight = this.scrollBarHeight,
            scrollIconHeight = this.scrollIconHeight,
            scrollIconImage = this.scrollIconImage,
            scrollIconShow = this.scrollIconShow,
            scrollMainText = this.scrollMainText,
            scrollSubText = this.scrollSubText,
            scrollA = this.scrollA,
            scrollB = this.scrollB,
            scrollT = this.scrollT,
            scrollActionMode = this.scrollActionMode,
            scrollAxis = this.scrollAxis,
            needButton = this.needButton,
            hotLaunch = false,
            sensorType = null,
            enableOrientationInitDegreeProtect = null,
            enableOrientationMinXProtect = null,
            enableOrientationMinYProtect = null,
            slideSplashAreaBoundary = null,
            slideSplashIsShowTrack = null,
            slideSplashWidth = null,
            slideSplashSensitiveness = null,
            slideSplashTriggerMaxAngle = null,
            slideSplashJudgmentAngle = null,
            slideSplashHeightRate = null,
            slideSplashIconImage = null,
            slideSplashIconText = null,
            slideSplashGuideImage = null,
            slideSplashIconSubText = null,
            slideSplashClickBoundary = null,
            autoGainAudioFocus = this.autoGainAudioFocus,
            isPreviewAd = this.isPreviewAd,
            useNewAlpha = this.useNewAlpha,
        )
    }

    // Replaces the data-class generated toString, which would list every constructor property,
    // with eight fields.
    override fun toString(): String {
        // traceId, playSeq, the click URLs and all gesture settings are left out, so two instances
        // that differ only in those fields print identically. String fields are wrapped in single
        // quotes, while numeric and boolean fields are printed bare.
        return "SplashAdBean(adId='$adId', platform='$platform', effective=$effective, expires=$expires, imageUrl='$imageUrl', scaleType='$scaleType', isPreload=$isPreload, hasSelected=$hasSelected)"
    }
}
