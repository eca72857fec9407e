/*
 * Holds the parameters for one display-ad request, and Gson maps each property to the snake_case
 * key in its SerializedName annotation. Every property is a mutable var with a default, so a
 * caller can build an empty instance and fill in only the fields that apply. Equality and hashing
 * are written by hand over the same 24 properties, from adChannelId through subAdList except
 * songInfo, and the three arrays among them are compared by content. songInfo and every property
 * declared after subAdList are ignored by both methods, so two requests that differ only there
 * count as equal.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * MAD展示广告 请求参数类
 */
@KeepSignature
data class MADAdReqInfo(
    /** 广告位id*/
    @SerializedName("ad_channel_id")
    var adChannelId: Long? = null,

    /** 请求广告的方式*/
    @SerializedName("req_type")
    var reqType: Int? = 0,

    /** deepLink版本*/
    @SerializedName("deep_link_version")
    var deepLinkVersion: String? = "1",

    /** 歌曲最小间隔数*/
    @SerializedName("song_min_space_num")
    var songMinSpaceNum: Int = 0,

    /** 歌曲id*/
    @SerializedName("song_id")
    var songId: String = "",

    /** 专辑id */
    @SerializedName("album_id")
    var albumId: String = "",

    /** 歌手id */
    @SerializedName("artist_id")
    var artistId: String = "",

    /** 内容类型 */
    @SerializedName("content_type")
    var contentType: Int = 0,

    /**播放页背景类型*/
    @SerializedName("player_bg_mode")
    var playerBgMode: Int? = null,

    /** 歌曲是否可商业化 */
    @SerializedName("song_can_commercialize")
    var songCanCommercialize: Int? = null,

    /** 歌曲时长 */
    @SerializedName("song_duration")
    var songDuration: Int? = null,

    /** channel版本*/
    @SerializedName("channel_version")
    var channelVersion: Int = 0,

    /** 闪屏广告缓存列表*/
    @SerializedName("flash_cache")
    var flashCache: Array<String>? = null,

    /** 开屏展现次数*/
    @SerializedName("splash_show_today")
    var splashShowToday: Int = 0,

    /** 开屏展现总次数*/
    @SerializedName("splash_show_total")
    var splashShowTotal: Int = 0,

    /** 自定义参数 */
    @SerializedName("custom_param")
    var customParam: String = "",

    /** 是否私域流量 */
    @SerializedName("private_domain")
    var privateDomain: Int? = null,

    @SerializedName("last_splash_exp_time")
    var lastSplashExpTime: Long? = null,

    /** 直播广告缓存列表*/
    @SerializedName("live_cache")
    var liveCache: Array<String>? = null,

    /** 歌单id*/
    @SerializedName("list_id")
    var listId: String? = null,

    /** 榜单id*/
    @SerializedName("rank_id")
    var rankId: String? = null,

    /** 简洁模式 */
    @SerializedName("ui_simple_mode")
    var uiSimpleMode: Int = 0,

    /** 歌曲信息 */
    @SerializedName("song_info")
    var songInfo: String? = null,

    /** 搜索关键词*/
    @SerializedName("search_keyword")
    var searchKeyword: String? = null,

    /** 子广告列表 */
    @SerializedName("sub_adlist")
    var subAdList: Array<Long>? = null,

    /** 开屏广告缓存列表*/
    @SerializedName("splash_cache")
    var splashCache: Array<String>? = null,

    /** 激励广告更换次数*/
    @SerializedName("reward_change_times")
    var rewardChangeTimes: Int? = null,

    /** 预测的歌曲最小间隔数 */
    @SerializedName("song_min_space_num_forecast")
    var songMinSpaceNumForecast: Int? = null,

    /** 是否支持素材拼接*/
    @SerializedName("support_material_stitch")
    var supportMaterialStitch: Int? = null,

    /** csj token*/
    @SerializedName("csj_token")
    var csjToken: String? = null,

    /** 今日开屏选中次数 */
    @SerializedName("splash_select_today")
    var splashSelectToday: Int? = null,

    /** 已展示的运营开屏*/
    @SerializedName("operate_splash_showed")
    var operateSplashShowed: String? = null,

    /** 热启动 */
    @SerializedName("hot_lanuch")
    var hotLaunch: Int? = 0,
    /** 是否特征开屏 */
    @SerializedName("feature_splash")
    var featureSplash: Int? = 0,

    /** 页面互动 */
    @SerializedName("page_interactive")
    var pageInteractive: Int? = 0,

    /** AMS SDK 是否可播放 */
    @SerializedName("is_ams_sdk_playable")
    var isAmsSdkPlayable: Boolean = false,

    /** 需要展示的类型列表 */
    @SerializedName("need_show_type")
    var needShowTypeList: List<Int>? = null,

    /**
     * 本地广告缓存列表
     */
    @SerializedName("ad_cache_list")
    var adCacheList: List<AdCache>? = null,

    /** 本地缓存大小*/
    @SerializedName("local_cache_size")
    var localCacheSize: Int? = null,

    /** 限制展示类型*/
    @SerializedName("limit_show_type")
    var limitShowType: Int? = null
) {

    // 只比较部分字段，数组按内容比较
    override fun equals(other: Any?): Boolean {
        // Returns true at once when both references are the same object, which skips all the field
        // checks below.
        if (this === other) return true
        // This check also rejects null, because other?.javaClass is then null and cannot equal
        // this class. A data class cannot be subclassed, so only exact MADAdReqInfo instances get
        // past it.
        if (javaClass != other?.javaClass) return false

        // Smart-casts other so that its properties can be read without further casts.
        other as MADAdReqInfo

        // For nullable boxed values, != calls equals, so two nulls match and a null never matches
        // a non-null value.
        if (adChannelId != other.adChannelId) return false
        if (reqType != other.reqType) return false
        if (deepLinkVersion != other.deepLinkVersion) return false
        if (songMinSpaceNum != other.songMinSpaceNum) return false
        if (songId != other.songId) return false
        if (albumId != other.albumId) return false
        if (artistId != other.artistId) return false
        if (contentType != other.contentType) return false
        if (playerBgMode != other.playerBgMode) return false
        if (songCanCommercialize != other.songCanCommercialize) return false
        if (songDuration != other.songDuration) return false
        if (channelVersion != other.channelVersion) return false
        // Arrays inherit identity equality, so each array property is checked in three cases: both
        // null are equal, exactly one null is unequal, and two non-null arrays are compared
        // element by element with contentEquals.
        if (flashCache != null) {
            if (other.flashCache == null) return false
            if (!flashCache.contentEquals(other.flashCache)) return false
        } else if (other.flashCache != null) return false
        // Nullable properties such as reqType and hotLaunch default to 0 here, and a value left at
        // its default can still differ from null, so equals treats the two as different.
        if (splashShowToday != other.splashShowToday) return false
        if (splashShowTotal != other.splashShowTotal) return false
        if (customParam != other.customParam) return false
        if (privateDomain != other.privateDomain) return false
        if (lastSplashExpTime != other.lastSplashExpTime) return false
        if (liveCache != null) {
            if (other.liveCache == null) return false
            if (!liveCache.contentEquals(other.liveCache)) return false
        } else if (other.liveCache != null) return false
        if (listId != other.listId) return false
        if (uiSimpleMode != other.uiSimpleMode) return false
        if (rankId != other.rankId) return false
        if (searchKeyword != other.searchKeyword) return false
        // subAdList is the last property compared, and any field not named above has no effect on
        // the result.
        if (subAdList != null) {
            if (other.subAdList == null) return false
            if (!subAdList.contentEquals(other.subAdList)) return false
        } else if (other.subAdList != null) return false

        // Reached only when every compared property matches.
        return true
    }

    // Folds the same properties that equals compares, in declaration order, as result = 31 *
    // result + h. That keeps the hash consistent with equals, so equal requests always get equal
    // hashes.
    override fun hashCode(): Int {
        // Worked example: adChannelId 5 gives 5, then reqType 0 gives 31 * 5 + 0 = 155, then
        // deepLinkVersion "1" (hash 49) gives 31 * 155 + 49 = 4854.
        var result = adChannelId?.hashCode() ?: 0
        // A null reqType and a reqType of 0 both add 0, so those requests collide in the hash even
        // though equals tells them apart.
        result = 31 * result + (reqType ?: 0)
        result = 31 * result + (deepLinkVersion?.hashCode() ?: 0)
        result = 31 * result + songMinSpaceNum
        result = 31 * result + songId.hashCode()
        result = 31 * result + albumId.hashCode()
        result = 31 * result + artistId.hashCode()
        result = 31 * result + contentType
        result = 31 * result + (playerBgMode ?: 0)
        result = 31 * result + (songCanCommercialize ?: 0)
        result = 31 * result + (songDuration ?: 0)
        result = 31 * result + channelVersion
        // contentHashCode pairs with the contentEquals check above, so two arrays with the same
        // elements in the same order hash alike even when they are different array objects.
        result = 31 * result + (flashCache?.contentHashCode() ?: 0)
        result = 31 * result + splashShowToday
        result = 31 * result + splashShowTotal
        result = 31 * result + customParam.hashCode()
        result = 31 * result + (privateDomain ?: 0)
        result = 31 * result + (lastSplashExpTime?.hashCode() ?: 0)
        result = 31 * result + (liveCache?.contentHashCode() ?: 0)
        result = 31 * result + (listId?.hashCode() ?: 0)
        result = 31 * result + uiSimpleMode
        result = 31 * result + (rankId?.hashCode() ?: 0)
        result = 31 * result + (searchKeyword?.hashCode() ?: 0)
        // Ends with the last field that equals compares, so the set of hashed fields matches the
        // set of compared fields exactly.
        result = 31 * result + (subAdList?.contentHashCode() ?: 0)
        return result
    }
}
