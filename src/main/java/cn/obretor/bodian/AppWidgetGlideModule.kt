/*
 * Sets up Glide for the app by sizing its bitmap pool and memory cache from the screen's pixel
 * count, and by loading every GlideUrl through the OkHttp client that HttpManager supplies. Glide
 * calls applyOptions while building its instance and registerComponents when it registers loaders.
 */
package cn.obretor.bodian

import android.content.Context
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.lordaren.push.net.HttpManager
import java.io.InputStream

/**
 *  Description： 告诉Glide用OkHttp加载
 */
@GlideModule
class AppWidgetGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        //自定义缓存大小
        val screenPixels = ScreenUtils.getAppScreenWidth() * ScreenUtils.getAppScreenHeight()
        // The pool budget is twice the screen's pixel count. For example, a 1080 x 2340 screen
        // gives 2,527,200 pixels, so the pool gets 5,054,400.
        builder.setBitmapPool(LruBitmapPool((2 * screenPixels).toLong()))
        // The memory cache gets one screen's pixel count, which is half the pool budget.
        builder.setMemoryCache(LruResourceCache(screenPixels.toLong()))
    }

    //注册替换内置的
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Using replace instead of append removes Glide's default URL loader, so network image
        // requests go through OkHttp only.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(HttpManager.getInstance().getClient())
        )
    }
}
