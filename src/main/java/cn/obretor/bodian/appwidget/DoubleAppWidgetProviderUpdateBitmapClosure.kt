/*
 * Glide listener that pushes a loaded bitmap into one image view of the double widget. On success
 * it sets the bitmap on viewId in a widget7 layout and partially updates every
 * DoubleAppWidgetProvider instance. Both callbacks return false, so Glide still delivers the
 * result to its target.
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

internal class DoubleAppWidgetProviderUpdateBitmapClosure(private val context: Context,
                                    private val viewId: Int)
    : RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?,
                              model: Any?,
                              target: Target<Bitmap>,
                              isFirstResource: Boolean): Boolean {
        val views = RemoteViews(context.packageName, R.layout.widget9)
        views.setImageViewResource(viewId, 0)
        return false
    }

    override fun onResourceReady(resource: Bitmap,
                                 model: Any,
                                 target: Target<Bitmap>,
                                 dataSource: DataSource,
                                 isFirstResource: Boolean): Boolean {
        // A recycled bitmap is not pushed to the widget.
        if (resource == null || resource.isRecycled){
            return false
        }

        val views = RemoteViews(context.packageName, R.layout.widget7)
        views.setImageViewBitmap(viewId, resource)

        val manager = AppWidgetManager.getInstance(context)
        // The update is applied to all instances, since this listener holds no widget id.
        manager.partiallyUpdateAppWidget(
                manager.getAppWidgetIds(ComponentName(context.packageName, DoubleAppWidgetProvider::class.java.name)),
                views
        )
        return false
    }
}
