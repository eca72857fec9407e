/*
 * Enumerates the layout and media variants a native ad can take: landscape and portrait video,
 * image and audio forms, banners, carousels, templates, and mask and gallery styles.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

/**
 * Description: 原生广告sdk-广告类型
 *
 */
@KeepAnnotation
enum class NativeAdType {

    /**
     * 视频横版
     */

    VIDEO_LANDSCAPE,

    /**
     * 视频竖版
     */

    VIDEO_PORTRAIT,

    /**
     * 图片横版
     */

    IMAGE_LANDSCAPE,

    /**
     * 图片竖版
     */

    IMAGE_PORTRAIT,

    /**
     * 图片列表
     */

    IMAGE_LIST,

    /**
     * 文字
     */

    TEXT,

    /**
     * 音频横版
     */

    AUDIO_LANDSCAPE,

    /**
     * 音频竖版
     */

    AUDIO_PORTRAIT,

    /**
     * 视频动图
     */
    VIDEO_ANIM,

    /**
     * banner图片广告
     */
    BANNER_IMAGE,

    /**
     * 图片广告 小图
     */
    IMAGE_SMALL,

    /**
     * 图片广告 中图
     */
    IMAGE_MIDDLE,

    /**
     * 动态banner
     */
    BANNER_DYNAMIC,

    /**
     * 轮播banner大图
     */
    CYCLIC_BANNER_BIG,

    /**
     * 轮播banner小图
     */
    CYCLIC_BANNER_SMALL,

    /**
     * 轮播banner视频
     */
    CYCLIC_BANNER_VIDEO,

    /**
     * 动态banner max
     */
    BANNER_DYNAMIC_MAX,

    /**
     * 动态banner大卡片
     */
    BANNER_DYNAMIC_BIG_CARD,

    /**
     * 右下角悬浮图片广告
     */
    BOTTOM_RIGHT_FLOAT_IMAGE_AD,

    /**
     * 关联轮询图片任务
     */
    CYCLIC_BANNER_RELATED_AD,

    /**
     * 音频方形
     */
    AUDIO_SQUARE,

    /**
     * 视频方形
     */
    VIDEO_SQUARE,

    /**
     * 模板
     */
    TEMPLATE_SLIDER_CARD,

    /**
     * 世欧赛
     */
    WORLD_CUP_CARD,

    /**
     * 全景广告
     */
    PANORAMA,

    /**
     * Each ordinal follows declaration order, as in any Kotlin enum. New values appended at the
     * end keep every earlier ordinal, while a value inserted above would shift them for any code
     * that stores or compares ordinals.
     */
    PODCAST_LONG_IMG,
    SUPER_MASK_SMALL_TYPE,
    SUPER_MASK_IMAGE_TYPE,
    VL_TEMPLATE_TYPE,
    WIDE_MASK_IMAGE_TYPE,
    WIDE_MASK_VIDEO_TYPE,
    GALLERY_BANNER_IMAGE,
    GALLERY_BANNER_VIDEO,
    OLYMPIC_GALLERY_BANNER,
    PLAYER_RED_PACKAGE_RAIN,
    /**
     * As the last entry, this holds the highest ordinal and comes last in entries and values.
     */
    FLIP_GALLERY_BANNER
}
