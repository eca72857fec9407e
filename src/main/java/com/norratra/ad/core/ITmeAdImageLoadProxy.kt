/*
 * Defines a pluggable loader for ad images. Callers build a Config with chained setters, each
 * returning the same instance, then pass it to load along with a Context. The other methods clear
 * a cached entry by path and start or pause animated GIF or WebP playback on a given view.
 */
package com.norratra.ad.core

import android.content.Context
import android.webkit.ValueCallback
import android.widget.ImageView
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * 广告图片加载相关
 */
@KeepAnnotation
@KeepSignature
interface ITmeAdImageLoadProxy {

    fun load(context: Context?, config: Config?)

    fun clearMemoryCache(path: String)

    fun startGifOrWebp(imageView: ImageView?)

    fun pauseGifOrWebp(imageView: ImageView?)

    /**
     * A mutable request description: every setter changes this object and returns it, so reusing
     * one Config carries over all earlier settings.
     */
    @KeepAnnotation
    class Config(var url: String) {
        var height: Int = 0
        var width: Int = 0
        var isGif = false
        var isWebp = false
        var isCircle = false
        // A single radius for every corner, kept private and read back through getRoundedCorner as
        // a Float; for example, roundedCorner(8) yields 8.0f.
        private var roundedCorner: Int = 0
        // Per-corner radii in the order left-top, right-top, left-bottom, right-bottom, or null
        // until roundedCorners is called. It is stored separately from the single radius and does
        // not replace it.
        var roundedCorners: IntArray? = null
        var target: ImageView? = null
        var callback: ValueCallback<Any>? = null
        var asBitmap = false
        var skipMemoryCache = false
        /** 是否需要从头播放gif/anim文件 */
        var needReplay = true
        /** 是否跳过磁盘缓存策略，默认为true */
        var skipDiskCache = true

        var enableMagicColor: Boolean = false

        var useClientImageComponent: Boolean = false

        // 圆角以 Int 保存，对外以 Float 返回
        fun getRoundedCorner(): Float = roundedCorner.toFloat()

        fun height(height: Int): Config {
            this.height = height
            return this
        }

        fun width(width: Int): Config {
            this.width = width
            return this
        }

        fun target(target: ImageView?): Config {
            this.target = target
            return this
        }

        // gif, webp, circle and asBitmap can only turn their flags on; to turn one off again, the
        // public var must be set directly.
        fun gif(): Config {
            this.isGif = true
            return this
        }

        fun webp(): Config {
            this.isWebp = true
            return this
        }

        fun circle(): Config {
            this.isCircle = true
            return this
        }

        fun roundedCorner(roundedCorner: Int): Config {
            this.roundedCorner = roundedCorner
            return this
        }

        fun roundedCorners(
            leftTop: Int,
            rightTop: Int,
            leftBottom: Int,
            rightBottom: Int
        ): Config {
            this.roundedCorners = intArrayOf(
                leftTop,
                rightTop,
                leftBottom,
                rightBottom
            )
            return this
        }

        fun callback(callback: ValueCallback<Any>?): Config {
            this.callback = callback
            return this
        }

        fun asBitmap(): Config {
            this.asBitmap = true
            return this
        }

        fun skipMemoryCache(flag: Boolean): Config {
            this.skipMemoryCache = flag
            return this
        }

        fun enableMagicColor(value: Boolean): Config {
            this.enableMagicColor = value
            return this
        }

        fun useClientImageComponent(value: Boolean): Config {
            this.useClientImageComponent = value
            return this
        }

        fun needReplay(flag: Boolean): Config {
            this.needReplay = flag
            return this
        }

        // Passing false opts back into disk caching, because the default is true.
        fun skipDiskCache(flag: Boolean): Config {
            this.skipDiskCache = flag
            return this
        }

    }
}
