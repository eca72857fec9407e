/*
 * Turns the outcome of a Glide bitmap request into a partial update of the app_widget_single_large
 * layout, so the widgets' other views keep what they already show.
 */
package cn.obretor.bodian.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import cn.obretor.bodian.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener that pushes a loaded bitmap into the single large widget's image view. Both
 * callbacks change only that image, on every instance of the provider, not one widget id.
 */
class SingleLargeWidgetProviderUpdateBitmapClosure(private val context: Context,private val viewId:Int) : RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        val views = RemoteViews(context.packageName, R.layout.app_widget_single_large).apply {
            // Resource id 0 clears the image, so a failed load leaves the view empty instead of
            // showing an older bitmap.
            setImageViewResource(viewId, 0)
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.partiallyUpdateAppWidget(
            appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, SingleLargeWidgetProvider::class.java.name)),
            views
        )
        // Returning false lets Glide carry on with its normal handling, so the target is still
        // told of the failure; onResourceReady returns false for the same reason.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // A recycled bitmap cannot be drawn or put into RemoteViews, so no update is sent in that
        // case and the image stays as it was.
        if (resource!=null && !resource.isRecycled){
            val views = RemoteViews(context.packageName, R.layout.app_widget_single_large).apply {
                setImageViewBitmap(viewId,resource)
            }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.partiallyUpdateAppWidget(
                appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, SingleLargeWidgetProvider::class.java.name)),
                views
            )
        }
        return false
    }

}
