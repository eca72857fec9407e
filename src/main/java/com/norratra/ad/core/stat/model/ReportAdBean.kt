/*
 * Carries one ad creative's reporting fields, which are copied once from a chaining Builder when
 * build() passes that builder to the constructor. Only playedTime stays writable afterwards, so a
 * built bean can have its played duration updated between reports.
 */
package com.norratra.ad.core.stat.model

class ReportAdBean(builder: Builder) {
    /**
     * 媒体对广告位素材的标识 ID
     */
    val id = builder.id
    /**
     * 广告投放平台
     */
    val platform = builder.platform
    /**
     * 图片尺寸与广告素材生成比例一致，分别为 1:1、16:9
     * - 1:1
     * - 16:9
     */
    val imgScale = builder.imgScale
    /**
     * 图片具体尺寸（如 600x400 等）
     */
    val imgSize = builder.imgSize

    /** 已经播放的时长，播放埋点上报时需要传入 */
    var playedTime: Long = builder.playedTime

    /**
     * Every field defaults to an empty string or 0, so any value left unset reaches the bean as
     * that default.
     */
    class Builder {
        var id: String = ""
        var platform = ""
        var imgScale = ""
        var imgSize = ""

        var playedTime: Long = 0

        fun id(id: String) = apply { this.id = id }
        fun platform(platform: String) = apply { this.platform = platform }
        fun imgScale(imgScale: String) = apply { this.imgScale = imgScale }
        fun imgSize(imgSize: String) = apply { this.imgSize = imgSize }
        fun playedTime(value: Long) = apply { this.playedTime = value }

        fun build() = ReportAdBean(this)
    }

    /**
     * The text leaves out id and playedTime.
     */
    override fun toString(): String {
        return "ReportAdBean(platform='$platform', imgScale='$imgScale', imgSize='$imgSize')"
    }
}
