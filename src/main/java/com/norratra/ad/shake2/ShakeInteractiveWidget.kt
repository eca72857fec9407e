package com.norratra.ad.shake2

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.norratra.ad.avif.BitmapUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.image.ImageLoadingListener
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.log2.CoreLog

class ShakeInteractiveWidget {

    /**
     * Listener for the icon image load. Only a failed load changes the view; the other callbacks
     * just log.
     */
    inner class ImageLoadCallback(private val mImageView: ImageView) : ImageLoadingListener {
        override fun onLoadingStatus(imageUri: String?, cacheHit: Boolean) {
            CoreLog.info(
                "ShakeWidget",
                "initView, load icon image, onLoadingStatus, imageUri:$imageUri, cacheHit:$cacheHit"
            )
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
            StringLogUtils.logConcat(
                "initView, load icon image, onLoadingComplete imageUri:",
                imageUri,
                "ShakeWidget"
            )
        }

        /**
         * On failure the view still gets a blank iconSize by iconSize bitmap, so the icon slot is
         * never left empty.
         */
        override fun onLoadingFailed(
            imageUri: String?,
            view: View?,
            errorCode: Int,
            errorMsg: String?
        ) {
            AdStringLogger.appendAndLog(
                StringBuilder("initView, load icon image, onLoadingFailed imageUri:")
                    .append(imageUri).append(", errorCode:").append(errorCode)
                    .append(", errorMsg:"),
                errorMsg,
                "ShakeWidget"
            )

            // fall back to a generated bitmap of the icon size
            mImageView.setImageBitmap(BitmapUtils.createBitmap(iconSize, iconSize))
        }

        /**
         * Format downgrades are ignored entirely: nothing is logged and the view is untouched.
         */
        override fun onFormatDowngrade(imageUri: String?, format: String?) = Unit
    }
}
