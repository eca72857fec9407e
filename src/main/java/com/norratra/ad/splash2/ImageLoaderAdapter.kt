package com.norratra.ad.splash2

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.norratra.ad.gif.GifView

/**
 * 滑动卡片组件的图片加载：用 Glide 把 gif/webp 载入组件给出的 ImageView，并控制动图的播放与暂停
 */
class ImageLoaderAdapter : GifView {
    override fun init(context: Context, options: GifView.Options) {
        val imageView = options.imageView ?: return
        if (options.url.isEmpty()) return
        Glide.with(context).load(options.url).into(object : DrawableImageViewTarget(imageView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                options.loaded = true
                if (!options.autoPlay) {
                    pauseGifOrWebp(imageView)
                }
            }
        })
    }

    override fun pauseGifOrWebp(imageView: ImageView) {
        (imageView.drawable as? Animatable)?.stop()
    }

    override fun startGifOrWebp(imageView: ImageView) {
        (imageView.drawable as? Animatable)?.start()
    }
}
