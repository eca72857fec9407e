/*
 * Holds the landing and jump details of one ad, filled by Gson from JSON. Each @SerializedName
 * string names the JSON key that fills its property, so those strings must stay exactly as they
 * are, spellings included, while the Kotlin names can change freely. Every property is a nullable
 * var that defaults to null, so a key missing from the JSON leaves its property null and callers
 * must null-check each one. The integer fields carry mode and type codes whose values are not
 * defined here.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can build an instance with it and then set only the keys present. prompt_info maps to a list of
 * PromptInfo, which stays null rather than empty when the key is absent.
 */
@KeepSignature
@KeepAnnotation
data class LandingPageInfo(
        /**
         * 跳转模式
         */
        @SerializedName("enum_ad_jump_mode")
        var enumAdJumpMode: Int? = null,
        /**
         * 自定义invokeUrl
         */
        @SerializedName("customized_invoke_url")
        var customizedInvokeUrl: String? = null,
        /**
         * 广告落地页 URL
         */
        @SerializedName("landing_page")
        var landingPage: String? = null,
        /**
         *跳转 url
         */
        @SerializedName("button_url")
        var buttonUrl: String? = null,
        /**
         * DeepLink 地址(Schema)
         */
        @SerializedName("app_download_schema")
        var appDownloadSchema: String? = null,
        /**
         * UniversalLink地址
         */
        @SerializedName("unviersal_link")
        var unviersalLink: String? = null,
        @SerializedName("pop_sheel")
        var popSheel: String? = null,
        /**
         * 微信小游戏原始id
         */
        @SerializedName("appid")
        var appid: String? = null,
        /**
         * 小程序原始id
         */
        @SerializedName("wxapp_username")
        var wxappUsername: String? = null,
        /**
         * 小程序path
         */
        @SerializedName("wxapp_path")
        var wxappPath: String? = null,

        /**
         * 主体包名
         */
        @SerializedName("pkg_name")
        var pkgName: String? = null,
        /**
         * 是否使用自定义WebView
         */
        @SerializedName("use_custom_web_view")
        var useCustomWebView: Int? = null,

        /**
         * 应用名称
         */
        @SerializedName("app_name")
        var appName: String? = null,

        /**
         * 落地页奖励类型
         */
        @SerializedName("landing_page_reward_type")
        var landingPageRewardType: Int? = null,

        /**
         * 落地页类型
         */
        @SerializedName("dest_type")
        var destType: Int? = null,

        /**
         * 额外的落地页点击事件
         */
        @SerializedName("click_content")
        var clickContent: String? = null,

        /**
         * 微信落地页 token
         */
        @SerializedName("wx_app_token")
        var wxAppToken: String? = null,

        /**
         * 微信落地页的跟踪数据
         */
        @SerializedName("wx_ad_trace_data")
        var wxAdTraceData: String? = null,

        /**
         * 微信 appid
         */
        @SerializedName("wechat_appid")
        var wechatAppid: String? = null,

        @SerializedName("prompt_info")
        var promptInfoList: List<PromptInfo>? = null


)
