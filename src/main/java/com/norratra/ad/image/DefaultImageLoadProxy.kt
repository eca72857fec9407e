/*
 * Implements the image load proxy by passing the config's url and target view to
 * ImageLoader.display. The GIF/WebP pause and start hooks and the memory cache hook do nothing.
 */
package com.norratra.ad.image

import android.content.Context
import android.widget.ImageView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.log2.CoreLog

/**
 * 图片下载代理类
 */
class DefaultImageLoadProxy: ITmeAdImageLoadProxy {
    override fun load(
        context: Context?,
        config: ITmeAdImageLoadProxy.Config?
    ) {
        try {
            // A null config, url or target skips loading without any log. Any throwable from the
            // loader is logged and not rethrown.
            if (config != null && config.url != null && config.target != null) {
                ImageLoader.display(
                    config.url,
                    config.target
                )
            }
        }catch (t: Throwable){
            CoreLog.errorWithThrowable(
                "DefaultImageProxyImpl", "load", t)

        }
    }

    override fun pauseGifOrWebp(view: ImageView?) {}

    override fun startGifOrWebp(view: ImageView?) {}

    override fun clearMemoryCache(path: String) {}
}
