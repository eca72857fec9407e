/*
 * Shows a template ad as a PanoramaLayout built inside the given container. bind runs through
 * runIfNeeded and first checks for an image, a check that also fills imageUrl. It then clears the
 * container, adds the panorama view at the template size, wires every click to AdClickHandler and
 * loads the image through ImageLoader. The layout is stored last, so the attach, detach and
 * release calls act on it only after a bind has completed.
 */
package com.norratra.ad.nativead2

import android.text.TextUtils
import android.view.ViewGroup
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.imagecache.ImageLoader
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.loader.AdImage
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.panoramaimage.PanoramaImageParams
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.template.panorama.PanoramaLayout

class PanoramaAdAsset(specificationId: String, adInfo: AdInfo) :
    NativeAdAsset(specificationId, true, adInfo) {

    /**
     * Set only at the end of bind and cleared in release, so the lifecycle calls below do nothing
     * while it is null.
     */
    var panoramaLayout: PanoramaLayout? = null
    /**
     * Written as a side effect of hasValidImage and copied into the image params during bind.
     */
    var imageUrl: String? = null

    override fun getADType(): NativeAdType = NativeAdType.PANORAMA

    override fun isTemplateAd(): Boolean = true

    override fun bind(
        container: ViewGroup,
        templateAdParams: TMETemplateParams,
        params: Params,
        listener: NativeAdEventDispatcher
    ) {
        runIfNeeded {
            // This check also sets imageUrl, so it must stay ahead of building the props. When it
            // fails, the container and its views are left untouched.
            if (!hasValidImage()) {
                CoreLog.error("PanoramaAdAsset", "bindTemplate error, no data")
                return@runIfNeeded
            }

            // Only non-zero results from handleClick are forwarded to the listener; a 0 result
            // reports nothing.
            templateAdParams.actionViews?.forEach {
                it.setOnClickListener {
                    AdClickHandler.handleClick(
                        container.context,
                        adInfo
                    ).let { if (it != 0) listener.onAdStateChanged(it) }
                }
            }

            CoreLog.info(
                "PanoramaAdAsset",
                "bindTemplate, width: ${templateAdParams.containerWidth}, height:${templateAdParams.containerHeight}"
            )

            // Clearing first keeps a repeated bind from stacking panorama views, and exposure
            // tracking is then set up on the emptied container.
            container.removeAllViews()
            initViewExposure(container, params)

            val panoramaView = PanoramaLayout(container.context)

            // The view is sized by the template's containerWidth and containerHeight rather than
            // by layout params.
            container.addView(
                panoramaView,
                templateAdParams.containerWidth,
                templateAdParams.containerHeight
            )

            val props = PanoramaImageParams().apply {
                type = 1
                val displayOptions = displayOptions
                displayOptions?.displayType = 1
                mode = 1
                touchEnabled = true
                gyroEnabled = false
                originalUrl = imageUrl
            }

            // Clicks on the panorama, on the container and on every action view all go to the same
            // click handler with the same adInfo; what a click opened is told to the listener (Dart's
            // native_onADClick).
            panoramaView.setOnPanoramaListener {
                AdClickHandler.handleClick(
                    panoramaView.context,
                    adInfo
                ).let { if (it != 0) listener.onAdStateChanged(it) }
            }
            container.setOnClickListener {
                AdClickHandler.handleClick(
                    panoramaView.context,
                    adInfo
                ).let { if (it != 0) listener.onAdStateChanged(it) }
            }

            // Loading is skipped when no URL was found, and the view then stays empty.
            if (!TextUtils.isEmpty(props.originalUrl)) {
                panoramaView.setImageParams(props)
                CoreLog.info("PanoramaLayout", "startLoading ")

                panoramaView.imageParams?.apply {
                    // When loadDrawable returns a drawable at once, it is stored on the params,
                    // marked loaded and shown straight away; a null return skips that immediate
                    // display.
                    val bitmap = ImageLoader.loadDrawable(
                        originalUrl,
                        panoramaView.ImageCallback(1)
                    )
                    bitmap?.also {
                        drawable = it
                        loaded = true
                        val displayOptions = displayOptions
                        if (displayOptions != null) {
                            it.intrinsicWidth
                            it.intrinsicHeight
                        }
                        panoramaView.showImage(panoramaView.imageParams)
                    }
                }
            }
            // Stored only after everything above succeeds, so an early return keeps any earlier
            // layout.
            this.panoramaLayout = panoramaView
        }
    }

    /**
     * Only the first entry of getImageList is looked at, and only if it is an AdImage. Anything
     * else leaves imageUrl null and returns false. Every call overwrites imageUrl.
     */
    override fun hasValidImage(): Boolean {
        imageUrl = (getImageList().firstOrNull() as? AdImage)?.imgUrl
        return !imageUrl.isNullOrBlank()
    }

    override fun onAttachToWindow() {
        super.onAttachToWindow()
        // Resume goes to the layout, while detach below pauses its inner panoramaView.
        panoramaLayout?.resume()
    }

    override fun onDetachFromWindow() {
        super.onDetachFromWindow()
        panoramaLayout?.panoramaView?.pause()
    }

    override fun release() {
        super.release()
        // Each view is destroyed before it is removed, and the placeholder and params are dropped
        // too. Any throwable is logged, so panoramaLayout is still cleared afterwards.
        runIfNeeded {
            try {
                panoramaLayout?.run {
                    panoramaView?.let {
                        it.destroy()
                        removeView(it)
                    }
                    placeholder?.run {
                        removeView(this)
                        placeholder = null
                    }
                    panoramaView = null
                    imageParams = null
                }
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable("PanoramaAdAsset", "release error", e)
            }
            panoramaLayout = null
        }
    }
}
