/*
 * Handles the HTTP response for one DoubleAppWidgetProvider widget id. It parses the body into an
 * AppWidget entity, and falls back to the JSON cached under "response" in home_widget storage when
 * the fresh entity lacks a picture. It records the chosen JSON and entity in the provider's
 * currentJson and appWidget fields, which later responses compare against. It then has the
 * provider fill a widget7 layout and partially updates that widget.
 */
package cn.obretor.bodian.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import cn.obretor.bodian.R
import cn.obretor.bodian.entity.AppWidget
import cn.obretor.bodian.net.BaseResponseEntity
import com.blankj.utilcode.util.GsonUtils
import es.antonborri.home_widget.HomeWidgetPlugin
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class DoubleAppWidgetProviderOnUpdateClosure1x1(private val context: Context,
                                             private val provider: DoubleAppWidgetProvider,
                                             private val widgetId: Int,
                                             private val appWidgetManager: AppWidgetManager) : Callback {

    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        try{
            val json = response.body!!.string()
            val entity = GsonUtils.fromJson<BaseResponseEntity<AppWidget>>(
                    json, AppWidgetResponseType1().type
            )
            val widgetData = HomeWidgetPlugin.getData(context)
            // A fresh response is used, and cached, only if it carries a widget with a picture;
            // otherwise the cached copy is used.
            if (entity.data == null || entity.data!!.widget == null || entity.data!!.widget?.pic == null) {
                val cachedJson = widgetData.getString("response", "")
                val oldEntity = GsonUtils.fromJson<BaseResponseEntity<AppWidget>>(
                        cachedJson, AppWidgetResponseType2().type
                )
                val oldData = oldEntity.data

                /* 回退到缓存的响应，仅当缓存内容或 loadLocal 变化时才刷新 */
                val isSame = provider.currentJson == cachedJson
                var shouldUpdate = !isSame
                val newWidget = entity.data?.widget
                // Even when the cached JSON is unchanged, a new loadLocal flag from the server is
                // copied onto the cached widget, and it forces a redraw if it differs from what
                // the provider currently shows.
                if (newWidget != null && oldData?.widget?.loadLocal != newWidget.loadLocal) {
                    oldData?.widget?.loadLocal = newWidget.loadLocal
                    if (oldData?.widget?.loadLocal != provider.appWidget?.widget?.loadLocal) {
                        shouldUpdate = true
                    }
                }
                if (!shouldUpdate) return

                provider.currentJson = cachedJson!!
                provider.appWidget = oldData
            } else {
                provider.currentJson = json
                provider.appWidget = entity.data
                widgetData.edit().putString("response", json).apply()
            }

            // The timestamp is stored for whichever entity was chosen, fresh or cached.
            widgetData.edit().putString("timestamp", provider.appWidget!!.widget!!.timestamp).apply()

            val views = RemoteViews(context.packageName, R.layout.widget7)

            provider.updateUI(context, views, widgetId)

            appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
        }catch(e: Exception){
            // Parse errors, missing fields and failed null assertions all land here and show the
            // provider's default layout instead.
            e.printStackTrace()
            val views = RemoteViews(context.packageName, R.layout.widget7)

            provider.updateDefaultUI(context, views, widgetId)

            appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
        }
    }
}
