/*
 * Gathers the string keys under which feature switches and tuning values are looked up in
 * configuration. Each constant's string is the exact key text, so the Kotlin name can change
 * freely, but changing the string changes which entry is read. No values, defaults or types are
 * held here; callers decide how each key's value is parsed.
 */
package com.norratra.ad.core.constant

/**
 * 功能配置
 *
 */
public object ConfigKey {

    public const val CONFIG_READ_OPT: String = "configReadOpt"
    /**
     * The five keys from here through weakNetEdgeTime are separate entries and are read one by
     * one.
     */
    public const val ENABLE_WEAK_NET: String = "enableWeakNet"
    public const val WEAK_NET_REPORT_SAMPLE: String = "weakNetReportSample"
    public const val FAST_NET_SPEED: String = "fastNetSpeed"
    public const val WEAK_NET_SPEED: String = "weakNetSpeed"
    public const val WEAK_NET_EDGE_TIME: String = "weakNetEdgeTime"
    public const val WALL_PAPERP_RELOAD: String = "wallPaperPreLoad"
    public const val LANDING_PAGE_LISTENER_CALLBACK_OPT: String = "landingPageListenerCallbackOpt"
    public const val ALLOW_REPEAT_REQUEST_INTERVAL: String = "allowRepeatRequestInterval"
    public const val LANDING_PAGE_CALLBACK_OPT: String = "landingPageCallbackOpt"
    public const val VIDEO_REWORK_ERROR_CODE: String = "videoReworkErrorCode"
    public const val MAD_REPORT_BEAN_OPT: String = "madReportBeanOpt"
    /**
     * WebP and AVIF each use two keys, a plain one and one with a Tag suffix, so each format is
     * set through two separate entries.
     */
    public const val IMAGE_TO_WEBP: String = "imageToWebp"
    public const val IMAGE_TO_WEBP_TAG: String = "imageToWebpTag"
    public const val IMAGE_TO_AVIF: String = "imageToAvif"
    public const val IMAGE_TO_AVIF_TAG: String = "imageToAvifTag"
    public const val GALLERY_BANNER_USE_THUMB_PLAYER: String = "galleryBannerUseThumbPlayer"
    public const val HTTP_STRATEGY: String = "httpStrategy"
    /**
     * These are three distinct auto-clean keys. autoCleanDay and autoCleanToday differ by only a
     * few letters, so a typo silently reads the other entry.
     */
    public const val AUTO_CLEAN_DAY: String = "autoCleanDay"
    public const val AUTO_CLEAN_TODAY: String = "autoCleanToday"
    public const val AUTO_CLEAN_SIZE: String = "autoCleanSize"
    public const val KEY_WEBSERVER_PORT: String = "webServerPort"
    /**
     * The key text starts with ma, which the constant name lacks, so search configuration by the
     * string rather than the name.
     */
    public const val REPORT_BY_PB: String = "maReportByPB"
    public const val REPORT_BATCH_SWITCH: String = "maReportBatch"
    public const val USE_NEW_PLAY_ONLINE: String = "useNewPlayOnline"
    public const val USE_VIEW_PAGER2: String = "useViewPager2"
    public const val VIP_EARNING_USER_CONFIG_EXPIRED_TIME: String = "veUserConfigExpiredTime"
    public const val KEY_VECTOR_LAYOUT_SCRIPT_VERIFY: String = "vectorLayoutScriptVerify"
    public const val KEY_POS_CONFIG_SEQ_LIMIT: String = "posConfigSeqLimit"
    public const val HTTP_AUTO_ADAPTER: String = "httpAutoAdapter"
    public const val KEY_INIT_PLAYABLE_AFTER_SPLASH_PRESENT: String = "initPlayableAfterSplashPresent"
    public const val KEY_INIT_PLAYABLE_AFTER_FREE_VIP_SPLASH_PRESENT: String = "initPlayableAfterFreeVipSplashPresent"
    public const val BAN_AUTO_SKIP_LIST: String = "banAutoSkipList"
    public const val NATIVE_AD_ACTIVE: String = "nativeAdActive"
    public const val REWARD_AD_ACTIVE: String = "rewardAdActive"
    /**
     * Pos config is tuned by two keys: posConfigSeqLimit above and this pull-again interval.
     */
    public const val KEY_POS_CONFIG_PULL_AGAIN_INTERVAL: String = "posConfigPullAgainInterval"
    /**
     * domain and domainWhitelist are separate entries; reading one never yields the other.
     */
    public const val DOMAIN: String = "domain"
    public const val KEY_DOMAIN_WHITELIST: String = "domainWhitelist"
    public const val KEY_JUMP_OPT_PACKAGE_LIST: String = "jumpOptPackageList"
}
