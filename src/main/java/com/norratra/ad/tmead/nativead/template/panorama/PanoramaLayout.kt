package com.norratra.ad.tmead.nativead.template.panorama

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.imagecache.ImageLoader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.panoramaimage.PanoramaImageParams

/**
 * Template view of a panorama ad: the panorama image in [panoramaView] (a wide image the user can
 * drag sideways when the params allow touch), a plain [placeholder] on top until the image is
 * there, and a tap on the image told to the panorama listener.
 */
class PanoramaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var panoramaView: PanoramaImageView? = PanoramaImageView(context)

    var placeholder: View? = View(context).apply { setBackgroundColor(Color.LTGRAY) }

    @set:JvmName("assignImageParams") var imageParams: PanoramaImageParams? = null

    private var panoramaListener: (() -> Unit)? = null

    init {
        addView(panoramaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(placeholder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** [listener] runs when the panorama image is tapped (a drag is no tap). */
    fun setOnPanoramaListener(listener: () -> Unit) {
        panoramaListener = listener
        panoramaView?.onTap = { panoramaListener?.invoke() }
    }

    fun setImageParams(params: PanoramaImageParams) {
        imageParams = params
        panoramaView?.touchEnabled = params.touchEnabled
    }

    /** Shows the loaded drawable of [params] and takes the placeholder away. */
    fun showImage(params: PanoramaImageParams?) {
        val drawable = params?.drawable ?: return
        panoramaView?.setImageDrawable(drawable)
        placeholder?.visibility = View.GONE
    }

    fun resume() {
        panoramaView?.resume()
    }

    /**
     * Receives an image loaded in the background: when it is still the one of the current
     * params, it is stored there and shown on the main thread. [type] is the params' image type.
     */
    inner class ImageCallback(private val type: Int) : ImageLoader.Callback {
        override fun onImageLoaded(url: String, drawable: Drawable?) {
            post {
                val params = imageParams
                if (drawable == null || params == null || params.originalUrl != url) {
                    CoreLog.info("PanoramaLayout", "image of type $type not shown: $url")
                    return@post
                }
                params.drawable = drawable
                params.loaded = true
                showImage(params)
            }
        }
    }
}
