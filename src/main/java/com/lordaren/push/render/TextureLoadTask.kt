/*
 * Loads a bitmap in the background through ThreadUtils.SimpleTask, then uploads it into a Filament
 * texture bound to a material parameter. doInBackground picks the source from the url prefix (an
 * http download through RenderHost, a Flutter asset or a file path) and stores the bitmap in
 * holder. onSuccess reads holder instead of its argument, builds a single-level RGBA8 texture from
 * the pixels and sets it as emissiveMap or baseColorMap when the material declares that parameter.
 * Errors are printed or caught, and in that case the material is left unchanged.
 */
package com.lordaren.push.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.blankj.utilcode.util.ThreadUtils
import com.google.android.filament.Engine
import com.google.android.filament.Material
import com.google.android.filament.MaterialInstance
import com.google.android.filament.Texture
import com.google.android.filament.TextureSampler

import kotlin.jvm.internal.Ref

class TextureLoadTask(
    private val url: String,
    private val holder: Ref.ObjectRef<Bitmap>,
    private val host: RenderHost,
    private val parameterName: String,
    private val material: Material,
    private val materialInstance: MaterialInstance
) : ThreadUtils.SimpleTask<Bitmap>() {

    override fun doInBackground(): Bitmap? {
        try {
            // Any url starting with "http", https included, is downloaded. One starting with
            // "assets" is read from the APK, and anything else is treated as a file path.
            if (url.startsWith("http")) {
                holder.element = RenderHost.downloadBitmap(host, url)
            } else {
                if (url.startsWith("assets")) {
                    val context = RenderHost.context(host)
                    // For example, url "assets/img.png" opens flutter_assets/assets/img.png.
                    val inputStream = context.assets.open("flutter_assets/$url")
                    holder.element = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                } else {
                    holder.element = BitmapFactory.decodeFile(url)
                }
            }
            return holder.element
        } catch (e: Exception) {
            // On failure the holder keeps whatever was assigned before the exception, and that
            // value is returned.
            e.printStackTrace()
            return holder.element
        }
    }

    override fun onSuccess(result: Bitmap?) {
        try {
            // Without an engine from the host no texture can be created, so the method returns and
            // the bitmap goes unused.
            val engine: Engine = RenderHost.engine(host) ?: return
            val bitmap = holder.element
            bitmap?.let { bmp ->
                val texture = Texture.Builder()
                    .width(bmp.width)
                    .height(bmp.height)
                    .levels(1)
                    .sampler(Texture.Sampler.SAMPLER_2D)
                    .format(Texture.InternalFormat.RGBA8)
                    .build(engine)

                // getPixels fills one packed int per pixel with a row stride of bmp.width, and
                // setImage reads the buffer built from them as RGBA unsigned bytes.
                val pixels = IntArray(bmp.width * bmp.height)
                bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
                val buffer = RenderHost.pixelBuffer(host, pixels, bmp.width, bmp.height)

                texture.setImage(
                    engine, 0,
                    Texture.PixelBufferDescriptor(
                        buffer,
                        Texture.Format.RGBA,
                        Texture.Type.UBYTE
                    )
                )

                val sampler = TextureSampler(
                    TextureSampler.MinFilter.LINEAR_MIPMAP_LINEAR,
                    TextureSampler.MagFilter.LINEAR,
                    TextureSampler.WrapMode.CLAMP_TO_EDGE
                )
                // Only these two names are mapped. Any other parameterName, or a material that
                // lacks the matching map, leaves the texture unbound.
                if (parameterName == "emissive" && material.hasParameter("emissiveMap")) {
                    materialInstance.setParameter("emissiveMap", texture, sampler)
                } else if (parameterName == "baseColor" && material.hasParameter("baseColorMap")) {
                    materialInstance.setParameter("baseColorMap", texture, sampler)
                }
            }
        } catch (e: Exception) {
            "Error updating texture: ${e.message}"
        }
    }
}
